package com.quareto.wink.fcm;

import static com.quareto.wink.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.quareto.wink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OnlineActivityTest {
    @Test
    public void showsExtrasAndSavedNameAndAsksForTheToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
        app.getSharedPreferences("fcm.OnlineActivity", Context.MODE_PRIVATE).edit().putString("name", "مریم").commit();
        Intent intent = new Intent().putExtra("title", "سلام").putExtra("body", "بازی");
        OnlineActivity activity = Robolectric.buildActivity(OnlineActivity.class, intent).setup().get();

        String msg = text(activity, R.id.text_msg);
        assertTrue(msg.contains("key: title value:سلام\n") && msg.contains("key: body value:بازی\n"));
        assertEquals("مریم", text(activity, R.id.edt_name));

        // No Google servers here: the token request ends in its failure branch.
        for (int i = 0; i < 250 && !logged("Fetching FCM registration token failed"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(logged("Fetching FCM registration token failed"));
        activity.findViewById(R.id.btn_subscribe).performClick();
        assertTrue(logged("FcmTocken: null"));
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("OnlineActivity_log").stream().anyMatch(item -> item.msg.equals(msg));
    }
}
