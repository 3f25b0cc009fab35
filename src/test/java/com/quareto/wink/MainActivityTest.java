package com.quareto.wink;

import static com.quareto.wink.TestViews.clickAndGetStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quareto.wink.Activity.ActivityLearning;
import com.quareto.wink.library.SSSP;
import com.quareto.wink.offlineName.ActivityOfflineName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainMenuShowsVersionTurnsFoodOnOnceAndOpensScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("1.2", ((TextView) activity.findViewById(R.id.tx_version)).getText().toString());
        SSSP sssp = SSSP.getInstance(activity);
        assertTrue(sssp.getBoolean(MainActivity.SS_food, false));
        assertFalse(sssp.getBoolean(MainActivity.SS_first, true));

        sssp.putBoolean(MainActivity.SS_food, false);
        Robolectric.setupActivity(MainActivity.class);
        assertFalse(sssp.getBoolean(MainActivity.SS_food, true));

        assertEquals(ActivityOfflineName.class.getName(), clickAndGetStarted(activity, R.id.bt_start_offline).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), clickAndGetStarted(activity, R.id.bt_setting).getComponent().getClassName());
        Intent learning = clickAndGetStarted(activity, R.id.bt_learning);
        assertEquals(ActivityLearning.class.getName(), learning.getComponent().getClassName());
        ActivityLearning screen = Robolectric.buildActivity(ActivityLearning.class, learning).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tx_learning)).getText().toString().contains("قاتل"));
    }

    @Test
    public void onlineButtonOpensCompanionAppOrItsStorePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("https://cafebazaar.ir/app/com.quareto.spy", clickAndGetStarted(activity, R.id.bt_start_online).getDataString());

        ComponentName spy = new ComponentName("com.quareto.spy", "com.quareto.spy.Main");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(spy);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(spy, launcher);
        assertEquals(spy, clickAndGetStarted(activity, R.id.bt_start_online).getComponent());
    }

    @Test
    public void updateDownloadsThenOffersInstall() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.bt_up).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(MainActivity.file_update, shadowOf(request).getUri().toString());
        assertEquals("wink.apk", shadowOf(request).getTitle().toString());

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("دانلود شد!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_up).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_instal).getVisibility());

        Intent install = clickAndGetStarted(activity, R.id.bt_instal);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("Download/wink.apk"));
    }
}
