/*
 * Robolectric tests that drive MainActivity the way its page does. Each call goes through the
 * _dsbridge interface of the DWebView stub into JsApi, then the main looper is idled so that
 * posted async work and its callbacks run. The tests check views, loaded URLs, started intents,
 * requested permissions, toasts, saved files and location listeners. JUnit builds a new instance
 * for each test, so each test gets a fresh activity.
 */
package com.galravio.bysk.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galravio.bysk.R;
import com.galravio.bysk.receiver.DownloadReceiver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private LocationManager locationManager = activity.getSystemService(LocationManager.class);

    /**
     * Returns the sync reply if there is one, otherwise the last JavaScript the page was asked to
     * run, which is how an async answer arrives: as on plus the method name, called with the
     * value, e.g. onLoadWebFinish("CA416"). Checked exceptions are wrapped so tests need not
     * declare them.
     */
    private String h5(String method, String json) {
        try {
            // Reads activity.webView on each call, so reassigning activity sends later calls to
            // the new activity.
            String reply = ((DWebView) shadowOf(activity.webView).getJavascriptInterface("_dsbridge")).call(method, json, "on" + method);
            shadowOf(Looper.getMainLooper()).idle();
            return reply != null ? reply : shadowOf(activity.webView).getLastEvaluatedJavascript();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends resultCode, with the apk name in the apkName extra, to a new DownloadReceiver and
     * returns the newest toast text, or null if none was shown.
     */
    private String receive(int resultCode, String apkName) {
        Bundle data = new Bundle();
        data.putString("apkName", apkName);
        new DownloadReceiver(null).send(resultCode, data);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Takes the next intent the activity started and gives it in URI form; each call uses up one
     * intent and throws if none is left.
     */
    private String started() {
        return shadowOf(activity).getNextStartedActivity().toUri(0);
    }

    /**
     * Resource id the ImageView's drawable came from, to check which image setImageResource used.
     */
    private int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsWelcomeOverPageAndLocates() {
        assertEquals(IContants.WELCOME, image(R.id.welcome));
        assertEquals(View.VISIBLE, activity.welcome.getVisibility());
        assertEquals(IContants.HTML_PATH, shadowOf(activity.webView).getLastLoadedUrl());
        // The location stub always asks for gps, so starting location shows up as one gps
        // listener.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners("gps").size());
        assertEquals(IContants.IC_LAUNCHER, activity.getApplicationInfo().icon);
    }

    @Test
    public void loadFinishHidesWelcomeAndAnswersCode() {
        // The async answer comes back through the callback with the string quoted as JSON, and
        // CustomCode answers with the same value.
        assertEquals("onLoadWebFinish(\"CA416\")", h5("LoadWebFinish", "null"));
        assertEquals(View.GONE, activity.welcome.getVisibility());
        assertEquals("onCustomCode(\"CA416\")", h5("CustomCode", "{}"));
    }

    @Test
    public void selfTestsAnswerAndUnmarkedMethodIsRefused() {
        // None of these may answer: no sync reply and no callback. This loop must run before the
        // async calls below, or h5 would return their older callback.
        for (String silent : new String[]{"testMsg", "NavBgColor", "NoVeh", "HeaderHeight", "testNever"}) {
            assertNull(h5(silent, "{}"));
        }
        // A sync reply comes back as plain text without quotes; an async reply comes back as
        // callback(value), with a string quoted and an object written as JSON.
        assertEquals("hi［syn call］", h5("testSyn", "\"hi\""));
        assertEquals("testNoArgSyn called [ syn call]", h5("testNoArgSyn", "null"));
        assertEquals("ontestNoArgAsyn(\"testNoArgAsyn   called [ asyn call]\")", h5("testNoArgAsyn", "null"));
        assertEquals("ontestAsyn({\"msg\":\"更新失败\",\"flag\":0})", h5("testAsyn", "null"));
    }

    @Test
    public void loginKeepsUser() {
        h5("LoginUser", "{\"userName\":\"zhang\"}");
        assertEquals("zhang", activity.user.getUserName());
    }

    @Test
    public void vehicleOpensPlayView() {
        // MapVeh shows A1. After PlayVideo stores B2, the play view is hidden by hand to show that
        // HeaderViewToPlayView reopens it with B2.
        h5("MapVeh", "{\"vehNo\":\"A1\"}");
        assertEquals("A1", activity.title.getText().toString());
        h5("PlayVideo", "{\"vehNo\":\"B2\"}");
        activity.playView.setVisibility(View.GONE);
        h5("HeaderViewToPlayView", "{}");
        assertEquals(View.VISIBLE, activity.playView.getVisibility());
        assertEquals("B2", activity.title.getText().toString());
        assertEquals(IContants.DEF_VIDEO_BG_1, image(R.id.video1));
        assertEquals(IContants.DEF_VIDEO_BG_2, image(R.id.video2));
    }

    @Test
    public void quitAndCalibrationExitFinish() {
        h5("QuitProgram", "null");
        assertTrue(activity.isFinishing());
        // The first activity is already finishing, so the second exit is checked on a new
        // activity.
        activity = Robolectric.setupActivity(MainActivity.class);
        h5("ExitAdasCalibration", "null");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchHidesPlayViewAndDrawingLocksScroll() {
        h5("SearchIsShow", "true");
        assertEquals(View.GONE, activity.playView.getVisibility());
        h5("SearchIsShow", "false");
        assertEquals(View.VISIBLE, activity.playView.getVisibility());
        // onTouchEvent is called directly: while locked it returns false, and once unlocked the
        // ScrollView handles the down event.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        h5("DrawIsShow", "true");
        assertFalse(activity.scroll.onTouchEvent(down));
        h5("DrawIsShow", "false");
        assertTrue(activity.scroll.onTouchEvent(down));
    }

    @Test
    public void videoFileSearchOpensFileTimeWithQuery() {
        h5("VideoFileSearch", "{\"vehNo\":\"A1\",\"endTime\":\"12-02\"}");
        // Gson leaves out the missing startTime, and Uri.encode escapes braces, quotes, colons and
        // commas but keeps the dash.
        assertEquals(IContants.FILE_TIME + "?search=%7B%22vehNo%22%3A%22A1%22%2C%22endTime%22%3A%2212-02%22%7D",
                shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void permissionsKeepBothFlagsAndIgnoreNull() {
        // The test expects a code with F03 to set only isF03 and a later null to leave both flags
        // unchanged.
        h5("UserPermissions", "{\"permissions\":[\"M02SM01F03\"]}");
        h5("UserPermissions", "null");
        assertFalse(activity.isF01);
        assertTrue(activity.isF03);
    }

    @Test
    public void navigationRoutesFromTheFixOnly() {
        // Without a location fix, neither call starts anything, and neither does a target that is
        // not JSON. After a simulated gps fix, the route starts at the fix.
        String target = "{\"coordinate\":{\"lat\":\"39.95\",\"lon\":\"116.4\"}}";
        h5("Navigation", target);
        h5("Navigation", "\"not json\"");
        assertNull(shadowOf(activity).getNextStartedActivity());
        Location fix = new Location("gps");
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        shadowOf(locationManager).simulateLocation(fix);
        h5("Navigation", target);
        assertEquals("amapuri://route/plan/?slat=30.5&slon=114.25&dlat=39.95&dlon=116.4&dev=0&t=0", started());
    }

    @Test
    public void intercomAsksForMicrophone() {
        h5("Intercom", "null");
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void downloadImageSavesPngAndSaysSo() throws Exception {
        // The data: prefix has to be dropped before decoding; the file must then hold the bytes
        // 0x89 P N G.
        h5("DownloadImage", "\"data:image/png;base64,iVBORw==\"");
        File[] saved = new File(IContants.FILE_PATH).listFiles((dir, name) -> name.endsWith(".png"));
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Files.readAllBytes(saved[0].toPath()));
        assertEquals(activity.getString(R.string.save_qrcode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadResultInstallsTheApkOrSaysItFailed() throws Exception {
        // IContants.FILE_PATH was set in the first test: storage stays there
        ShadowEnvironment.setExternalStorageDirectory(new File(IContants.FILE_PATH).getParentFile().toPath());
        // The apk must exist in FILE_PATH; a missing one starts nothing, as checked further down.
        new File(IContants.FILE_PATH).mkdirs();
        new File(IContants.FILE_PATH, "update.apk").createNewFile();
        // Expected install intent: the apk's content URI with the apk MIME type and flags
        // 0x10000001, which are new task plus read grant.
        String install = "content://com.galravio.bysk_haiweixing.fileProvider/haiweixing/update.apk#Intent;"
                + "type=application/vnd.android.package-archive;launchFlags=0x10000001;end";
        // Without install rights, result 1 shows the allow_install toast, then starts the install
        // intent and after it the unknown-sources settings for this package.
        assertEquals(activity.getString(R.string.allow_install), receive(1, "update.apk"));
        assertEquals(install, started());
        assertEquals("package:com.galravio.bysk_haiweixing#Intent;action=android.settings.MANAGE_UNKNOWN_APP_SOURCES;"
                + "launchFlags=0x10000000;end", started());
        // Once installs are allowed, only the install intent starts and no new toast appears, so
        // the count stays 1.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        receive(1, "update.apk");
        assertEquals(install, started());
        assertEquals(1, ShadowToast.shownToastCount());
        receive(1, "missing.apk");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Result code 2 shows the download_fail toast and needs no apk name.
        assertEquals(activity.getString(R.string.download_fail), receive(2, null));
    }
}
