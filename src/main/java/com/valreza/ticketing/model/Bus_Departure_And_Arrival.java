package com.valreza.ticketing.model;

import java.util.ArrayList;

/** Bus terminals: their codes and names at the same positions. */
public class Bus_Departure_And_Arrival {
    private ArrayList<String> TERMINAL_CODE = new ArrayList<>();
    private ArrayList<String> TERMINAL_NAME = new ArrayList<>();

    public ArrayList<String> get_TERMINAL_CODE() {
        return TERMINAL_CODE;
    }

    public ArrayList<String> get_TERMINAL_NAME() {
        return TERMINAL_NAME;
    }
}
