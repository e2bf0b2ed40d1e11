package com.valreza.ticketing.interfaces;

import com.valreza.ticketing.model.Seat_Info;

import java.util.ArrayList;

/** The seat screen, as the seat grid's adapter tells it of the picks. */
public interface Click_Buy_Listener {

    /** The picks are ready to book (one to four, none invalid). */
    void _button_Clicked(ArrayList<Seat_Info> save_Seat_Info);

    /** The running totals of the picks: the fare and the discount. */
    void set_price(String price, int discountedAmount);
}
