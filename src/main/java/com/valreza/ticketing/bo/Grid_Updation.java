package com.valreza.ticketing.bo;

import com.valreza.ticketing.model.Buy_Ticket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the seat-map reply into the seat grid: one cell per grid position, the aisle cells (which
 * the grid's adapter hides for each bus size) among them, and the seats numbered across the rows.
 * Response holds the booked seats ({SEAT_NO, SEATS "M"/"F"}), SeatQuota the quota seats
 * ({SEAT_NO}), SeatFare, when the bus has one, each seat's own fare and berth ({SEAT_NO, FARE, BERTH}).
 */
public class Grid_Updation {

    public ArrayList<Buy_Ticket> handle_bus(JSONArray response, ArrayList<Buy_Ticket> buy_tickets, JSONArray seatQuota,
                                            int bustypeSeats, JSONArray seatFare, int staffSeats, String bustypeName)
            throws JSONException {
        ArrayList<Buy_Ticket> seats = new ArrayList<>();
        for (int cell = 0; seats.size() < bustypeSeats; cell++) {
            Buy_Ticket ticket = new Buy_Ticket();
            if (!isAisle(bustypeSeats, cell)) {
                seats.add(ticket);
                ticket.set_Seat_Number(seats.size());
            }
            buy_tickets.add(ticket);
        }
        for (int i = 0; i < response.length(); i++) {
            JSONObject booked = response.getJSONObject(i);
            Buy_Ticket ticket = seat(seats, booked);
            if (ticket != null) {
                ticket.setSEATS(booked.getString("SEATS"));
                ticket.set_Gender_Number("M".equals(ticket.getSEATS()) ? 1 : 2);
            }
        }
        for (int i = 0; i < seatQuota.length(); i++) {
            Buy_Ticket ticket = seat(seats, seatQuota.getJSONObject(i));
            if (ticket != null) {
                ticket.setSEATQUOTA_SEAT("1");
                ticket.set_Gender_Number(5);
            }
        }
        for (int i = 0; seatFare != null && i < seatFare.length(); i++) {
            JSONObject fare = seatFare.getJSONObject(i);
            Buy_Ticket ticket = seat(seats, fare);
            if (ticket != null) {
                ticket.setSeatFare(fare.getString("FARE"));
                ticket.setSeatBerth(fare.optString("BERTH"));
            }
        }
        return buy_tickets;
    }

    private static Buy_Ticket seat(ArrayList<Buy_Ticket> seats, JSONObject entry) throws JSONException {
        int number = entry.getInt("SEAT_NO");
        return number >= 1 && number <= seats.size() ? seats.get(number - 1) : null;
    }

    /** The grid positions that the adapter hides for a bus of that many seats. */
    private static boolean isAisle(int seats, int p) {
        switch (seats) {
            case 45:
            case 40:
                return p % 5 == 2 && p <= 47;
            case 49:
                return p % 5 == 2 && p <= 52;
            case 41:
                return p % 5 == 2 && p <= 42;
            case 37:
                return p % 5 == 2 && p <= 37;
            case 42:
                return p % 5 == 2 && p <= 47 || p == 1 || p == 6 || p == 11;
            case 23:
                return p % 5 >= 1 && p % 5 <= 3 && p <= 48 || p == 51 || p == 53;
            case 34:
            case 30:
                return p % 4 == 1 && p <= 37;
            case 33:
                return p % 4 == 1 && p <= 53;
            case 31:
                return p % 4 == 1 && p <= 33;
            case 29:
                return p % 4 == 1 && p <= 29;
            case 22:
                return (p % 4 == 1 || p % 4 == 2) && p <= 42;
            case 15:
                return p == 2 || p == 3 || p == 4 || p == 9 || p == 13;
            case 8:
                return p == 1 || p == 2 || p == 3 || p == 6;
            case 5:
                return p == 1;
            default:
                return false;
        }
    }
}
