/*
 * Receives a tapped row's current position, view, holder and item from AbstractRecyclerAdapter.
 */
package com.wellaria.core.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener<T, VH extends RecyclerView.ViewHolder> {
    void onItemClick(int position, View view, VH viewHolder, T item);
}
