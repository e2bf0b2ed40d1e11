package com.valreza.ticketing.model;

/** The QR details of an issued ticket; the confirmation screen only holds a field of this type. */
public class Ticket_Qr_Information {
}
