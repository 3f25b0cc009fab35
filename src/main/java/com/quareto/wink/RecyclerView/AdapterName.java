package com.quareto.wink.RecyclerView;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quareto.wink.DB.DBManager;
import com.quareto.wink.R;

import java.util.List;

/**
 * Lists names from one table with a checkbox each; the checkbox state is read from and written
 * back to the status of that name in that table.
 */
public class AdapterName extends RecyclerView.Adapter<AdapterName.ViewHolder> {

    private List<ItemListName> itemListNames;
    private LayoutInflater mInflater;
    private Context context;
    private DBManager db;
    /**
     * Table name passed unchanged to every DBManager call, so one adapter class serves several
     * tables.
     */
    private String table = "";

    private String TAG = "AdapterName_log";

    // data is passed into the constructor
    public AdapterName(Context context, List<ItemListName> itemListNames, String table) {
        this.mInflater = LayoutInflater.from(context);
        this.itemListNames = itemListNames;
        this.context = context;
        this.table = table;

        db = new DBManager(context);

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_list, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the CheckBox in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ItemListName item = itemListNames.get(position);

        Log.d(TAG, "onBindViewHolder:position " + position);

        holder.ch_name_recy.setText(item.getName());

        // Status "0" shows as checked; the click listener below writes "0" on check and "1" on
        // uncheck, so these two mappings must stay in step.
        if (item.getStatus().equals("0"))
            holder.ch_name_recy.setChecked(true);
        else
            holder.ch_name_recy.setChecked(false);

        // Set on every bind so the listener captures this row's item; setChecked above does not
        // trigger a click, so binding never writes to the DB.
        holder.ch_name_recy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Is the view now checked?
                boolean checked = ((CompoundButton) v).isChecked();

                if (checked) {
                    System.out.println("Checked");
                    // The DB is opened and closed around each single write.
                    db.open();
                    db.UpdateItemUse(table, item.getName(), "0");
                    db.close();
                } else {
                    System.out.println("Un-Checked");
                    db.open();
                    db.UpdateItemUse(table, item.getName(), "1");
                    db.close();
                }
            }
        });
        holder.txt_delete_recy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // getAdapterPosition is used because the bound position goes stale once earlier
                // rows are removed. The row leaves the list and the view before the DB delete,
                // which matches on the name column. A second tap before the list is laid out again
                // finds no position and does nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                itemListNames.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
                db.open();
                db.delete(table, "name", item.getName());
                db.close();
            }
        });
    }


    void remove(int position) {
        notifyItemRangeRemoved(position, 1);
        notifyItemChanged(position);

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return itemListNames.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_name_recy;
        CheckBox ch_name_recy;
        TextView txt_delete_recy;
        LinearLayout ll_room;

        ViewHolder(View itemView) {
            super(itemView);
            ch_name_recy = itemView.findViewById(R.id.ch_name_recy);
            txt_delete_recy = itemView.findViewById(R.id.txt_delete_recy);
            ll_room = itemView.findViewById(R.id.ll_room);
        }
    }

}
