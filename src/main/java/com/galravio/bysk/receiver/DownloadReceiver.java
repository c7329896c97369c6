/*
 * Handles results sent through ResultReceiver and acts on two result codes. Code 1 installs the
 * APK named in the bundle, code 2 shows a download-failure toast, and all other codes are ignored.
 * To install, it finds the file under IContants.FILE_PATH, builds an ACTION_VIEW intent with the
 * package-archive MIME type and starts it from the application context. That context has no task
 * of its own, so FLAG_ACTIVITY_NEW_TASK is set.
 */
package com.galravio.bysk.receiver;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;

import com.galravio.bysk.R;
import com.galravio.bysk.app.BoCloudVideoApp;
import com.galravio.bysk.app.IContants;
import com.galravio.bysk.utils.ToastUtil;

import java.io.File;

public class DownloadReceiver extends ResultReceiver {
    /**
     * Create a new ResultReceiver to receive download results.
     */
    public DownloadReceiver(Handler handler) {
        // The handler sets the thread that onReceiveResult runs on; a null handler runs it on the
        // sending thread.
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        switch (resultCode) {
            case 1:
                String apkName = resultData.getString("apkName");
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // For code 1, resultData must carry apkName; if the file does not exist, handling
                // ends here without any message.
                final File file = new File(IContants.FILE_PATH + "/" + apkName);
                if (!file.exists()) {
                    return;
                }
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = "com.galravio.bysk_haiweixing.fileProvider";
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(BoCloudVideoApp.getInstance(), authority, file);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On Android 8.0 and later, without permission to install unknown apps, the
                    // settings screen is opened, and the install intent below is still started.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O                                  //在大于等于Build.VERSION_CODES.O的版本上
                            && !BoCloudVideoApp.getInstance().getPackageManager().canRequestPackageInstalls()) { //自安装权限
                        //提示用户开启权限
                        ToastUtil.showShort(R.string.allow_install);
                        startInstallPermissionSettingActivity();
                    }
                } else {
                    uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                BoCloudVideoApp.getInstance().startActivity(intent);
                break;
            case 2:
                ToastUtil.showShort(R.string.download_fail);
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens the unknown-app-sources setting for this fixed package name, not for the one read
        // from the context.
        Uri packageURI = Uri.parse("package:" + "com.galravio.bysk_haiweixing");
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BoCloudVideoApp.getInstance().startActivity(intent);
    }
}
