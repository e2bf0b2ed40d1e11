package com.valreza.ticketing.utils;

public class Config {
    public static final String Base_Url_User_2 = "http://203.0.113.10:8094/";
    public static final String Base_Url_Phone_API_2 = "http://203.0.113.10:8092/";
    public static final String Complain_Base_Url = "http://203.0.113.10:8095/";
}
