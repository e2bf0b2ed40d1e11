package com.valreza.ticketing.utils;

public class Config {
    public static final String Base_Url_User_2 = "http://203.0.113.10:8094/";
    public static final String Base_Url_Phone_API_2 = "http://203.0.113.10:8092/";

    /** The booking in hand: its number, its code once a payment option is chosen, and "buy" or "book". */
    public static String BOOKING_NUMBER = "";
    public static String Book_Code = "";
    public static String IS_TO_BUY = "";
}
