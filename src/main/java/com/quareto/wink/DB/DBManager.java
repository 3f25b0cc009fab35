package com.quareto.wink.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's database: the player table and one word table per category. Status "0" is in play /
 * not yet used, "1" left out / used; rank is a numeric string.
 */
public class DBManager {
    private static final String DB_NAME = "wink.db";
    private static final int DB_VERSION = 1;
    private static final String[] WORD_TABLES = {"place", "food", "things", "job"};

    private DatabaseHelper helper;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        helper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE player (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, status TEXT, rank TEXT)");
            for (String table : WORD_TABLES)
                db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, status TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public Cursor getAllRecords(String table) {
        return database.query(table, null, null, null, null, null, "id");
    }

    public Cursor getSpecifiedRecords(String table, String column, String value) {
        return database.query(table, null, column + " = ?", new String[]{value}, null, null, "id");
    }

    public Cursor getRowRandom(String table) {
        return database.query(table, null, "status = ?", new String[]{"0"}, null, null, "RANDOM()", "1");
    }

    public void addWord(String word, String table) {
        ContentValues values = new ContentValues();
        values.put("name", word);
        values.put("status", "0");
        database.insert(table, null, values);
    }

    public void addplayer(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("status", "0");
        values.put("rank", "0");
        database.insert("player", null, values);
    }

    public void UpdateItemUse(String table, String name, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        database.update(table, values, "name = ?", new String[]{name});
    }

    public void delete(String table, String column, String value) {
        database.delete(table, column + " = ?", new String[]{value});
    }

    public void GivingPoints(String name, int rank) {
        ContentValues values = new ContentValues();
        values.put("rank", String.valueOf(rank));
        database.update("player", values, "name = ?", new String[]{name});
    }

    public void reset_status(String table, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        database.update(table, values, null, null);
    }

    public void update_tables(String table, JSONArray words) throws JSONException {
        for (int i = 0; i < words.length(); i++)
            addWord(words.getJSONObject(i).getString("name"), table);
    }
}
