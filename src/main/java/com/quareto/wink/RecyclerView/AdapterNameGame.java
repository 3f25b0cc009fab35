/*
 * Runs a guessing round over a list of players. Tapping a name steps the row through showing its
 * status, hiding it again, and then a one-time guess. The delete button removes a row, scores a
 * hit on a marked row, or counts a miss once the list is short. Hits and misses are counted across
 * taps through SSSP under count_true and count_wrong. At the end, points are written through
 * DBManager, both counters are reset to zero and the listener's finishGame reports the outcome.
 */
package com.quareto.wink.RecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quareto.wink.DB.DBManager;
import com.quareto.wink.R;
import com.quareto.wink.library.SSSP;
import com.quareto.wink.offlineName.ActivityOfflineNameGame;

import java.util.ArrayList;
import java.util.List;

public class AdapterNameGame extends RecyclerView.Adapter<AdapterNameGame.ViewHolder> {

    private List<ItemListName> itemListNames;
    private LayoutInflater mInflater;
    private Context context;
    private DBManager db;
    /**
     * Only its size is read: it is both the number of hits that ends the round and the number of
     * misses that ends it.
     */
    private ArrayList<Integer> number_wink;

    private String TAG = "AdapterNameGame_log";

    /**
     * The constructor takes an ActivityOfflineNameGame here, so that activity must implement
     * InterfaceNameGame.
     */
    private InterfaceNameGame listener;

