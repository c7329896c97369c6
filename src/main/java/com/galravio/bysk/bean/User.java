/*
 * User data from the page; only the user name is kept.
 */
package com.galravio.bysk.bean;

public class User {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
