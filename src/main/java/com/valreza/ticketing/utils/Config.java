package com.valreza.ticketing.utils;

import com.valreza.ticketing.model.Buy_Ticket;

import java.util.ArrayList;

public class Config {
    public static final String Base_Url_User_2 = "http://203.0.113.10:8094/";
    public static final String Base_Url_Phone_API_2 = "http://203.0.113.10:8092/";
    public static final String Complain_Base_Url = "http://203.0.113.10:8095/";

    /** The booking message from the app's settings. */
    public static String BK_MSG = "";

    /** The seat grid of the bus the user chose, left here by the schedule screen for the seat screen. */
    public static ArrayList<Buy_Ticket> buy_tickets = new ArrayList<>();

    /** The booking in hand: its number, its code once a payment option is chosen, and "buy" or "book". */
    public static String BOOKING_NUMBER = "";
    public static String Book_Code = "";
    public static String IS_TO_BUY = "";
}
