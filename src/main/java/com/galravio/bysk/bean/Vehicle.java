/*
 * A vehicle known by its number, shown as the play view's title.
 */
package com.galravio.bysk.bean;

public class Vehicle {
    private String vehNo;

    public String getVehNo() {
        return vehNo;
    }
}
