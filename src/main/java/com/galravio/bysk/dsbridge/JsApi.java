/*
 * Exposes native methods that the H5 page calls through DSBridge. Most handlers turn the message
 * into a bean with Gson, or into a boolean, and pass it to the OnWebAndNativeListener given at
 * construction, which does the real work. The class also runs an AMap location client and caches
 * its latest fix. Navigation reads that cached fix, so startLocationService must have run and
 * delivered a fix before any navigation request is forwarded.
 */
package com.galravio.bysk.dsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.galravio.bysk.app.BoCloudVideoApp;
import com.galravio.bysk.app.IContants;
import com.galravio.bysk.bean.LocationInfo;
import com.galravio.bysk.bean.Permissions;
import com.galravio.bysk.bean.Search;
import com.galravio.bysk.bean.User;
import com.galravio.bysk.bean.Vehicle;
import com.galravio.bysk.interfas.OnWebAndNativeListener;
import com.galravio.bysk.utils.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 供H5通过DSBridge调用的原生接口
 */
public class JsApi {
    /**
     * Must be non-null before any forwarding handler runs, because none of the handlers check it.
     */
    private OnWebAndNativeListener onWebAndNativeListener;
    /**
     * Latest non-null fix from the location listener; it stays null until the first callback, and
     * until then Navigation does nothing.
     */
    private AMapLocation mAMapLocation;
    /**
     * Replaced on each startLocationService call, after the previous client has been destroyed.
     */
    private AMapLocationClient mLocationClient;

    public JsApi(OnWebAndNativeListener onWebAndNativeListener) {
        this.onWebAndNativeListener = onWebAndNativeListener;
    }

