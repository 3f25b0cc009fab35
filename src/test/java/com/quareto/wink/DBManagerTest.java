package com.quareto.wink;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.quareto.wink.DB.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    private final DBManager db = new DBManager(RuntimeEnvironment.getApplication());

    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext())
            rows.add(cursor.getString(cursor.getColumnIndex("name")) + ":" + cursor.getString(cursor.getColumnIndex("status"))
                    + ":" + cursor.getString(cursor.getColumnIndex("rank")));
        return rows;
    }

    @Test
    public void playerRulesTouchOnlyWhatTheyName() {
        db.open();
        for (String name : new String[]{"a", "b", "c", "d"}) db.addplayer(name);
        db.UpdateItemUse("player", "b", "1");
        assertEquals(Arrays.asList("a:0:0", "c:0:0", "d:0:0"), rows(db.getSpecifiedRecords("player", "status", "0")));

        db.GivingPoints("c", 4);
        assertEquals(Arrays.asList("a:0:0", "b:1:0", "c:0:4", "d:0:0"), rows(db.getAllRecords("player")));
        db.reset_status("player", "rank", "0");
        assertEquals(Arrays.asList("a:0:0", "b:1:0", "c:0:0", "d:0:0"), rows(db.getAllRecords("player")));

        db.delete("player", "name", "a");
        assertEquals(Arrays.asList("b:1:0", "c:0:0", "d:0:0"), rows(db.getAllRecords("player")));
        db.close();
    }
}
