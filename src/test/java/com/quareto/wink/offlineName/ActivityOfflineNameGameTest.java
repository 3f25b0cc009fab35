/*
 * Drives the offline name game activity under Robolectric with five stored players, checking how
 * rounds end, the ranks saved for each player and how many sound players stay unreleased. Each
 * test starts the activity with a killer count and uses peek() to learn which board rows are
 * killers by tapping each name twice. It then taps the start button and plays a round by tapping
 * names, delete icons or end buttons. ranks() reads the player table back so assertRanks() can
 * compare each board row with PLAYERS by index. Every MediaPlayer the activity creates is
 * collected in players so livePlayers() can count those not yet released.
 */
package com.quareto.wink.offlineName;

import static com.quareto.wink.TestViews.row;
import static com.quareto.wink.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quareto.wink.DB.DBManager;
import com.quareto.wink.R;
import com.quareto.wink.library.SSSP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityOfflineNameGameTest {
    /**
     * The text a row shows on its first tap when that player drew the killer role; peek() compares
     * against it.
     */
    private static final String KILLER = "قاتل";
    private static final String[] PLAYERS = {"a", "b", "c", "d", "e"};
    private ActivityOfflineNameGame game;
    private RecyclerView board;
    /**
     * Filled by the create listener with the shadow of each MediaPlayer the activity makes, across
     * every round of a test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void storePlayersAndPlayableSounds() {
        // Every sound source reports a 100 ms duration and no preparation delay, so a sound can
        // finish well inside the one-second idle of livePlayers().
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The five names are stored before the activity starts, and ranks() later reads the ranks
        // back from these same records.
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        for (String name : PLAYERS) db.addplayer(name);
        db.close();
    }

    private void start(String winks) {
        // Both counts are passed as strings; winks is the number of killers drawn per round, as
        // the first test confirms with 2.
        Intent intent = new Intent().putExtra("member_number", "5").putExtra("wink_number", winks);
        game = Robolectric.buildActivity(ActivityOfflineNameGame.class, intent).setup().get();
        board = game.findViewById(R.id.recyclerview_game);
    }

    private TextView name(int position) {
        return row(board, position).findViewById(R.id.txt_name_game);
    }

    /** Each player peeks at their role (one tap shows it, the next hides it); returns the killers. */
    private List<Integer> peek() {
        List<Integer> killers = new ArrayList<>();
        for (int i = 0; i < board.getAdapter().getItemCount(); i++) {
            name(i).performClick();
            // Only the text after the first tap is checked, and any text other than KILLER counts
            // the row as a citizen; the second tap hides the role again before the round starts.
            if (name(i).getText().toString().equals(KILLER)) killers.add(i);
            name(i).performClick();
        }
        return killers;
    }

    /** Players not yet released once every short sound has had time to play. */
    private long livePlayers() {
        // Advancing the main looper one second lets each 100 ms sound finish, and a shadow in
        // state END has been released, so the count is of players still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return players.stream().filter(shadow -> shadow.getState() != ShadowMediaPlayer.State.END).count();
    }

    /**
     * Maps each stored name to its rank column as a string; a repeated name would keep the last
     * row read.
     */
    private Map<String, String> ranks() {
        DBManager db = new DBManager(game);
        db.open();
        Cursor cursor = db.getAllRecords("player");
        Map<String, String> ranks = new HashMap<>();
        while (cursor.moveToNext())
            ranks.put(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("rank")));
        db.close();
        return ranks;
    }

    /**
     * Row index i stands for PLAYERS[i], so this holds only while the board lists players in the
     * order they were stored.
     */
    private void assertRanks(List<Integer> killers, String killerRank, String cityRank) {
        Map<String, String> ranks = ranks();
        for (int i = 0; i < PLAYERS.length; i++)
            assertEquals(killers.contains(i) ? killerRank : cityRank, ranks.get(PLAYERS[i]));
    }

    @Test
    public void cityWinsByNamingEveryKillerThenKillersWinByMisses() {
        start("2");
        assertEquals(5, board.getAdapter().getItemCount());
        List<Integer> killers = peek();
        assertEquals(2, killers.size());
        game.findViewById(R.id.bt_start_game).performClick();
        // Tapping every killer found by peek() ends the round: the game panel hides and the show
        // panel lists all five players.
        for (int killer : killers) name(killer).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_show).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.ll_game).getVisibility());
        assertEquals("شهر پیروز است!", text(game, R.id.txt_status_game));
        assertEquals("راند: 1", text(game, R.id.txt_rand_game));
        assertEquals(5, ((RecyclerView) game.findViewById(R.id.recyclerview_show)).getAdapter().getItemCount());
        assertRanks(killers, "0", "2");

        // Continue returns to the game panel with a fresh draw, so round2 may differ from killers.
        game.findViewById(R.id.bt_continue).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_game).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.bt_start_game).getVisibility());
        List<Integer> round2 = peek();
        game.findViewById(R.id.bt_start_game).performClick();
        int misses = 0;
        // Taps the first two rows that are not round-2 killers; with two killers these two misses
        // end the round as a killers' win.
        for (int i = 0; misses < 2; i++)
            if (!round2.contains(i)) {
                name(i).performClick();
                misses++;
            }
        assertEquals("قاتل برنده است!", text(game, R.id.txt_status_game));
        assertEquals("راند: 2", text(game, R.id.txt_rand_game));
        Map<String, String> ranks = ranks();
        for (int i = 0; i < PLAYERS.length; i++) {
            // Worked: a citizen in round 1 (2) who is a killer in round 2 expects 6, a killer in
            // both expects 4, and a round-2 citizen keeps the round-1 value.
            int before = killers.contains(i) ? 0 : 2;
            assertEquals(String.valueOf(round2.contains(i) ? before + 4 : before), ranks.get(PLAYERS[i]));
        }
        assertEquals(1, livePlayers());

        // Ending the whole game closes the activity and resets every stored rank to 0.
        game.findViewById(R.id.bt_end_all).performClick();
        assertTrue(game.isFinishing());
        assertRanks(killers, "0", "0");
    }

    @Test
    public void timerRunningOutIsAKillersWin() {
        start("1");
        List<Integer> killers = peek();
        game.findViewById(R.id.bt_start_game).performClick();
        // Five minutes and one second pass with no tap; the round ends as a killers' win, giving
        // the single killer 4 and each citizen 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
        assertEquals("قاتل برنده است!", text(game, R.id.txt_status_game));
        assertRanks(killers, "4", "0");
        assertEquals(1, livePlayers());
    }

    @Test
    public void aKillerFoundByDeleteCountsOnce() {
        start("2");
        int killer = peek().get(0);
        game.findViewById(R.id.bt_start_game).performClick();
        // One killer's delete icon is tapped twice and its name three times; had any repeat
        // counted as another find, both killers would be found and the game panel would hide, and
        // the board keeps all five rows.
        View delete = row(board, killer).findViewById(R.id.img_delete_gamer);
        delete.performClick();
        delete.performClick();
        for (int tap = 0; tap < 3; tap++) name(killer).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_game).getVisibility());
        assertEquals(5, board.getAdapter().getItemCount());
    }

    @Test
    public void endButtonIsACityWinAndKeepsNoMissForTheNextRound() {
        // The stored sleep flag set to true makes the activity keep the screen on, which is
        // checked through the window flags.
        SSSP.getInstance(RuntimeEnvironment.getApplication()).putBoolean("sleep", true);
        start("2");
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        List<Integer> killers = peek();
        game.findViewById(R.id.bt_start_game).performClick();
        int citizen = 0;
        while (killers.contains(citizen)) citizen++;
        name(citizen).performClick();
        game.findViewById(R.id.bt_end_game).performClick();
        assertEquals("شهر پیروز است!", text(game, R.id.txt_status_game));
        assertRanks(killers, "0", "2");

        game.findViewById(R.id.bt_continue).performClick();
        List<Integer> round2 = peek();
        game.findViewById(R.id.bt_start_game).performClick();
        citizen = 0;
        while (round2.contains(citizen)) citizen++;
        // A single miss in round 2 leaves the round running, so the round-1 miss was not carried
        // over; with two killers a second miss ends the round, as in the first test.
        name(citizen).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_game).getVisibility());
    }

    @Test
    public void deletingNearTheEndCountsAsAMiss() {
        start("1");
        int killer = peek().get(0);
        game.findViewById(R.id.bt_start_game).performClick();
        for (int removed = 0; removed < 4; removed++) {
            assertEquals(View.VISIBLE, game.findViewById(R.id.ll_game).getVisibility());
            assertEquals(Math.max(2, 5 - removed), board.getAdapter().getItemCount());
            // Row 0 is deleted unless it holds the killer, in which case row 1 is.
            int citizen = killer == 0 ? 1 : 0;
            row(board, citizen).findViewById(R.id.img_delete_gamer).performClick();
            // A deleted row above the killer shifts its index down; trace with killer 2: row 0
            // goes (killer 1), row 0 goes (killer 0), then row 1 twice, the last delete made with
            // only two rows left and ending the round as a killers' win.
            if (killer > citizen && removed < 3) killer--;
        }
        assertEquals("قاتل برنده است!", text(game, R.id.txt_status_game));
    }

    @Test
    public void drawnKillersAreDistinctAndInRange() {
        // The activity is started only to have an instance for checkNumberwink.
        start("1");
        for (int size = 0; size <= 5; size++) {
            // Sizes 0 to 5 cover an empty draw and one that takes every value in [0, 5).
            ArrayList<Integer> drawn = ActivityOfflineNameGame.getRandomNonRepeatingIntegers(size, 0, 5);
            assertEquals(size, new HashSet<>(drawn).size());
            for (int value : drawn) {
                assertTrue(value >= 0 && value < 5);
                // checkNumberwink is true for every drawn value and false for 5, which lies
                // outside the range and so is never drawn.
                assertTrue(game.checkNumberwink(value, drawn));
            }
            assertFalse(game.checkNumberwink(5, drawn));
        }
    }
}
