package com.valreza.ticketing.model;

/** An add-on offered with a ticket (a meal box); the confirmation screen only keeps a list of them. */
public class Addon {
}
