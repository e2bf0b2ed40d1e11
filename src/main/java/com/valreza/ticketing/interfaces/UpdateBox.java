package com.valreza.ticketing.interfaces;

/** The meal-box choice of the seat list, handed to its screen: the price a box, how many, the add-on code. */
public interface UpdateBox {
    void updatebox(int priceofbox, int numberofbox, String addOnCode, boolean isMealSelected);
}
