/*
 * Checks the player setup screen of the offline name game: names typed and added are stored and
 * still listed after a restart, and the start button needs at least three players before it opens
 * ActivityOfflineNameGame with the player and killer counts as string extras. The killer count is
 * kept between 1 and a cap that is 2 for five players. The helpers add() and click() type names
 * and tap buttons through the real views.
 */
package com.quareto.wink.offlineName;

import static com.quareto.wink.TestViews.row;
import static com.quareto.wink.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quareto.wink.DB.DBManager;
import com.quareto.wink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityOfflineNameTest {

    /**
     * Each name is typed into the input and added with one tap, so an empty string exercises the
     * add button with no text.
     */
    private static void add(ActivityOfflineName activity, String... names) {
        for (String name : names) {
            ((EditText) activity.findViewById(R.id.et_input_player)).setText(name);
            activity.findViewById(R.id.bt_add_player).performClick();
        }
    }

    private static void click(ActivityOfflineName activity, int id, int times) {
        for (int i = 0; i < times; i++) activity.findViewById(id).performClick();
    }

    @Test
    public void playersAreKeptAndTheStartNeedsThree() {
        ActivityOfflineName activity = Robolectric.setupActivity(ActivityOfflineName.class);
        add(activity, "علی", "", "سارا");
        RecyclerView list = activity.findViewById(R.id.recyclerview_player);
        // The empty middle name was not added, leaving two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        activity.findViewById(R.id.bt_start_player).performClick();
        assertEquals("باید حداقل 3 نفر باشید!", ShadowToast.getTextOfLatestToast());
        // With two players the start is refused with a toast and no activity is launched.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Ticking the checkbox of row 1, the second name added, makes it the first stored record
        // with status "1".
        row(list, 1).findViewById(R.id.ch_name_recy).performClick();
        DBManager db = new DBManager(activity);
        db.open();
        Cursor cursor = db.getSpecifiedRecords("player", "status", "1");
        cursor.moveToFirst();
        assertEquals("سارا", cursor.getString(cursor.getColumnIndex("name")));
        db.close();

        // A new activity instance still lists both names, so the list is read back from the
        // database.
        activity = Robolectric.setupActivity(ActivityOfflineName.class);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerview_player)).getAdapter().getItemCount());
        add(activity, "رضا");
        activity.findViewById(R.id.bt_start_player).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityOfflineNameGame.class.getName(), game.getComponent().getClassName());
        // The three players and the starting killer count of 1 are sent to the game as strings.
        assertEquals("3", game.getStringExtra("member_number"));
        assertEquals("1", game.getStringExtra("wink_number"));
    }

    @Test
    public void killerCountStaysWithinOneAndHalfThePlayers() {
        ActivityOfflineName activity = Robolectric.setupActivity(ActivityOfflineName.class);
        add(activity, "a", "b", "c", "d", "e");
        // One plus tap raises the count from 1 to 2; with five players a second tap is refused.
        click(activity, R.id.plus_wink, 1);
        assertEquals("2", text(activity, R.id.number_wink));
        // Clearing toasts first ensures the asserted toast comes from the refused tap.
        ShadowToast.reset();
        click(activity, R.id.plus_wink, 1);
        assertEquals("مجاز نیست!", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(activity, R.id.number_wink));
        // Three minus taps from 2 stop at 1, the lower bound.
        click(activity, R.id.nev_wink, 3);
        assertEquals("1", text(activity, R.id.number_wink));

        // The random button shows "?" in place of a number, yet the count sent to the game is a
        // real number within the same 1 to 2 range.
        click(activity, R.id.random_wink, 1);
        assertEquals("?", text(activity, R.id.number_wink));
        activity.findViewById(R.id.bt_start_player).performClick();
        int winks = Integer.parseInt(shadowOf(activity).getNextStartedActivity().getStringExtra("wink_number"));
        assertTrue(winks >= 1 && winks <= 2);
    }
}
