/*
 * Holds one travel booking record as a set of strings, filled all at once by the constructor and
 * then read or changed field by field through getters and setters. No value is checked, parsed or
 * defaulted, so nulls and any text pass straight through. Numeric-looking data such as quantity
 * and amount stay strings, and whoever uses them must parse them. Two pairs of place fields sit
 * side by side, the bookm_ pair and the plain departure/arrival pair, and each is set on its own.
 */
package com.valreza.ticketing.model;

public class Travel_list {
    private String bookm_terminal;
    private String bookm_code;
    private String bookm_bookno;
    private String booking_date;
    private String bookm_time;
    private String bookm_route;
    private String bookm_departure;
    private String bookm_arrival;
    /**
     * Seats are stored as free text with no format enforced here, and nothing ties bookm_qty to
     * the number of seats listed.
     */
    private String bookm_seats;
    private String bookm_qty;
    private String bookm_amount;
    private String bookm_name;
    private String bookm_phone;
    private String bookm_cancel;
    private String bookm_issued;
    private String bookm_create_date;
    private String bookm_refund_status;
    private String departure;
    private String arrival;
    /**
     * p_DEP and p_ARR are written only by the constructor, and the class declares no getter or
     * setter for them, so after construction nothing outside this class can read or replace them.
     */
    private String p_DEP;
    private String p_ARR;

    /**
     * The last two parameters come as p_ARR then p_DEP, the reverse of the field declarations.
     * Callers must pass the arrival value before the departure value, because swapping them
     * silently stores each in the other field. The body assigns by name, so its own order does not
     * matter.
     */
    public Travel_list(String bookm_terminal, String bookm_code, String bookm_bookno,
                       String booking_date, String bookm_time, String bookm_route,
                       String bookm_departure, String bookm_arrival, String bookm_seats,
                       String bookm_qty, String bookm_amount, String bookm_name,
                       String bookm_phone, String bookm_cancel, String bookm_issued,
                       String bookm_create_date, String bookm_refund_status, String departure,
                       String arrival, final String p_ARR, final String p_DEP) {
        this.bookm_terminal = bookm_terminal;
        this.bookm_bookno = bookm_bookno;
        this.bookm_code = bookm_code;
        this.booking_date = booking_date;
        this.bookm_time = bookm_time;
        this.bookm_route = bookm_route;
        this.bookm_departure = bookm_departure;
        this.bookm_arrival = bookm_arrival;
        this.bookm_seats = bookm_seats;
        this.bookm_qty = bookm_qty;
        // The amount is kept as the given text, so any arithmetic on it needs parsing by the
        // caller, and non-numeric input fails there rather than here.
        this.bookm_amount = bookm_amount;
        this.bookm_name = bookm_name;
        this.bookm_phone = bookm_phone;
        this.bookm_cancel = bookm_cancel;
        this.bookm_issued = bookm_issued;
        this.bookm_create_date = bookm_create_date;
        this.bookm_refund_status = bookm_refund_status;
        this.departure = departure;
        this.arrival = arrival;
        this.p_ARR = p_ARR;
        this.p_DEP = p_DEP;

    }

    public String getBookm_terminal() {
        return bookm_terminal;
    }

    public void setBookm_terminal(String bookm_terminal) {
        this.bookm_terminal = bookm_terminal;
    }

    public String getBookm_code() {
        return bookm_code;
    }

    public void setBookm_code(String bookm_code) {
        this.bookm_code = bookm_code;
    }

    public String getBookm_bookno() {
        return bookm_bookno;
    }

    public void setBookm_bookno(String bookm_bookno) {
        this.bookm_bookno = bookm_bookno;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getBookm_time() {
        return bookm_time;
    }

    public void setBookm_time(String bookm_time) {
        this.bookm_time = bookm_time;
    }

    public String getBookm_route() {
        return bookm_route;
    }

    public void setBookm_route(String bookm_route) {
        this.bookm_route = bookm_route;
    }

    public String getBookm_departure() {
        return bookm_departure;
    }

    public void setBookm_departure(String bookm_departure) {
        this.bookm_departure = bookm_departure;
    }

    public String getBookm_arrival() {
        return bookm_arrival;
    }

    public void setBookm_arrival(String bookm_arrival) {
        this.bookm_arrival = bookm_arrival;
    }

    public String getBookm_seats() {
        return bookm_seats;
    }

    public void setBookm_seats(String bookm_seats) {
        this.bookm_seats = bookm_seats;
    }

    public String getBookm_qty() {
        return bookm_qty;
    }

    public void setBookm_qty(String bookm_qty) {
        this.bookm_qty = bookm_qty;
    }

    public String getBookm_amount() {
        return bookm_amount;
    }

    public void setBookm_amount(String bookm_amount) {
        this.bookm_amount = bookm_amount;
    }

    public String getBookm_name() {
        return bookm_name;
    }

    public void setBookm_name(String bookm_name) {
        this.bookm_name = bookm_name;
    }

    public String getBookm_phone() {
        return bookm_phone;
    }

    public void setBookm_phone(String bookm_phone) {
        this.bookm_phone = bookm_phone;
    }

    public String getBookm_cancel() {
        return bookm_cancel;
    }

    /**
     * The cancel marker is a String, so its meaning rests on whatever text the source supplies; no
     * boolean conversion happens here.
     */
    public void setBookm_cancel(String bookm_cancel) {
        this.bookm_cancel = bookm_cancel;
    }

    public String getBookm_issued() {
        return bookm_issued;
    }

    public void setBookm_issued(String bookm_issued) {
        this.bookm_issued = bookm_issued;
    }

    public String getBookm_create_date() {
        return bookm_create_date;
    }

    public void setBookm_create_date(String bookm_create_date) {
        this.bookm_create_date = bookm_create_date;
    }

    public String getBookm_refund_status() {
        return bookm_refund_status;
    }

    public void setBookm_refund_status(String bookm_refund_status) {
        this.bookm_refund_status = bookm_refund_status;
    }

    /**
     * The plain departure and arrival are separate from bookm_departure and bookm_arrival, and
     * updating one pair leaves the other unchanged.
     */
    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getArrival() {
        return arrival;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }


}
