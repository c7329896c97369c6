/*
 * Vehicle number and time range, written to JSON by onVideoFileSearch.
 */
package com.galravio.bysk.bean;

public class Search {
    private String vehNo;
    private String startTime;
    private String endTime;
}
