/*
 * Holds app-wide constants: the monitoring server host with its data and video ports, the update
 * base URL, local H5 page URLs, the external storage folder, image resource ids and two flags.
 */
package com.galravio.bysk.app;

import android.os.Environment;

import com.galravio.bysk.R;

public interface IContants {
    /*****   读取版本号加载地址 **********/
    String CODE = "CA416";


    /********************************** 监控平台地址 ******************************************/
     String ADDRESS = "203.0.113.10";                                      //监控正式地址
     int DATA_PORT = 8900;
     int VIDEO_PORT = 8901;
     String UPDATE = "http://203.0.113.20:8294/";

    String HTML_PATH = "file:///android_asset/index.html";                       //本地H5

     String FILE_TIME = "file:///android_asset/index.html#/fileTime";                                        //文件分页WebView

    /**
     * Evaluated once, when the interface is initialised; DownloadReceiver looks for downloaded APK
     * files directly inside this folder.
     */
    String FILE_PATH = Environment.getExternalStorageDirectory() + "/haiweixing";         //文件储存路径

    int IC_LAUNCHER = R.mipmap.ic_launcher_haiweixing;                       //程序图标
    int DEF_VIDEO_BG_1 = R.mipmap.def_video_haiweixing1;                     //默认背景背景图片(两张)
    int DEF_VIDEO_BG_2 = R.mipmap.def_video_haiweixing2;                     //默认背景背景图片(两张)
    int WELCOME = R.mipmap.welcome_haiweixing;                               //欢迎界面图片

    boolean IS_DEBUG = false;               //打开日志
    boolean IS_NEW_AGREEMENT = false;      //是否使用新协议

    int ScreenWidth = 600;
}
