package com.valreza.ticketing.model;

/** A member's seat on an issued ticket; the confirmation screen only holds a field of this type. */
public class Ticket_Member_Seat_Information {
}
