/*
 * Carries one scheduled bus between screens as a Parcelable. The parcel constructor and
 * writeToParcel move all twenty fields in one fixed order, and CREATOR rebuilds instances from
 * that stream through the constructor. The class has no setters, so a bus keeps the values it was
 * rebuilt with. Booleans travel as single bytes, and texts travel as strings that may be null.
 */
package com.valreza.ticketing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bus of the schedule list, as the schedule call gives it (the field names are its keys). The
 * chosen bus travels to the seat screen in the "_Selected_Bus" extra, the list in "_Avaliable_Buses".
 */
public class BusSchedule implements Parcelable {
    private String RESERVATIONDATE;
    private String SCHEDULE_DEPARTURE_TIME;
    private String SCHEDULE_CODE;
    private int SCHEDULE_TIMECODE;
    private String SCHEDULE_ROUTE;
    private int DEPARTURE_SEQ;
    private int ARRIVAL_SEQ;
    private int SCHEDULE_BUSTYPE;
    private String BUSTYPE_NAME;
    private String FULL_DEPARTURE_NAME;
    private String FULL_ARRIVAL_NAME;
    /** 1 when the bus arrives on the next day. */
    private int TIME_DAT;
    private boolean IS_DYN_DISCOUNT;
    private int DYN_DISCOUNT_AMOUNT;
    /** "true" or "false": it is handed on as text. */
    private String DBD_IS_DISCOUNT;
    /** The bus asks about vaccination before booking; COVID_PROCEED lets the unvaccinated book too. */
    private boolean COVID_VALID;
    private boolean COVID_PROCEED;
    private String COVID_HEADER;
    private String COVID_TITLE;
    private String COVID_WARNING;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field on one side only shifts every later read, which gives wrong values or a failed read.
     */
    protected BusSchedule(Parcel in) {
        RESERVATIONDATE = in.readString();
        SCHEDULE_DEPARTURE_TIME = in.readString();
        SCHEDULE_CODE = in.readString();
        SCHEDULE_TIMECODE = in.readInt();
        SCHEDULE_ROUTE = in.readString();
        DEPARTURE_SEQ = in.readInt();
        ARRIVAL_SEQ = in.readInt();
        SCHEDULE_BUSTYPE = in.readInt();
        BUSTYPE_NAME = in.readString();
        FULL_DEPARTURE_NAME = in.readString();
        FULL_ARRIVAL_NAME = in.readString();
        TIME_DAT = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        IS_DYN_DISCOUNT = in.readByte() != 0;
        DYN_DISCOUNT_AMOUNT = in.readInt();
        DBD_IS_DISCOUNT = in.readString();
        COVID_VALID = in.readByte() != 0;
        COVID_PROCEED = in.readByte() != 0;
        COVID_HEADER = in.readString();
        COVID_TITLE = in.readString();
        COVID_WARNING = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RESERVATIONDATE);
        dest.writeString(SCHEDULE_DEPARTURE_TIME);
        dest.writeString(SCHEDULE_CODE);
        dest.writeInt(SCHEDULE_TIMECODE);
        dest.writeString(SCHEDULE_ROUTE);
        dest.writeInt(DEPARTURE_SEQ);
        dest.writeInt(ARRIVAL_SEQ);
        dest.writeInt(SCHEDULE_BUSTYPE);
        dest.writeString(BUSTYPE_NAME);
        dest.writeString(FULL_DEPARTURE_NAME);
        dest.writeString(FULL_ARRIVAL_NAME);
        dest.writeInt(TIME_DAT);
        // Parcel has no plain boolean writer used here, so each flag goes out as 1 or 0 for the
        // constructor's != 0 test.
        dest.writeByte((byte) (IS_DYN_DISCOUNT ? 1 : 0));
        dest.writeInt(DYN_DISCOUNT_AMOUNT);
        dest.writeString(DBD_IS_DISCOUNT);
        dest.writeByte((byte) (COVID_VALID ? 1 : 0));
        dest.writeByte((byte) (COVID_PROCEED ? 1 : 0));
        dest.writeString(COVID_HEADER);
        dest.writeString(COVID_TITLE);
        dest.writeString(COVID_WARNING);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this public static field to rebuild a bus from an extra.
     * createFromParcel defers to the parcel constructor, and newArray makes empty arrays for
     * parcelled collections.
     */
    public static final Creator<BusSchedule> CREATOR = new Creator<BusSchedule>() {
        @Override
        public BusSchedule createFromParcel(Parcel in) {
            return new BusSchedule(in);
        }

        @Override
        public BusSchedule[] newArray(int size) {
            return new BusSchedule[size];
        }
    };

    public String get_RESERVATIONDATE() {
        return RESERVATIONDATE;
    }

    public String getSCHEDULE_DEPARTURE_TIME() {
        return SCHEDULE_DEPARTURE_TIME;
    }

    public String getSCHEDULE_CODE() {
        return SCHEDULE_CODE;
    }

    public int getSCHEDULE_TIMECODE() {
        return SCHEDULE_TIMECODE;
    }

    public String getSCHEDULE_ROUTE() {
        return SCHEDULE_ROUTE;
    }

    public int getDEPARTURE_SEQ() {
        return DEPARTURE_SEQ;
    }

    public int getARRIVAL_SEQ() {
        return ARRIVAL_SEQ;
    }

    public int getSCHEDULE_BUSTYPE() {
        return SCHEDULE_BUSTYPE;
    }

    public String getBUSTYPE_NAME() {
        return BUSTYPE_NAME;
    }

    public String getFULL_DEPARTURE_NAME() {
        return FULL_DEPARTURE_NAME;
    }

    public String getFULL_ARRIVAL_NAME() {
        return FULL_ARRIVAL_NAME;
    }

    public int getTime_Dat() {
        return TIME_DAT;
    }

    /**
     * Returns the flag's value itself, not whether it was set.
     */
    public boolean isSetIS_DYN_DISCOUNT() {
        return IS_DYN_DISCOUNT;
    }

    public int getDynDiscountAmount() {
        return DYN_DISCOUNT_AMOUNT;
    }

    /**
     * Returned as text, so any test must compare strings. A null written to the parcel reads back
     * as null.
     */
    public String getDbdIsDiscount() {
        return DBD_IS_DISCOUNT;
    }

    public boolean isCovidValid() {
        return COVID_VALID;
    }

    public boolean isCovidProceed() {
        return COVID_PROCEED;
    }

    /**
     * The three prompt texts below come back as they were parcelled, and each may be null because
     * writeString accepts null.
     */
    public String getmCovidHeader() {
        return COVID_HEADER;
    }

    public String getmCovidTitle() {
        return COVID_TITLE;
    }

    public String getmCovidWarning() {
        return COVID_WARNING;
    }
}
