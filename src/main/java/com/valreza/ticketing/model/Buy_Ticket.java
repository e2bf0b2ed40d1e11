package com.valreza.ticketing.model;

/**
 * One cell of the seat grid: a seat with its number, or an aisle filler. Gender number 0 is open,
 * 1 male, 2 female, 5 reserved; Is_Updated 1 marks a seat this user picked (not one booked before).
 * SEATS is "M" or "F" for a seat that is already booked, SEATQUOTA_SEAT "1" for a quota seat.
 */
public class Buy_Ticket {
    private int _Seat_Number;
    private int _Gender_Number;
    private int _Is_Updated;
    private String SEATS = "";
    private String SEATQUOTA_SEAT = "0";
    private String seatBerth = "";
    private String seatFare = "0";

    public int get_Seat_Number() {
        return _Seat_Number;
    }

    public void set_Seat_Number(int _Seat_Number) {
        this._Seat_Number = _Seat_Number;
    }

    public int get_Gender_Number() {
        return _Gender_Number;
    }

    public void set_Gender_Number(int _Gender_Number) {
        this._Gender_Number = _Gender_Number;
    }

    public int get_Is_Updated() {
        return _Is_Updated;
    }

    public void set_Is_Updated(int _Is_Updated) {
        this._Is_Updated = _Is_Updated;
    }

    public String getSEATS() {
        return SEATS;
    }

    public void setSEATS(String SEATS) {
        this.SEATS = SEATS;
    }

    public String getSEATQUOTA_SEAT() {
        return SEATQUOTA_SEAT;
    }

    public void setSEATQUOTA_SEAT(String SEATQUOTA_SEAT) {
        this.SEATQUOTA_SEAT = SEATQUOTA_SEAT;
    }

    public String getSeatBerth() {
        return seatBerth;
    }

    public void setSeatBerth(String seatBerth) {
        this.seatBerth = seatBerth;
    }

    public String getSeatFare() {
        return seatFare;
    }

    public void setSeatFare(String seatFare) {
        this.seatFare = seatFare;
    }
}
