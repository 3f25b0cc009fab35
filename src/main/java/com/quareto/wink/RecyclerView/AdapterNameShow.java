/*
 * Shows a read-only list of players, each row with its name, its rank and a status label. Only the
 * marked status is shown as stored; every other status shows one fixed label. Binding reads each
 * ItemListName and sets no listeners, so the rows react to no taps.
 */
package com.quareto.wink.RecyclerView;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quareto.wink.DB.DBManager;
import com.quareto.wink.R;

import java.util.List;

public class AdapterNameShow extends RecyclerView.Adapter<AdapterNameShow.ViewHolder> {

    private List<ItemListName> itemListNames;
    private LayoutInflater mInflater;
    private Context context;
    private DBManager db;

    private String TAG = "AdapterNameShow_log";

    private MediaPlayer mPlayer;

    // data is passed into the constructor
    public AdapterNameShow(Context context, List<ItemListName> itemListNames) {
        this.mInflater = LayoutInflater.from(context);
        this.itemListNames = itemListNames;
        this.context = context;

        db = new DBManager(context);

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_list_name_show, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ItemListName item = itemListNames.get(position);

        Log.d(TAG, "onBindViewHolder:position " + position);

        holder.tx_name_show.setText(item.getName());
        // The rank is passed as a String, so TextView shows it as text rather than treating it as
        // a resource id.
        holder.tx_rank_show.setText(item.getRank());

        // Any status other than the marked one, including an empty one, is replaced by the fixed
        // label, so the list reveals only which players are marked.
        if (item.getStatus().equals("قاتل")) {
            holder.tx_status_show.setText(item.getStatus());
        } else {
            holder.tx_status_show.setText("شهر");
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return itemListNames.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tx_name_show,tx_rank_show,tx_status_show;
        LinearLayout ll_room;

        ViewHolder(View itemView) {
            super(itemView);
            tx_name_show = itemView.findViewById(R.id.tx_name_show);
            tx_rank_show = itemView.findViewById(R.id.tx_rank_show);
            tx_status_show = itemView.findViewById(R.id.tx_status_show);
            // ll_room is bound to the id ll_room_game, the same id the game row uses.
            ll_room = itemView.findViewById(R.id.ll_room_game);
        }
    }

}
