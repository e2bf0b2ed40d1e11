package com.valreza.ticketing.model;

import java.util.ArrayList;

/**
 * The complaint or suggestion types, or their titles, as the server lists them: ids and names at
 * the same positions.
 */
public class Complain {
    private final ArrayList<String> complainIDs = new ArrayList<>();
    private final ArrayList<String> complainName = new ArrayList<>();

    public ArrayList<String> getComplainIDs() {
        return complainIDs;
    }

    public ArrayList<String> getComplainName() {
        return complainName;
    }
}
