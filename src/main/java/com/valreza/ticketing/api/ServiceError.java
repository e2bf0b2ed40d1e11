package com.valreza.ticketing.api;

/** A failed call: what went wrong. */
public class ServiceError {
    private final String message;

    public ServiceError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
