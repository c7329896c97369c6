/*
 * Hosts a DSBridge web page and carries out the page's requests as its OnWebAndNativeListener.
 * onCreate binds the views and sets the default images. It then registers a JsApi built on this
 * activity as the page's JavaScript object, loads the page and starts location updates, which
 * onDestroy stops. The welcome image covers the page until the page reports that loading has
 * finished. The callbacks share the view fields and keep the vehicle, user and permission flags
 * the page sends.
 */
package com.galravio.bysk.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.galravio.bysk.R;
import com.galravio.bysk.bean.LocationInfo;
import com.galravio.bysk.bean.Search;
import com.galravio.bysk.bean.User;
import com.galravio.bysk.bean.Vehicle;
import com.galravio.bysk.dsbridge.JsApi;
import com.galravio.bysk.interfas.OnWebAndNativeListener;
import com.galravio.bysk.utils.ToastUtil;
import com.galravio.bysk.widget.LockScrollView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import wendu.dsbridge.DWebView;

public class MainActivity extends Activity implements OnWebAndNativeListener {
    ImageView welcome;
    LockScrollView scroll;
    DWebView webView;
    JsApi jsApi;
    View playView;
    TextView title;
    /**
     * Last vehicle given to onPlayVideo, reused by onHeaderViewToPlayView; null until one arrives.
     */
    Vehicle vehicle;
    User user;
    boolean isF01, isF03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        welcome = findViewById(R.id.welcome);
        scroll = findViewById(R.id.scroll);
        webView = findViewById(R.id.web_view);
        playView = findViewById(R.id.play_view);
        title = findViewById(R.id.title);
        welcome.setImageResource(IContants.WELCOME);
        ((ImageView) findViewById(R.id.video1)).setImageResource(IContants.DEF_VIDEO_BG_1);
        ((ImageView) findViewById(R.id.video2)).setImageResource(IContants.DEF_VIDEO_BG_2);
        jsApi = new JsApi(this);
        webView.addJavascriptObject(jsApi, null);
        webView.loadUrl(IContants.HTML_PATH);
        jsApi.startLocationService();
    }

    @Override
    protected void onDestroy() {
        // Stops the location updates that onCreate started.
        jsApi.stopLocationService();
        super.onDestroy();
    }

    @Override
    public void onWebFinishLoad() {
        welcome.setVisibility(View.GONE);
    }

    @Override
    public void onHeaderViewToPlayView(String msg) {
        // msg is ignored; reopens the play view for the stored vehicle, which leaves the title
        // empty if none was stored.
        onPlayVideo(vehicle);
    }

    @Override
    public void onExitAdasCalibration() {
        finish();
    }

    @Override
    public void onGetVehicleInfo(Vehicle vehicle) {
        onPlayVideo(vehicle);
    }

    @Override
    public void onGetUserInfo(User user) {
        this.user = user;
    }

    @Override
    public void onPlayVideo(Vehicle vehicle) {
        this.vehicle = vehicle;
        // A null vehicle clears the title instead of throwing, and the play view is shown either
        // way.
        title.setText(vehicle == null ? null : vehicle.getVehNo());
        playView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQuitProgram() {
        finish();
    }

    @Override
    public void onSearchHight(boolean isShow) {
        // The play view is hidden while the page's search is open and shown again when it closes.
        playView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDrawIsShow(boolean isShow) {
        // While locked, LockScrollView ignores touches, so dragging on the page's drawing does not
        // scroll the outer view.
        scroll.locked = isShow;
    }

    @Override
    public void onVideoFileSearch(Search search) {
        // The search is written as JSON and percent-encoded into one query parameter, with Gson
        // leaving out null fields; e.g. vehNo A1 alone gives ?search=%7B%22vehNo%22%3A%22A1%22%7D.
        webView.loadUrl(IContants.FILE_TIME + "?search=" + Uri.encode(new Gson().toJson(search)));
    }

    @Override
    public void onGetPermissions(boolean isF01, boolean isF03) {
        this.isF01 = isF01;
        this.isF03 = isF03;
    }

    @Override
    public void onNavigation(LocationInfo location, LatLng currentLatLng) {
        // Routes from the current fix to the target; e.g. fix 30.5,114.25 and target 39.95,116.4
        // give slat=30.5&slon=114.25&dlat=39.95&dlon=116.4. startActivity throws if no app handles
        // this scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?slat=" + currentLatLng.latitude
                + "&slon=" + currentLatLng.longitude + "&dlat=" + location.getLat() + "&dlon=" + location.getLon()
                + "&dev=0&t=0")));
    }

    @Override
    public void onIntercom() {
        // Only asks for the microphone permission, with request code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
    }

    @Override
    public void onSaveQrcode(String base64) {
        // mkdirs returns false when the folder already exists; that result is ignored.
        new File(IContants.FILE_PATH).mkdirs();
        // The millisecond timestamp names each save, so repeated saves do not overwrite one
        // another.
        try (FileOutputStream out = new FileOutputStream(IContants.FILE_PATH + "/qrcode_" + System.currentTimeMillis() + ".png")) {
            // Expects bare Base64 without a data: prefix; an IOException is only logged and no
            // toast is shown.
            out.write(Base64.decode(base64, Base64.DEFAULT));
            ToastUtil.showShort(R.string.save_qrcode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
