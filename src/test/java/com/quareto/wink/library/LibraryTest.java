package com.quareto.wink.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.quareto.wink.MainActivity;
import com.quareto.wink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(ViewGroup group, int... path) {
        for (int i = 0; i < path.length - 1; i++) group = (ViewGroup) group.getChildAt(path[i]);
        return ((TextView) group.getChildAt(path[path.length - 1])).getText().toString();
    }

    @Test
    public void supportScreenOpensTelegramMailAndCallAndGoesUp() {
        Intent intent = new Intent().putExtra("main_description", "پشتیبانی").putExtra("telegram_address", "https://t.me/wink")
                .putExtra("telegram_text", "تلگرام").putExtra("email_address", "help@wink.example").putExtra("email_text", "ایمیل")
                .putExtra("number_support", "02100000000").putExtra("number_text", "تماس");
        SSCallSupport activity = Robolectric.buildActivity(SSCallSupport.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("پشتیبانی", text(rows, 0, 0));
        assertEquals("تلگرام", text(rows, 1, 1, 0));
        assertEquals("ایمیل", text(rows, 2, 1, 0));
        assertEquals("تماس", text(rows, 3, 1, 0));

        rows.getChildAt(1).performClick();
        Intent telegram = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/wink", telegram.getDataString());
        rows.getChildAt(2).performClick();
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("help@wink.example", mail.getData().getSchemeSpecificPart());
        rows.getChildAt(3).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:02100000000", call.getDataString());

        // The host does no task navigation here: the arrow is handled, towards the manifest's parent.
        assertTrue(shadow.clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    @Test
    public void recreatedScreensKeepTheirTexts() {
        Intent intent = new Intent().putExtra("main_description", "پشتیبانی").putExtra("telegram_address", "https://t.me/wink");
        SSCallSupport support = Robolectric.buildActivity(SSCallSupport.class, intent).setup().recreate().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) support.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("پشتیبانی", text(rows, 0, 0));
        rows.getChildAt(1).performClick();
        assertEquals("https://t.me/wink", shadowOf(support).getNextStartedActivity().getDataString());

        intent = new Intent().putExtra("STRING_I_NEED", "delete").putExtra("msg", "مطمئنید؟").putExtra("yes", "بله");
        SSDialog dialog = Robolectric.buildActivity(SSDialog.class, intent).setup().recreate().get();
        ViewGroup parent = dialog.findViewById(R.id.parent);
        assertEquals("مطمئنید؟", text(parent, 1));
        ((ViewGroup) parent.getChildAt(2)).getChildAt(1).performClick();
        assertEquals("delete", shadowOf(dialog).getResultIntent().getStringExtra("result"));
    }

    private static SSDialog answer(boolean yes) {
        Intent intent = new Intent().putExtra("STRING_I_NEED", "delete").putExtra("tv_inDate", "حذف")
                .putExtra("msg", "مطمئنید؟").putExtra("yes", "بله").putExtra("no", "خیر");
        SSDialog dialog = Robolectric.buildActivity(SSDialog.class, intent).setup().get();
        ViewGroup parent = dialog.findViewById(R.id.parent);
        assertEquals("حذف", text(parent, 0));
        assertEquals("مطمئنید؟", text(parent, 1));
        assertEquals("خیر", text(parent, 2, 0));
        assertEquals("بله", text(parent, 2, 1));
        ((ViewGroup) parent.getChildAt(2)).getChildAt(yes ? 1 : 0).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals("delete", shadowOf(dialog).getResultIntent().getStringExtra("result"));
        return dialog;
    }

    @Test
    public void dialogReturnsItsAnswer() {
        assertEquals(Activity.RESULT_OK, shadowOf(answer(true)).getResultCode());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(answer(false)).getResultCode());
    }

    @Test
    public void helpers() {
        assertTrue(SSHelper.connect(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(SSHelper.connect(app));

        SSHelper.SSToast(app, "سلام");
        assertEquals("سلام", text((ViewGroup) ShadowToast.getLatestToast().getView(), 0));

        SSHelper.SSNotifi(app, "عنوان", "متن", "https://wink.example/news", "news");
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertEquals("https://wink.example/news", shadowOf(notification.contentIntent).getSavedIntent().getDataString());

        assertEquals(new ComponentName("com.quareto.wink", "com.quareto.wink.ActivityMain"), SSHelper.SSGetPackageName(app));

        assertFalse(SSHelper.isMyServiceRunning(SSHelper.class, app));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SSHelper.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        assertTrue(SSHelper.isMyServiceRunning(SSHelper.class, app));
    }

    @Test
    public void fieldsTakeTheBundledFont() {
        for (TextView view : new TextView[]{new SSTextView(app), new SSEditeText(app)}) {
            Typeface font = view.getTypeface();
            assertTrue(font != null && font != Typeface.DEFAULT);
        }
    }
}
