package com.valreza.ticketing.utils;

/** A day that can be picked for departure: its weekday, its date, and whether it is the picked one. */
public class DepartureDate {
    private final String weekDay;
    private final String weekDate;
    private boolean selected;

    public DepartureDate(String weekDay, String weekDate, boolean selected) {
        this.weekDay = weekDay;
        this.weekDate = weekDate;
        this.selected = selected;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getWeekDate() {
        return weekDate;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
