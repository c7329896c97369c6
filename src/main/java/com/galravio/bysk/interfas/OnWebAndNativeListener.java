/*
 * Callbacks through which requests from the web page reach native code, each carrying its parsed
 * argument, such as a Vehicle, a Search or two flags. MainActivity implements all of them, and the
 * tests reach them by calling bridge methods the way the page does.
 */
package com.galravio.bysk.interfas;

import com.amap.api.maps.model.LatLng;
import com.galravio.bysk.bean.LocationInfo;
import com.galravio.bysk.bean.Search;
import com.galravio.bysk.bean.User;
import com.galravio.bysk.bean.Vehicle;

public interface OnWebAndNativeListener {
    void onWebFinishLoad();
    void onHeaderViewToPlayView(String msg);
    void onExitAdasCalibration();
    void onGetVehicleInfo(Vehicle vehicle);
    void onGetUserInfo(User user);
    void onPlayVideo(Vehicle vehicle);
    void onQuitProgram();
    void onSearchHight(boolean isShow);
    void onDrawIsShow(boolean isShow);
    void onVideoFileSearch(Search search);
    void onGetPermissions(boolean isF01, boolean isF03);
    void onNavigation(LocationInfo location, LatLng currentLatLng);
    void onIntercom();
    void onSaveQrcode(String base64);
}
