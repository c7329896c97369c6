package com.galravio.bysk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.galravio.bysk.R;
import com.galravio.bysk.receiver.DownloadReceiver;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private BoCloudVideoApp app = BoCloudVideoApp.getInstance();

    private String receive(int resultCode, String apkName) {
        Bundle data = new Bundle();
        data.putString("apkName", apkName);
        new DownloadReceiver(null).send(resultCode, data);
        return ShadowToast.getTextOfLatestToast();
    }

    private String started() {
        return shadowOf(app).getNextStartedActivity().toUri(0);
    }

    @Test
    public void downloadResultInstallsTheApkOrSaysItFailed() throws Exception {
        // IContants.FILE_PATH was set in the first test: storage stays there
        ShadowEnvironment.setExternalStorageDirectory(new File(IContants.FILE_PATH).getParentFile().toPath());
        new File(IContants.FILE_PATH).mkdirs();
        new File(IContants.FILE_PATH, "update.apk").createNewFile();
        String install = "content://com.galravio.bysk_haiweixing.fileProvider/haiweixing/update.apk#Intent;"
                + "type=application/vnd.android.package-archive;launchFlags=0x10000001;end";
        assertEquals(app.getString(R.string.allow_install), receive(1, "update.apk"));
        assertEquals(install, started());
        assertEquals("package:com.galravio.bysk_haiweixing#Intent;action=android.settings.MANAGE_UNKNOWN_APP_SOURCES;"
                + "launchFlags=0x10000000;end", started());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        receive(1, "update.apk");
        assertEquals(install, started());
        assertEquals(1, ShadowToast.shownToastCount());
        receive(1, "missing.apk");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.download_fail), receive(2, null));
    }
}
