/*
 * Shows a list of HolderClass items as rows of pattren_layout_item, filling each row's title and
 * path views from the item's title and local path. Each row holder registers itself as its row's
 * click listener. It forwards a tap, with the row position, to whatever OnItemClickListener the
 * adapter holds at that moment.
 */
package com.renbemex.audioconverter.mp3compressor.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbemex.audioconverter.mp3compressor.R;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder> {

    private LayoutInflater layoutInflater;

    /**
     * Holds the caller's own list, not a copy. Binding and getItemCount read it directly.
     */
    ArrayList<HolderClass> itemsName;

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textTitle;
        TextView textpath;
        /**
         * Back-reference used to look up the adapter's current listener on each tap.
         */
        private RecyclerViewAdapter parent;

        public ItemHolder(View itemView, RecyclerViewAdapter parent) {
            super(itemView);

            itemView.setOnClickListener(this);
            this.parent = parent;
            textTitle = itemView.findViewById(R.id.tv_title);
            textpath = itemView.findViewById(R.id.tv_path);

        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so one set after the rows were created still
            // gets taps. With none set, taps are ignored.
            OnItemClickListener listener = parent.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(this, getPosition());
            }
        }
    }

    public RecyclerViewAdapter(Context context, ArrayList<HolderClass> data) {
        layoutInflater = LayoutInflater.from(context);
        itemsName = data;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.pattren_layout_item, parent, false);
        // Each new holder is given this adapter so its clicks can reach the listener.
        return new ItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        //Set the text of each item of textview
        holder.textTitle.setText(itemsName.get(position).getTitle());
        holder.textpath.setText(itemsName.get(position).getLocalPath());
    }

    @Override
    public int getItemCount() {
        // Row count follows the size of the shared list, so an empty list shows no rows.
        return itemsName.size();
    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }


}
