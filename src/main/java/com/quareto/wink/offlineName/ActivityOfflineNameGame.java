/*
 * Runs an offline round of the wink-killer party game. It reads the player and killer counts from
 * the launching intent, picks random player row positions as killers, and lists the players from
 * the database in a two-column grid. Starting a round runs a countdown with a progress bar. Ending
 * it with the button scores the non-killers and shows a city win, while the timer running out
 * scores the killers and shows a killer win. startgame must run before recy and recy_show because
 * both read the killer positions and nameGame, and itemListName is shared by the grid, the summary
 * list and the scoring loops.
 */
package com.quareto.wink.offlineName;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quareto.wink.DB.DBManager;
import com.quareto.wink.R;
import com.quareto.wink.RecyclerView.AdapterNameGame;
import com.quareto.wink.RecyclerView.AdapterNameShow;
import com.quareto.wink.RecyclerView.InterfaceNameGame;
import com.quareto.wink.RecyclerView.ItemListName;
import com.quareto.wink.RecyclerView.ItemListWord;
import com.quareto.wink.library.SSSP;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements InterfaceNameGame, so finishGame is the entry point for ending a round with a result.
 */
public class ActivityOfflineNameGame extends AppCompatActivity implements InterfaceNameGame {
    private String TAG = "ActivityOfflineNameGame_log";
    public LinearLayout ll_game, ll_timer, ll_show;
    public TextView txt_word, tx_timer, txt_status_game, message, txt_rand_game;
    private ProgressBar progressBar;
    private RecyclerView recyclerView, recyclerView_show;
    private List<ItemListWord> itemListWords;
    /**
     * Holds the rows currently on screen; recy and recy_show clear and refill it, and both scoring
     * loops read each row's status and rank from it.
     */
    private List<ItemListName> itemListName = new ArrayList<ItemListName>();
    private DBManager db;
    private AdapterNameGame adapter;
    private AdapterNameShow adapter_show;
    private Button bt_continue, bt_end_all, bt_start_game, bt_end_game;
    public CountDownTimer countDownTimer;
    /**
     * Parsed from member_number; also the exclusive upper bound for the killer positions drawn in
     * startgame.
     */
    private int members_count = 0;
    private int counter = 0;
    private int counterS = 0;
    /**
     * Number of killers, capped at half the members in onCreate.
     */
    private int wink_count;
    private MediaPlayer mPlayer;
    private String member_number, wink_number, nameGame;
    public int round = 0;
    /**
     * Distinct row positions in the player query result that get the killer status; startgame
     * draws them again for each round.
     */
    private ArrayList<Integer> number_random_wink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_name_game);

        db = new DBManager(this);

        bt_continue = findViewById(R.id.bt_continue);
        bt_end_all = findViewById(R.id.bt_end_all);
        bt_start_game = findViewById(R.id.bt_start_game);
        bt_end_game = findViewById(R.id.bt_end_game);
        recyclerView = findViewById(R.id.recyclerview_game);
        recyclerView_show = findViewById(R.id.recyclerview_show);

        ll_game = findViewById(R.id.ll_game);
        ll_timer = findViewById(R.id.ll_timer);
        ll_show = findViewById(R.id.ll_show);
        progressBar = findViewById(R.id.progressBar_game);
        txt_status_game = findViewById(R.id.txt_status_game);
        txt_rand_game = findViewById(R.id.txt_rand_game);
        txt_word = findViewById(R.id.txt_word);
        tx_timer = findViewById(R.id.timer_game);
        message = findViewById(R.id.message);

        itemListWords = new ArrayList<>();

        // The screen stays on while the "sleep" preference is true, which is also its default.
        if (SSSP.getInstance(ActivityOfflineNameGame.this).getBoolean("sleep",true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On first launch the counts come from intent extras; after recreation they come from the
        // saved state.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                member_number = extras.getString("member_number");
                wink_number = extras.getString("wink_number");
            }
        } else {
            member_number = (String) savedInstanceState.getSerializable("member_number");
            wink_number = (String) savedInstanceState.getSerializable("wink_number");
        }

        // Both values must be numeric strings; parseInt throws NumberFormatException on null or
        // non-numeric input.
        members_count = Integer.parseInt(member_number);
        wink_count = Integer.parseInt(wink_number);
        // For example, 7 members and 5 winks gives 7 / 2 = 3 killers. This also keeps wink_count
        // below members_count, so enough distinct positions exist for
        // getRandomNonRepeatingIntegers.
        if (members_count / 2 < wink_count)
            wink_count = members_count / 2;

        // startgame comes first because recy reads number_random_wink and nameGame.
        startgame();

        recy();

        bt_start_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_start_game.setVisibility(View.GONE);
                ll_timer.setVisibility(View.VISIBLE);
                message.setVisibility(View.VISIBLE);
                message.setText("اگر قاتل (کسی که با چشمک بقیه را میکشد) را پیدا کردید روی اسم آن بزنید. اگر هم کسی توسط قاتل کشته شد حذفش کنید");
                tx_timer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                bt_end_game.setVisibility(View.VISIBLE);
                // member_number is passed as the minute count, so the round lasts one minute per
                // member and ticks each second.
                startTimer(member_number, 1000);
            }
        });

        // Starts a new round with freshly drawn killers; round is not reset, so the counter keeps
        // climbing.
        bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_show.setVisibility(View.GONE);
                ll_game.setVisibility(View.VISIBLE);
                bt_start_game.setVisibility(View.VISIBLE);
                bt_end_game.setVisibility(View.GONE);
                startgame();
                recy();
            }

        });

        bt_end_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameGame.equals("")) {
                    reset_item();
                    startgame();
                    recy();
                    tx_timer.setText("");
                    bt_end_game.setText("تمام");
                    bt_start_game.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tx_timer.setVisibility(View.GONE);
                    bt_end_game.setVisibility(View.GONE);
                } else {
                    // City win: each non-killer is passed to GivingPoints with its rank plus 2,
                    // and finishGame(0) then shows the city result.
                    db.open();
                    for (int i = 0; i < itemListName.size(); i++) {
                        if (!itemListName.get(i).getStatus().equals("قاتل")) {
                            itemListName.get(i).setId("0");
                            db.GivingPoints(itemListName.get(i).getName(), (Integer.parseInt(itemListName.get(i).getRank()) + 2));
                        }
                    }
                    db.close();
                    finishGame(0);

                }
            }
        });

        bt_end_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving the game calls reset_status on the player table's rank column with "0"
                // before the activity closes.
                db.open();
                db.reset_status("player", "rank", "0");
                db.close();
                finish();
            }
        });

    }

    private void startgame() {
        // Draws wink_count distinct positions in [0, members_count); the next recy marks the
        // player rows at those positions as killers.
        number_random_wink = getRandomNonRepeatingIntegers(wink_count, 0, members_count);
        // Each round counts its hits and misses from 0, also after one ended by the end button or the timer.
        SSSP.getInstance(this).putInt("count_true", 0);
        SSSP.getInstance(this).putInt("count_wrong", 0);

    // nameGame is the status given to every non-killer row. The branch below shows the
    // out-of-words message and the restart button only when it is empty.
    nameGame = "کارگاه";
        if (nameGame.equals("")) {
        ll_timer.setVisibility(View.VISIBLE);
        tx_timer.setText("کلمه ها تمام شده است یا از قسمت تنظیمات بروزرسانی کنید یا شروع مجدد را بزنید");
        bt_end_game.setText("شروع مجدد");
        bt_start_game.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        bt_end_game.setVisibility(View.VISIBLE);
    }
}


    @Override
    public void finishGame(int type) {
        // Cancelling stops the timer's onFinish from scoring and ending the round a second time
        // after the button has already ended it.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Rebuilds the player list for the one-column summary before the game layout is hidden.
        recy_show();
        ll_game.setVisibility(View.GONE);
        ll_timer.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        ll_show.setVisibility(View.VISIBLE);
        // round counts finished rounds in this activity and is shown as the round number.
        round = round + 1;
        txt_rand_game.setText("راند: " + round);
        // The previous sound's player is released before this round's is made.
        if (mPlayer != null)
            mPlayer.release();
        // 0 means a city win; any other value falls to default, the killer win.
        switch (type) {
            case 0:
                txt_status_game.setText("شهر پیروز است!");
                txt_status_game.setTextColor(getResources().getColor(R.color.Green_A700));
                mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.success);
                mPlayer.start();

                break;
            default:
                txt_status_game.setText("قاتل برنده است!");
                txt_status_game.setTextColor(getResources().getColor(R.color.red_700));
                mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.joker_laugh);
                mPlayer.start();
                break;
       }

    }

    /**
     * Sets the status column to "0" in each word table whose category preference is on, then hides
     * the progress bar.
     */
    private void reset_item() {

        db.open();
        if (SSSP.getInstance(this).getBoolean("place", false)) {
            Log.d(TAG, "SS_place: ");
            db.reset_status("palce", "status", "0");
        }
        if (SSSP.getInstance(this).getBoolean("food", false)) {

            db.reset_status("food", "status", "0");
        }
        if (SSSP.getInstance(this).getBoolean("things", false)) {

            db.reset_status("things", "status", "0");
        }
        progressBar.setVisibility(View.GONE);
        db.close();
    }

    /**
     * Takes one random word from each enabled category table, picks one of them at random, marks
     * it through UpdateItemUse with "1" and returns its name. At least one category preference
     * must be on: with none, arrayList is empty and get throws.
     */
    private String getDB(String p, String f, String s, String t, String both) {
        String name;
        db.open();
        List<ItemListWord> arrayList = new ArrayList<>();
        if (SSSP.getInstance(this).getBoolean("place", false)) {
            Log.d(TAG, "SS_place: ");
            arrayList.add(new ItemListWord("palce", " ", getRandomWord(p)));
        }
        if (SSSP.getInstance(this).getBoolean("food", false)) {
            Log.d(TAG, "SS_food: ");
            arrayList.add(new ItemListWord("food", " ", getRandomWord(f)));
        }
        if (SSSP.getInstance(this).getBoolean("things", false)) {
            Log.d(TAG, "SS_things: ");
            arrayList.add(new ItemListWord("things", " ", getRandomWord(s)));
        }
        if (SSSP.getInstance(this).getBoolean("job", false)) {
            Log.d(TAG, "SS_things: ");
            arrayList.add(new ItemListWord("job", " ", getRandomWord(t)));
        }
        // Math.random() is below 1, so the truncated index stays within 0 to size - 1.
        ItemListWord myRandomItem = arrayList.get((int) (Math.random() * arrayList.size()));
        name = myRandomItem.getName();
        try {
            db.UpdateItemUse(myRandomItem.getTable(), myRandomItem.getName(), "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();
        return name;
    }

    /**
     * Returns the name column of the row given by getRowRandom, or "" when the cursor has no rows.
     */
    private String getRandomWord(String table) {
        String name = "";
        Cursor cursor = db.getRowRandom(table);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("name"));
        }
        return name;
    }

    /**
     * Loads players with status "0" in query order, and row position i gets the killer status when
     * i is in number_random_wink. The adapter and grid are replaced only when rows exist, so an
     * empty result leaves the previous adapter on screen.
     */
    private void recy() {
        db.open();
        Log.d(TAG, "recy: ");
        itemListName.clear();
        Cursor cursor = db.getSpecifiedRecords("player", "status", "0");
        Log.d(TAG, "getSpecifiedRecords.getCount(): " + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String rank = cursor.getString(cursor.getColumnIndex("rank"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // For example, with number_random_wink [2, 0], rows 0 and 2 become killers and
                // every other row gets nameGame.
                boolean isKiller = checkNumberwink(i, number_random_wink);
                Log.d(TAG, "isKiller: " + isKiller);
                if (isKiller)
                    itemListName.add(new ItemListName("0", "قاتل", name, rank));
                else
                    itemListName.add(new ItemListName("0", nameGame, name, rank));

                cursor.moveToNext();
            }
            adapter = new AdapterNameGame(this, this, itemListName, number_random_wink);
            recyclerView.setAdapter(adapter);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ActivityOfflineNameGame.this, 2);
            recyclerView.setLayoutManager(mLayoutManager);
        }
        cursor.close();
        db.close();
    }

    /**
     * Builds the list the same way as recy, but always replaces the summary adapter, even when
     * there are no rows. Killer status comes from row positions, so the summary shows the same
     * killers as the grid only while the query returns the rows in the same order.
     */
    private void recy_show() {
        db.open();
        Log.d(TAG, "recy_show: ");
        itemListName.clear();
        Cursor cursor = db.getSpecifiedRecords("player", "status", "0");
        Log.d(TAG, "cursor.getCount(): " + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String rank = cursor.getString(cursor.getColumnIndex("rank"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                boolean isKiller = checkNumberwink(i, number_random_wink);
                Log.d(TAG, "isKiller: " + isKiller);
                if (isKiller)
                    itemListName.add(new ItemListName("0", "قاتل", name, rank));
                else
                    itemListName.add(new ItemListName("0", nameGame, name, rank));
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        adapter_show = new AdapterNameShow(this, itemListName);
        recyclerView_show.setAdapter(adapter_show);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ActivityOfflineNameGame.this, 1);
        recyclerView_show.setLayoutManager(mLayoutManager);
    }

    public void startTimer(String minutes, final long interval) {
        // This converts minutes to milliseconds, e.g. "6" * 60 * 1000 = 360000. It throws if
        // minutes is not a number.
        long time_m = Long.parseLong(minutes) * 60 * 1000;
        Log.d(TAG, "minutes: " + minutes);
        countDownTimer = new CountDownTimer(time_m, interval) {

            int i = 0;


            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished / 1000;
                // Shows minutes:seconds without zero padding; for example, 125000 ms left gives
                // "2:5".
                tx_timer.setText((millisUntilFinished / 1000 / 60) + ":" + (millis % 60));
                i++;
                // i counts ticks, and progress is ticks over total ticks. Six minutes at 1000 ms
                // gives 360000 / 1000 = 360 ticks, so tick 90 shows 25.
                progressBar.setProgress((int) (i * 100 / (time_m / interval)));
            }

            public void onFinish() {
                i++;
                // The bar is forced to 100 because the last tick can fall short of the full count.
                progressBar.setProgress(100);
                tx_timer.setText("00:00:00");
                Toast.makeText(ActivityOfflineNameGame.this, "Finish", Toast.LENGTH_SHORT).show();
                if (mPlayer != null)
                    mPlayer.release();
                mPlayer = MediaPlayer.create(ActivityOfflineNameGame.this, R.raw.joker_laugh);
                mPlayer.start();
                db.open();
                // time ran out: the killers win and get the points
                for (int i = 0; i < itemListName.size(); i++) {
                    if (itemListName.get(i).getStatus().equals("قاتل")) {
                        itemListName.get(i).setId("0");
                        db.GivingPoints(itemListName.get(i).getName(), (Integer.parseInt(itemListName.get(i).getRank()) + 4));
                    }
                }
                db.close();
                // finishGame(1) takes the killer-win branch after the killers have been passed to
                // GivingPoints with their rank plus 4.
                finishGame(1);
                cancel();
            }
        }.start();

    }

    @Override
    protected void onStop() {
        // Stops the countdown and frees the sound player when the activity is no longer visible.
        // The timer is not restarted by this method. Setting mPlayer to null makes the later null
        // checks in finishGame and onFinish skip the released player.
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Draws values in [0, max) with Math.random and keeps only unseen ones until there are size
     * values, so size must not exceed max. For example, size 2 and max 5 could give [3, 0].
     */
    public static ArrayList<Integer> getRandomNonRepeatingIntegers(int size, int min, int max) {
        ArrayList<Integer> numbers = new ArrayList<>();
        while (numbers.size() < size) {
            int random = (int) (Math.random() * max);
            if (!numbers.contains(random)) {
                numbers.add(random);
            }
        }
        return numbers;
    }

    /**
     * Linear search. number_random.get(i) is unboxed to int, so == compares values rather than
     * Integer identity.
     */
    public boolean checkNumberwink(int num, ArrayList<Integer> number_random) {
        boolean found = false;
        for (int i = 0; i < number_random.size(); i++) {
            if (number_random.get(i) == num) {
                Log.d(TAG, "checkNumberwink: true");
                found = true;
                break;
            }
        }
        return found;
    }
}
