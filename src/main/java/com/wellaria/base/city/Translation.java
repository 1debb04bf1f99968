package com.wellaria.base.city;

/** A name as the server sends it, already in the requested language. */
public class Translation {
    private String value = "";

    public Translation() {
    }

    public Translation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
