/*
 * Binds a list of HolderClass items to rows that each show a title and a local path, and passes
 * row taps to one listener registered on the adapter. The adapter stores the list it is given
 * rather than a copy, so later changes the caller makes to that list are what getItemCount and
 * binding read. Each ItemHolder keeps a reference to its adapter and looks up the listener at
 * click time. A listener set after rows exist therefore still receives taps.
 */
package com.norvino.audioconverter.musicconverter.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.audiocompressor.mp3compressor.compressmp3.R;
import com.renbemex.audioconverter.mp3compressor.classes.HolderClass;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder> {

    ArrayList<HolderClass> itemsName;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;


    public RecyclerViewAdapter(Context context, ArrayList<HolderClass> itemsName) {
        layoutInflater = LayoutInflater.from(context);
        this.itemsName = itemsName;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // the RecyclerView adds the view itself.
        View view = layoutInflater.inflate(R.layout.pattren_layout_item, parent, false);
        return new ItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The position indexes itemsName directly and stays below getItemCount, so the list size
        // bounds every bind.
        holder.textTitle.setText(itemsName.get(position).getTitle());
        holder.textpath.setText(itemsName.get(position).getLocalPath());
    }

    @Override
    public int getItemCount() {
        return itemsName.size();
    }

    /**
     * Passing null removes the listener, and taps are then ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textTitle;
        TextView textpath;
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
            OnItemClickListener onItemClickListener = parent.getOnItemClickListener();
            // With no listener set, a tap does nothing.
            if (onItemClickListener != null) {
                // The position sent is the holder's position at the moment of the tap, not the one
                // it was bound with.
                onItemClickListener.onItemClick(this, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        abstract void onItemClick(RecyclerViewAdapter.ItemHolder itemHolder, int position);
    }
}
