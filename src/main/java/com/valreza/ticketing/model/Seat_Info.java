package com.valreza.ticketing.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valreza.ticketing.Volley_Controller;

/**
 * One seat picked for a booking: its number, the passenger's gender ("M" or "F") and its meal box.
 * It travels to the confirmation screen in the "bookinginfo" extra.
 */
public class Seat_Info implements Parcelable {
    private String _Seat_Number;
    private String _Gender;
    /** False for a male pick beside a booked female; such a pick blocks the booking. */
    private boolean _Is_Seat_Valid;
    private boolean _Is_meal_required;
    private String _addOnQty;
    private String _boxprice;
    private boolean _boxAllowed;

    public Seat_Info() {
    }

    /** A seat of a booking held on the server, with its add-on quantity and price. */
    public Seat_Info(String seatNo, String seatGender, String addOnQty, String addOnPrice, boolean boxAllowed) {
        _Seat_Number = seatNo;
        _Gender = seatGender;
        _Is_Seat_Valid = true;
        _addOnQty = addOnQty;
        _boxprice = addOnPrice;
        _boxAllowed = boxAllowed;
    }

    protected Seat_Info(Parcel in) {
        _Seat_Number = in.readString();
        _Gender = in.readString();
        _Is_Seat_Valid = in.readByte() != 0;
        _Is_meal_required = in.readByte() != 0;
        _addOnQty = in.readString();
        _boxprice = in.readString();
        _boxAllowed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_Seat_Number);
        dest.writeString(_Gender);
        dest.writeByte((byte) (_Is_Seat_Valid ? 1 : 0));
        dest.writeByte((byte) (_Is_meal_required ? 1 : 0));
        dest.writeString(_addOnQty);
        dest.writeString(_boxprice);
        dest.writeByte((byte) (_boxAllowed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Seat_Info> CREATOR = new Creator<Seat_Info>() {
        @Override
        public Seat_Info createFromParcel(Parcel in) {
            return new Seat_Info(in);
        }

        @Override
        public Seat_Info[] newArray(int size) {
            return new Seat_Info[size];
        }
    };

    public String get_Seat_Number() {
        return _Seat_Number;
    }

    public void set_Seat_Number(String _Seat_Number) {
        this._Seat_Number = _Seat_Number;
    }

    public String get_Gender() {
        return _Gender;
    }

    public void set_Gender(String _Gender) {
        this._Gender = _Gender;
    }

    public boolean is_Is_Seat_Valid() {
        return _Is_Seat_Valid;
    }

    public void set_Is_Seat_Valid(boolean _Is_Seat_Valid) {
        this._Is_Seat_Valid = _Is_Seat_Valid;
    }

    public boolean is_Is_meal_required() {
        return _Is_meal_required;
    }

    public void set_Is_meal_required(boolean _Is_meal_required) {
        this._Is_meal_required = _Is_meal_required;
    }

    /** The price of this seat's meal box: the booking's own where the seat has a box, or else the box price the server gave. */
    public String get_boxprice() {
        return _boxprice != null && !"0".equals(_addOnQty) ? _boxprice : Volley_Controller.BoxPrice;
    }
}
