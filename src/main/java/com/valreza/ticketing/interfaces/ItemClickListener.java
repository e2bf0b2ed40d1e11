/*
 * Reports a tap on a list row by its position in the list.
 */
package com.valreza.ticketing.interfaces;

public interface ItemClickListener {
    void onItemClick(int position);
}
