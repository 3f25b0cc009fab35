package com.quareto.wink;

import static com.quareto.wink.TestViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quareto.wink.DB.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

    private static ActivityList start() {
        Intent intent = new Intent().putExtra("type", "food");
        return Robolectric.buildActivity(ActivityList.class, intent).setup().get();
    }

    private static List<String> stored(ActivityList activity) {
        DBManager db = new DBManager(activity);
        db.open();
        Cursor cursor = db.getAllRecords("food");
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext())
            rows.add(cursor.getString(cursor.getColumnIndex("name")) + ":" + cursor.getString(cursor.getColumnIndex("status")));
        db.close();
        return rows;
    }

    @Test
    public void wordsAreAddedTickedDeletedAndKept() {
        ActivityList activity = start();
        EditText input = activity.findViewById(R.id.ed_input_word);
        for (String word : new String[]{"کباب", "", "آش"}) {
            input.setText(word);
            activity.findViewById(R.id.bt_add_word).performClick();
        }
        RecyclerView list = activity.findViewById(R.id.recyclerview_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("کباب:0", "آش:0"), stored(activity));

        row(list, 1).findViewById(R.id.ch_name_recy).performClick();
        assertEquals(Arrays.asList("کباب:0", "آش:1"), stored(activity));

        row(list, 0).findViewById(R.id.txt_delete_recy).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("آش:1"), stored(activity));

        RecyclerView again = start().findViewById(R.id.recyclerview_list);
        CheckBox kept = row(again, 0).findViewById(R.id.ch_name_recy);
        assertEquals("آش", kept.getText().toString());
        assertFalse(kept.isChecked());
    }

    @Test
    public void recreatedListKeepsItsType() {
        Intent intent = new Intent().putExtra("type", "food");
        ActivityList activity = Robolectric.buildActivity(ActivityList.class, intent).setup().recreate().get();
        EditText input = activity.findViewById(R.id.ed_input_word);
        input.setText("کباب");
        activity.findViewById(R.id.bt_add_word).performClick();
        assertEquals(Arrays.asList("کباب:0"), stored(activity));

        RecyclerView list = Robolectric.buildActivity(ActivityList.class, intent).setup().recreate().get().findViewById(R.id.recyclerview_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
