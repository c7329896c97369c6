/*
 * Shows a short toast through the application instance, so it needs BoCloudVideoApp.onCreate to
 * have run.
 */
package com.galravio.bysk.utils;

import android.widget.Toast;

import com.galravio.bysk.app.BoCloudVideoApp;

public class ToastUtil {
    public static void showShort(int resId) {
        Toast.makeText(BoCloudVideoApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
