package com.quareto.wink;

import static com.quareto.wink.TestViews.text;
import static com.quareto.wink.TestViews.clickAndGetStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import com.quareto.wink.Activity.ActivityPurchas;
import com.quareto.wink.DB.DBManager;
import com.quareto.wink.library.SSSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bazaar.billing.BazaarBilling;
import wordserver.WordServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final SSSP sssp = SSSP.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void settingsKeepChoicesAndGuardThePaidLists() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("0$", text(activity, R.id.tx_credit));
        activity.findViewById(R.id.sw_place).performClick();
        assertTrue(sssp.getBoolean(MainActivity.SS_place, false));
        activity.findViewById(R.id.check_box_update).performClick();
        assertTrue(sssp.getBoolean(MainActivity.SS_sleep, false));
        assertTrue(((Switch) Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.sw_place)).isChecked());

        Intent food = clickAndGetStarted(activity, R.id.rl_food);
        assertEquals(ActivityList.class.getName(), food.getComponent().getClassName());
        assertEquals("food", food.getStringExtra("type"));

        assertNull(clickAndGetStarted(activity, R.id.rl_place));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_pay).getVisibility());
        assertEquals("باید نرم افزار را خریده باشید", ShadowToast.getTextOfLatestToast());

        assertEquals(ActivityPurchas.class.getName(), clickAndGetStarted(activity, R.id.bt_increase_credit).getComponent().getClassName());
    }

    @Test
    public void purchaseAddsCreditOnlyWhenPaid() {
        ActivityPurchas purchas = Robolectric.setupActivity(ActivityPurchas.class);
        purchas.findViewById(R.id.bt_buy).performClick();
        assertEquals(0, sssp.getInt(MainActivity.moneyKey, 0));
        assertNull(clickAndGetStarted(Robolectric.setupActivity(SettingsActivity.class), R.id.rl_place));

        BazaarBilling.answerNextPurchasePaid();
        purchas.findViewById(R.id.bt_buy).performClick();
        assertEquals(1000, sssp.getInt(MainActivity.moneyKey, 0));
        assertEquals("1000$", text(purchas, R.id.tx_credit_purchas));
        Intent place = clickAndGetStarted(Robolectric.setupActivity(SettingsActivity.class), R.id.rl_place);
        assertEquals("place", place.getStringExtra("type"));
    }

    @Test
    public void wordUpdateStoresServerWordsAndCharges() throws Exception {
        WordServer server = WordServer.start(0, Paths.get("stubs/words.txt"));
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("SSSP", Context.MODE_PRIVATE).edit()
                    .putString("update_url", "http://127.0.0.1:" + server.port() + "/update_wink.php").commit();
            SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
            activity.findViewById(R.id.up_food).performClick();
            for (int i = 0; i < 500 && sssp.getInt(MainActivity.number_update, 0) == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(-1000, sssp.getInt(MainActivity.moneyKey, 0));
            assertEquals(1, sssp.getInt(MainActivity.number_update_food, 0));
            assertEquals(1, sssp.getInt(MainActivity.number_update, 0));
            assertEquals("-1000$", text(activity, R.id.tx_credit));
            DBManager db = new DBManager(activity);
            db.open();
            Cursor cursor = db.getAllRecords("food");
            List<String> words = new ArrayList<>();
            while (cursor.moveToNext()) words.add(cursor.getString(cursor.getColumnIndex("name")));
            db.close();
            assertEquals(Arrays.asList("قورمه سبزی", "کباب", "آش رشته", "زرشک پلو", "فسنجان"), words);
        } finally {
            server.stop();
        }
    }

    @Test
    public void wordUpdateNeedsNetworkAndCredit() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        sssp.putInt(MainActivity.moneyKey, -2000);
        activity.findViewById(R.id.up_place).performClick();
        assertEquals("موجودی ناکافی", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_up).getVisibility());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.up_job).performClick();
        assertEquals("اینترنت روشن کنید!", ShadowToast.getTextOfLatestToast());
        assertEquals(-2000, sssp.getInt(MainActivity.moneyKey, 0));
        assertFalse(sssp.getInt(MainActivity.number_update, 0) > 0);
    }
}
