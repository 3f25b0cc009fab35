/*
 * Lets the user build a list of players for an offline game and pick how many of them are winkers,
 * then opens ActivityOfflineNameGame. Each added name is saved through DBManager and shown in a
 * one-column RecyclerView. On start, recy reloads the stored players into the shared itemListName.
 * The wink buttons use that list's size to keep wink_number between 1 and half the player count.
 * The start button sends the player count and wink_number as string extras, and only with three or
 * more players.
 */
package com.quareto.wink.offlineName;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quareto.wink.DB.DBManager;
import com.quareto.wink.R;
import com.quareto.wink.RecyclerView.AdapterName;
import com.quareto.wink.RecyclerView.ItemListName;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActivityOfflineName extends AppCompatActivity {

    private EditText et_input_player;
    private Button bt_add_player;
    private Button bt_Start_player;
    private RecyclerView recyclerView;
    /**
     * The adapter shows this list, and its size drives the wink limits and the start check, so
     * recy and the add button must keep it in step with the database.
     */
    private List<ItemListName> itemListName = new ArrayList<>();
    private AdapterName adapter;
    private DBManager db;
    private String TAG = "OfflineNameActivity_log";
    TextView plus_member;
    TextView nev_member;
    EditText et_number_member;
    TextView plus_wink;
    TextView nev_wink;
    TextView random_wink;
    EditText et_number_wink;
    /**
     * Starts at 1, is changed only by the plus, minus and random handlers, and is read when the
     * game starts.
     */
    private int wink_number = 1;
    Button name_game;
    Button start_game_offline;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_name);

        db = new DBManager(this);
        et_input_player = findViewById(R.id.et_input_player);
        bt_add_player = findViewById(R.id.bt_add_player);
        bt_Start_player = findViewById(R.id.bt_start_player);
        recyclerView = findViewById(R.id.recyclerview_player);
        start_game_offline =findViewById(R.id.start_game_offline);
        name_game =findViewById(R.id.name_game);

        plus_wink = findViewById(R.id.plus_wink);
        nev_wink = findViewById(R.id.nev_wink);
        random_wink = findViewById(R.id.random_wink);

        et_number_wink = findViewById(R.id.number_wink);
        plus_wink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "itemListName.size(): " + itemListName.size());
                Log.d(TAG, "wink_number: " + wink_number);
                // at most half of the players may be winkers
                int maxWinkNumber = itemListName.size() / 2;
                // With 5 players the cap is 5/2 = 2, so one tap raises 1 to 2 and later taps only
                // show the toast. Removing players later does not lower a count already chosen.
                if (maxWinkNumber > wink_number) {
                    wink_number += 1;
                } else {
                    Toast.makeText(ActivityOfflineName.this, "مجاز نیست!", Toast.LENGTH_SHORT).show();
                }
                et_number_wink.setText(String.valueOf(wink_number));
            }
        });
        nev_wink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps at least one winker; at 1 the tap only shows the toast.
                if (wink_number > 1) {
                    wink_number -= 1;
                }else {
                    Toast.makeText(ActivityOfflineName.this, "مجاز نیست!", Toast.LENGTH_SHORT).show();
                }
                et_number_wink.setText(String.valueOf(wink_number));
            }

        });

        random_wink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random random = new Random();
                int max = itemListName.size()/2;
                int min = 1;
                // With fewer than 2 players max is 0, and the bound passed to nextInt would be 0,
                // which Random rejects with an exception, so the handler stops here.
                if (max < min) {
                    Toast.makeText(ActivityOfflineName.this, "مجاز نیست!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For 7 players max is 3, nextInt(3) gives 0 to 2, and adding min gives a count
                // from 1 to 3.
                wink_number = random.nextInt((max - min) + 1) + min;
                // the chosen count stays hidden
                et_number_wink.setText("?");

            }
        });


        // A database failure in recy is only logged, so the screen still opens with whatever list
        // recy managed to build.
        try {
            recy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bt_add_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = et_input_player.getText().toString();
                // Blank input is ignored. Duplicate names are not checked, so the same name can be
                // added twice.
                if (!s.equals("")){
                    // New players get status "0", the same default recy writes back for rows with
                    // no status.
                    itemListName.add(new ItemListName("","0",s,""));

                    // Each add builds a fresh adapter and layout manager over the same list
                    // instead of notifying the existing adapter.
                    adapter = new AdapterName(ActivityOfflineName.this, itemListName, "player");

                    recyclerView.setAdapter(adapter);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityOfflineName.this, 1);

                    recyclerView.setLayoutManager(gridLayoutManager);

                    db.open();
                    db.addplayer(s);
                    db.close();
                    et_input_player.setText("");
                }
            }
        });
        bt_Start_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least three players. The counts below are sent as strings, so the
                // receiving screen has to parse them.
                if (itemListName.size()>2){
                    Intent i = new Intent(ActivityOfflineName.this,ActivityOfflineNameGame.class);
                    i.putExtra("member_number",String.valueOf(itemListName.size()));
                    i.putExtra("wink_number",String.valueOf(wink_number));
                    startActivity(i);
                }else {
                    Toast.makeText(getBaseContext(), "باید حداقل 3 نفر باشید!", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Rebuilds itemListName from every row of the "player" table, reading the status and name
     * columns. If the table is empty, the list is cleared but the adapter is not replaced, so an
     * earlier adapter simply shows no rows.
     */
    private void recy() {
        db.open();
        Log.d(TAG, "recy: ");
        itemListName.clear();
        Cursor c = db.getAllRecords("player");
        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                String status = c.getString(c.getColumnIndex("status"));
                String name = c.getString(c.getColumnIndex("name"));

                // missing status is stored back as "0"
                if (status == null || status.isEmpty()) {
                    status = "0";
                    db.open();
                    try {
                        db.UpdateItemUse("player", name, "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    db.close();
                }
                itemListName.add(new ItemListName("", status, name, ""));
                c.moveToNext();
            }
            adapter = new AdapterName(ActivityOfflineName.this, itemListName, "player");

            recyclerView.setAdapter(adapter);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityOfflineName.this, 1);

            recyclerView.setLayoutManager(gridLayoutManager);
        }

        c.close();
        db.close();
    }

    /**
     * Reloads the list from the database and redraws it. If no rows were ever loaded and no player
     * was added, adapter is still null, and the catch absorbs the resulting exception.
     */
    public void refreshAdapter() {
        recy();
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