    // data is passed into the constructor
    public AdapterNameGame(Context context, ActivityOfflineNameGame listener, List<ItemListName> itemListNames, ArrayList<Integer> number_wink) {
        this.mInflater = LayoutInflater.from(context);
        this.itemListNames = itemListNames;
        this.number_wink = number_wink;
        this.context = context;

        db = new DBManager(context);

        this.listener = listener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_list_name, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both listeners are set on every bind so they capture this row's item; the item's id, not
        // the view, carries the tap state between taps.
        final ItemListName item = itemListNames.get(position);

        holder.txt_name_recy.setText(item.getName());

        holder.img_delete_gamer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Once the list is down to one more row than number_wink's size, a delete removes
                // nothing and counts as a miss whichever row it is on; e.g. with 2 entries in
                // number_wink, every delete on a 3-row list adds a miss.
                if (itemListNames.size() <= (number_wink.size() + 1)) {
                    play(R.raw.wrong);

                    int countWrong = SSSP.getInstance(context).getInt("count_wrong", 0);
                    SSSP.getInstance(context).putInt("count_wrong", countWrong + 1);

                    // countWrong was read before the increment, so countWrong + 1 is the stored value.
                    if ((countWrong + 1) >= number_wink.size()) {

                        // Lost round: every row goes back to "0" and each marked row gets its rank
                        // plus 4 written; getRank must hold an integer string or parseInt throws.
                        db.open();
                        for (int i = 0; i < itemListNames.size(); i++) {
                            itemListNames.get(i).setId("0");

                            if (itemListNames.get(i).getStatus().equals("قاتل"))
                                db.GivingPoints(itemListNames.get(i).getName(), Integer.parseInt(itemListNames.get(i).getRank()) + 4);
                        }
                        db.close();

                        SSSP.getInstance(context).putInt("count_true", 0);
                        SSSP.getInstance(context).putInt("count_wrong", 0);
                        listener.finishGame(1);
                    }
                } else {

                    // Deleting a marked player counts as a hit, once, and keeps the row, relabelled
                    // in red and set to "3" like a taken guess. Any other row is simply removed.
                    if (item.getStatus().equals("قاتل")) {
                        if (item.getId().equals("3"))
                            return;
                        item.setId("3");
                        play(R.raw.correct);
                        holder.txt_name_recy.setText("قاتل");
                        holder.txt_name_recy.setTextColor(Color.RED);
                        int countTrue = SSSP.getInstance(context).getInt("count_true", 0);
                        countTrue = countTrue + 1;
                        SSSP.getInstance(context).putInt("count_true", countTrue);

                        // Reaching the target ends the round with status 0, e.g. the second hit
                        // when number_wink has 2 entries; each unmarked row is reset to "0" and
                        // gets its rank plus 2.
                        if (countTrue >= number_wink.size()) {

                            db.open();
                            for (int i = 0; i < itemListNames.size(); i++) {
                                if (!itemListNames.get(i).getStatus().equals("قاتل")) {
                                    itemListNames.get(i).setId("0");
                                    db.GivingPoints(itemListNames.get(i).getName(), Integer.parseInt(itemListNames.get(i).getRank()) + 2);
                                }
                            }
                            db.close();

                            SSSP.getInstance(context).putInt("count_true", 0);
                            SSSP.getInstance(context).putInt("count_wrong", 0);
                            listener.finishGame(0);
                        }
                    } else {
                        // The current adapter position is used because earlier removals shift the
                        // bound position. A second tap before the list is laid out again finds no
                        // position and does nothing.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        itemListNames.remove(holder.getAdapterPosition());
                        // Rebinds all rows, so each listener again captures the item now at its
                        // position.
                        notifyDataSetChanged();
                    }
                }
            }
        });

        holder.txt_name_recy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Each row's id is its tap state: "0" name shown, "1" status shown in blue, "2"
                // name shown again in grey, "3" guessed; a row in state "3" matches no branch and
                // ignores further taps.
                if (item.getId().equals("0")) {
                    play(R.raw.click);

                    holder.txt_name_recy.setText(item.getStatus());
                    holder.txt_name_recy.setTextColor(context.getResources().getColor(R.color.blue_100));
                    item.setId("1");
                } else if (item.getId().equals("1")) {
                    play(R.raw.next);

                    holder.txt_name_recy.setText(item.getName());
                    item.setId("2");
                    holder.txt_name_recy.setTextColor(context.getResources().getColor(R.color.grey_600));
                } else if (item.getId().equals("2")) {

                    // The tap in state "2" is the guess: a marked row scores a hit and turns
                    // green, any other row scores a miss and is relabelled in red with a fixed
                    // text.
                    if (item.getStatus().equals("قاتل")) {
                        play(R.raw.correct);
                        holder.txt_name_recy.setText("قاتل");
                        holder.txt_name_recy.setTextColor(Color.GREEN);
                        int countTrue = SSSP.getInstance(context).getInt("count_true", 0);
                        countTrue = countTrue + 1;
                        SSSP.getInstance(context).putInt("count_true", countTrue);

                        // Logs the count as it was before this hit.
                        Log.d(TAG, "countTrue: " + (countTrue - 1));
                        Log.d(TAG, "number_wink.size(): " + number_wink.size());

                        // Same win handling as a hit scored through the delete button: unmarked
                        // rows get rank plus 2, counters reset, finishGame(0).
                        if (countTrue >= number_wink.size()) {

                            db.open();
                            for (int i = 0; i < itemListNames.size(); i++) {
                                if (!itemListNames.get(i).getStatus().equals("قاتل")) {
                                    itemListNames.get(i).setId("0");
                                    db.GivingPoints(itemListNames.get(i).getName(), Integer.parseInt(itemListNames.get(i).getRank()) + 2);
                                }
                            }
                            db.close();

                            SSSP.getInstance(context).putInt("count_true", 0);
                            SSSP.getInstance(context).putInt("count_wrong", 0);
                            listener.finishGame(0);
                        }
                    } else {
                        play(R.raw.wrong);

                        int countWrong = SSSP.getInstance(context).getInt("count_wrong", 0);
                        SSSP.getInstance(context).putInt("count_wrong", countWrong + 1);

                        holder.txt_name_recy.setText("شهروند");
                        holder.txt_name_recy.setTextColor(Color.RED);

                        // Same loss handling as a miss from the delete button: marked rows get
                        // rank plus 4, counters reset, finishGame(1).
                        if ((countWrong + 1) >= number_wink.size()) {
                            db.open();
                            for (int i = 0; i < itemListNames.size(); i++) {
                                itemListNames.get(i).setId("0");

                                if (itemListNames.get(i).getStatus().equals("قاتل"))
                                    db.GivingPoints(itemListNames.get(i).getName(), Integer.parseInt(itemListNames.get(i).getRank()) + 4);
                            }
                            db.close();

                            SSSP.getInstance(context).putInt("count_true", 0);
                            SSSP.getInstance(context).putInt("count_wrong", 0);
                            listener.finishGame(1);
                        }
                    }

                    // Set after either outcome, even after finishGame has run, so this row cannot
                    // be guessed a second time.
                    item.setId("3");

                }
            }
        });

    }

    // Plays one sound on a player of its own, which is released once the sound has played.
    private void play(int sound) {
        MediaPlayer player = MediaPlayer.create(context, sound);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return itemListNames.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_name_recy;
        ImageView img_delete_gamer;
        LinearLayout ll_room;

        ViewHolder(View itemView) {
            super(itemView);
            img_delete_gamer = itemView.findViewById(R.id.img_delete_gamer);
            // The name field is bound to the view id txt_name_game.
            txt_name_recy = itemView.findViewById(R.id.txt_name_game);
            ll_room = itemView.findViewById(R.id.ll_room_game);
        }
    }

}
