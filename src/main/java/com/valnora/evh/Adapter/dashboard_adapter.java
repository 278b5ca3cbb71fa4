/*
 * Binds each string of the shared list to a tag chip. In mode 0 each chip's close icon removes its
 * entry from the caller's list and animates the removal; every other mode hides the icon. The list
 * is held by reference, so callers that change it must notify this adapter, and removals made here
 * are visible to the caller.
 */
package com.valnora.evh.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnora.evh.R;

import java.util.ArrayList;

/**
 * Profile tag grid over the caller's list (kept by reference). Mode 1 only shows the tags; mode 0
 * (profile editing) also shows a close icon on each tag that removes it from the list.
 */
public class dashboard_adapter extends RecyclerView.Adapter<dashboard_adapter.ViewHolder> {
    private final ArrayList<String> items;
    private final int mode;

    public dashboard_adapter(Context context, ArrayList<String> items, int mode) {
        this.items = items;
        this.mode = mode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_chip, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_tag_chip.setText(items.get(position));
        if (mode == 0) {
            holder.iv_tag_chip_close.setVisibility(View.VISIBLE);
            holder.iv_tag_chip_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, because earlier
                    // removals shift later items. After removing position 1 of three, the old
                    // position 2 becomes 1. NO_POSITION covers a holder that is no longer bound to
                    // an item.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        items.remove(pos);
                        notifyItemRemoved(pos);
                    }
                }
            });
        } else {
            holder.iv_tag_chip_close.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag_chip;
        View iv_tag_chip_close;

        ViewHolder(View itemView) {
            super(itemView);
            tv_tag_chip = itemView.findViewById(R.id.tv_tag_chip);
            iv_tag_chip_close = itemView.findViewById(R.id.iv_tag_chip_close);
        }
    }
}
