/*
 * Shows the words stored under one category, held in type, as a single-column RecyclerView and
 * lets the user add more. onCreate reads type from the launching intent on a fresh start, or from
 * the saved state after recreation, then recy loads the matching rows from DBManager into
 * itemListName and wraps that list in an AdapterName. Adding a word appends it to the same
 * in-memory list, rebuilds the adapter and writes the word to the database under the same type, so
 * the screen and the stored rows stay in step without reloading.
 */
package com.quareto.wink;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quareto.wink.DB.DBManager;
import com.quareto.wink.RecyclerView.AdapterName;
import com.quareto.wink.RecyclerView.ItemListName;

import java.util.ArrayList;
import java.util.List;

public class ActivityList extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AdapterName adapter;
    /**
     * Backing list handed to every AdapterName built here; recy clears and refills it, and the add
     * button appends to it.
     */
    private List<ItemListName> itemListName = new ArrayList<>();
    private DBManager db;
    private String TAG = "ActivityList_log";

    private EditText ed_input_word;
    private Button bt_add_word, bt_Start_player;
    /**
     * Category key passed to both the database calls and the adapter; it stays "" when the intent
     * carries no extras.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // A null bundle means a fresh start, so type comes from the intent; otherwise the value
        // written by onSaveInstanceState under "type" is reused.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                type = extras.getString("type");
            }
        } else {
            type = (String) savedInstanceState.getSerializable("type");
        }
        db = new DBManager(this);
        recyclerView = findViewById(R.id.recyclerview_list);
        ed_input_word = findViewById(R.id.ed_input_word);
        bt_add_word = findViewById(R.id.bt_add_word);

        // An exception during the first load is printed and swallowed, leaving an empty list while
        // the add button still works.
        try {
            recy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bt_add_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String word = ed_input_word.getText().toString();
                // Only the exact empty string is ignored; text made of spaces is still added.
                if (!word.equals("")){

                    // New entries start with status "0", while rows loaded in recy carry the
                    // status stored in the database.
                    itemListName.add(new ItemListName("",
                            "0", word, ""));
                    adapter = new AdapterName(ActivityList.this, itemListName,type);
                    recyclerView.setAdapter(adapter);
                    GridLayoutManager mLayoutManager = new GridLayoutManager(ActivityList.this, 1);
                    recyclerView.setLayoutManager(mLayoutManager);

                    // The database is opened just for this write and closed again, the same
                    // open/close pairing recy uses.
                    db.open();
                    db.addWord(word,type);
                    db.close();
                    ed_input_word.setText("");
                }
            }

        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
    }

    private void recy() {
        db.open();
        Log.d(TAG, "recy: ");
        // Clearing first keeps a repeated call from duplicating rows.
        itemListName.clear();


        Cursor cursor = db.getAllRecords(type);
        Log.d(TAG, "cursor.getCount(): " + (cursor.getCount()));

        // With zero rows no adapter is set, so the list stays blank until the first word is added.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Reads one row per pass and then advances the cursor; for example, 3 rows give i = 0,
            // 1, 2 and three items.
            for (int i = 0; i < cursor.getCount(); i++) {
                String status = cursor.getString(cursor.getColumnIndex("status"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                Log.d(TAG, "name: " + name);
                itemListName.add(new ItemListName("",
                        status, name, ""));
                cursor.moveToNext();
            }
            adapter = new AdapterName(this, itemListName,type);
            recyclerView.setAdapter(adapter);
            GridLayoutManager mLayoutManager = new GridLayoutManager(ActivityList.this, 1);
            recyclerView.setLayoutManager(mLayoutManager);
        }
        cursor.close();
        db.close();
    }
}
