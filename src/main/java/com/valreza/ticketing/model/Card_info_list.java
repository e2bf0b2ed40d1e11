package com.valreza.ticketing.model;

import java.util.ArrayList;

/** The user's saved cards and JazzCash accounts, as kept on the device. */
public class Card_info_list {
    private ArrayList<Card_Info> _Cards = new ArrayList<>();

    public ArrayList<Card_Info> get_Cards() {
        return _Cards;
    }
}
