package com.valreza.ticketing.model;

/** A row of the dashboard's menu: its title and icon. */
public class Item {
    private final String title;
    private final int image;

    public Item(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
