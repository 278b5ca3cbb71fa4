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
 * Tag strip: one chip per string of the caller's list, which is kept by reference (the caller adds
 * and removes, then notifies).
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
    private final ArrayList<String> items;

    public CustomAdapter(Context context, ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_chip, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_tag_chip.setText(items.get(position));
        holder.iv_tag_chip_close.setVisibility(View.GONE);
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
