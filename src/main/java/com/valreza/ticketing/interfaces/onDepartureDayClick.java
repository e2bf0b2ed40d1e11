/*
 * Hands the tapped departure day, as a DepartureDate, to its listener.
 */
package com.valreza.ticketing.interfaces;

import com.valreza.ticketing.utils.DepartureDate;

public interface onDepartureDayClick {
    void onDateClick(DepartureDate departureDate);
}
