/*
 * Holds permission code strings, such as M02SM01F03 in the tests.
 */
package com.galravio.bysk.bean;

import java.util.List;

public class Permissions {
    private List<String> permissions;

    public List<String> getPermissions() {
        return permissions;
    }
}
