/*
 * Latitude and longitude strings, copied unchanged into the navigation URI.
 */
package com.galravio.bysk.bean;

public class LocationInfo {
    private String lat;
    private String lon;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
