package com.valreza.ticketing.utils;

public class Config {
    public static final String Base_Url_User_2 = "http://203.0.113.10:8094/";
    public static final String Base_Url_Phone_API_2 = "http://203.0.113.10:8092/";
    public static final String Complain_Base_Url = "http://203.0.113.10:8095/";

    /** The seat grid of the bus the user chose, left here by the schedule screen for the seat screen. */
    public static java.util.ArrayList<com.valreza.ticketing.model.Buy_Ticket> buy_tickets = new java.util.ArrayList<>();

    /** The booking in hand: its number, its code once a payment option is chosen, and "buy" or "book". */
    public static String BOOKING_NUMBER = "";
    public static String Book_Code = "";
    public static String IS_TO_BUY = "";
}