    @JavascriptInterface
    public String testSyn(Object msg) {
        return msg + "［syn call］";
    }

    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<Object> handler) {
        // Builds a fixed reply of flag 0 and a failure message whatever msg is; JSONObject(map)
        // delivers it to the page as a JSON object.
        Map map = new HashMap<>();
        map.put("flag", 0);
        map.put("msg", "更新失败");
        handler.complete(new JSONObject(map));
    }

    @JavascriptInterface
    public void testNoArgAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete("testNoArgAsyn   called [ asyn call]");
    }

    public String testNever(Object obj) throws JSONException {
        JSONObject jsonObject = (JSONObject) obj;
        return jsonObject.getString("msg") + "[ never call]";
    }


    /**
     * 接收H5页面回调
     */
    /*h5与app的WebView加载完毕进行回调，这个函数请放在H5的加载完成里面*/
    @JavascriptInterface
    public void LoadWebFinish(Object msg, CompletionHandler<String> handler) {
        LogUtil.i("TAG", "JsApi.WebViewFinishLoad:" + msg);
        onWebAndNativeListener.onWebFinishLoad();
        // The listener is told first, then the page receives CODE as the result of its call.
        handler.complete(IContants.CODE);
    }

    /**
     * 页面初始化头部高度,点击头部跳转视频播放页面
     */
    @JavascriptInterface
    public void HeaderViewToPlayView(Object msg, CompletionHandler<String> handler) {
        LogUtil.i("TAG", "JsApi.HeaderViewToPlayView:" + msg);
        onWebAndNativeListener.onHeaderViewToPlayView(msg.toString());
    }

    /**
     * 暂无车辆
     */

    @JavascriptInterface
    public void NoVeh(Object msg, CompletionHandler<String> handler) {
        LogUtil.i("TAG", "JsApi.NoVeh:" + msg);
    }

    /**
     * adas设备校准弹出弹框,点击退出整个小程序应用
     */
    @JavascriptInterface
    public void ExitAdasCalibration(Object msg, CompletionHandler<String> handler) {
        LogUtil.i("TAG", "JsApi.ExitAdasCalibration:" + msg);
        onWebAndNativeListener.onExitAdasCalibration();
    }

    /**
     * 地图上面选中车辆,点击视频按钮，H5将车辆信息发送传给APP
     */
    @JavascriptInterface
    public void MapVeh(Object msg, CompletionHandler<Object> handler) {
        // msg must be JSON that matches Vehicle's fields; malformed JSON makes Gson throw before
        // the listener is reached.
        Vehicle vehicle = new Gson().fromJson(msg.toString(), Vehicle.class);
        LogUtil.i("接收到车辆数据", "" + msg);
        onWebAndNativeListener.onGetVehicleInfo(vehicle);
    }

    /**
     * 登录成功，h5将用户数据传到APP
     */
    @JavascriptInterface
    public void LoginUser(Object msg, CompletionHandler<String> handler) {
        User user = new Gson().fromJson(msg.toString(), User.class);
        LogUtil.i("接收到用户数据", "" + msg);
        onWebAndNativeListener.onGetUserInfo(user);

    }

    /**
     * 头部导航实时视频按钮，h5将视频数据传给APP
     */
    @JavascriptInterface
    public void PlayVideo(Object msg, CompletionHandler<String> handler) {
        Vehicle vehicle = new Gson().fromJson(msg.toString(), Vehicle.class);
        LogUtil.i("接收到用户数据", "" + msg);
        onWebAndNativeListener.onPlayVideo(vehicle);
    }

    //点击头部退出
    @JavascriptInterface
    public void QuitProgram(Object msg, CompletionHandler<String> handler) {
        onWebAndNativeListener.onQuitProgram();
    }

    @JavascriptInterface
    public void HeaderHeight(Object msg, CompletionHandler<String> handler) {
        LogUtil.i("接收到用户数据", "" + msg);
    }

    @JavascriptInterface
    public void CustomCode(Object msg, CompletionHandler<String> handler) {
        handler.complete(IContants.CODE);
    }

    /*是否在搜索框激活情况下，隐藏搜索框,主要是车辆列表页面*/
    @JavascriptInterface
    public void SearchIsShow(Object msg, CompletionHandler<String> handler) {
        // Boolean.parseBoolean gives true only for "true", ignoring case, so values such as "1" or
        // "yes" are passed on as false.
        onWebAndNativeListener.onSearchHight(Boolean.parseBoolean(msg.toString()));
    }

    /**
     * ADAS进行校准绘制的时候，禁止父容器滚动
     */
    @JavascriptInterface
    public void DrawIsShow(Object msg, CompletionHandler<String> handler) {
        onWebAndNativeListener.onDrawIsShow(Boolean.parseBoolean(msg.toString()));
    }
    /**
     * 文件分页搜索传参
     */
    @JavascriptInterface
    public void VideoFileSearch(Object msg, CompletionHandler<String> handler) {
        Log.i("TAG", "JsApi.VideoFileSearch:" + msg);
        Search search = new Gson().fromJson(msg.toString(), Search.class);
        onWebAndNativeListener.onVideoFileSearch(search);
    }

    /*用户权限*/
    @JavascriptInterface
    public void UserPermissions(Object msg, CompletionHandler<Object> handler) {
        Permissions permissions = new Gson().fromJson(msg.toString(), Permissions.class);
        // Gson returns null for empty input, and in that case no permissions are reported.
        if (permissions == null) {
            return;
        }
        LogUtil.i("接收到车辆数据", "" + msg);
        // M02SM01F03    设备校准
        boolean isF01 = false, isF03 = false;
        // Every entry is scanned, so order and duplicates don't matter; for example
        // ["X","M02SM01F03"] gives isF01=false and isF03=true.
        for (int i = 0; i < permissions.getPermissions().size(); i++) {
            if ("M02SM01F01".equals(permissions.getPermissions().get(i))) {
                isF01 = true;
            }
            if ("M02SM01F03".equals(permissions.getPermissions().get(i))) {
                isF03 = true;
            }
        }
        onWebAndNativeListener.onGetPermissions(isF01, isF03);
    }

    public void startLocationService() {
        // Destroys any existing client first, so repeated calls don't leave two clients running.
        stopLocationService();
        mLocationClient = new AMapLocationClient(BoCloudVideoApp.instance);
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Map<String, Object> map = new HashMap<>();
                LogUtil.i("locationed", "" + map.get("flag") + map.get("msg") + map.get("errrorCode"));
                // Null callbacks are ignored, so the previous fix is kept.
                if (aMapLocation != null) {
                    mAMapLocation = aMapLocation;
                }
            }
        });
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 1000 * 3 = 3000 ms, which requests a new high-accuracy fix every 3 seconds.
        mOption.setInterval(1000 * 3);
        mLocationClient.setLocationOption(mOption);
        mLocationClient.startLocation();
    }

    public void stopLocationService() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * 进行导航
     *
     * @param msg : 标注点位坐标{"coordinate":{"lat":"39.950549","lon":"116.400873"}}
     */
    @JavascriptInterface
    public void Navigation(Object msg, CompletionHandler<String> handler) {
        try {
            // Only the coordinate object is read; optString turns it back into a JSON string,
            // which Gson then parses into LocationInfo.
            JSONObject obj = new JSONObject(msg.toString());
            LocationInfo location = new Gson().fromJson(obj.optString("coordinate"), LocationInfo.class);
            Log.i("Navigation", "Navigation: " + new Gson().toJson(location));
            // Without a cached fix the request is dropped and no reply is sent.
            if (mAMapLocation != null) {
                LatLng mCurrentLatLng = new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
                onWebAndNativeListener.onNavigation(location, mCurrentLatLng);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用原生方法进行对讲
     */
    @JavascriptInterface
    public void Intercom(Object msg, CompletionHandler<String> handler) {
        onWebAndNativeListener.onIntercom();
    }

    /**
     * 保存二维码
     */
    @JavascriptInterface
    public void DownloadImage(Object msg, CompletionHandler<Object> handler) {
        Log.i("saveQrcode", "saveQrcode: " + msg.toString());
        // Passes the second comma-separated part, e.g. "AAAA" from "data:image/png;base64,AAAA".
        // If msg has no comma, split returns one element and index 1 throws.
        onWebAndNativeListener.onSaveQrcode(msg.toString().split(",")[1]);
    }

    @JavascriptInterface
    public String testNoArgSyn(Object msg) throws JSONException {
        return "testNoArgSyn called [ syn call]";
    }

    @JavascriptInterface
    public void testMsg(Object msg, CompletionHandler<String> handler) {
    }

    @JavascriptInterface
    public void NavBgColor(Object msg, CompletionHandler<String> handler) {
    }
}
