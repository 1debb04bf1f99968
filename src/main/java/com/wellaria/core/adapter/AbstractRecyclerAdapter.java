/*
 * Base for RecyclerView adapters over the adapter's own list of items. onCreateViewHolder inflates
 * the subclass's layout for the view type and passes the view to the subclass's holder factory.
 * onBindViewHolder calls bindData and routes the row's click to the listener. replaceItems and
 * setSelectedIndex both refresh the whole list.
 */
package com.wellaria.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list of items, each inflated from [getLayoutId] and filled by [bindData]; rows are clickable. */
public abstract class AbstractRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final LayoutInflater inflater;
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener<T, VH> onItemClickListener;
    private int selectedIndex = -1;

    public AbstractRecyclerAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    /**
     * The given items are copied into the adapter's own list, so later changes to that list don't
     * reach the rows; replaceItems is how rows change.
     */
    public AbstractRecyclerAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(items);
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract VH onCreateViewHolder(View view, int viewType);

    protected abstract void bindData(int position, VH viewHolder, T item);

    public void setOnItemClickListener(OnItemClickListener<T, VH> listener) {
        this.onItemClickListener = listener;
    }

    /** Tells the listener that the row at [position] was tapped. */
    protected void notifyItemClick(int position, View view, VH viewHolder, T item) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, view, viewHolder, item);
        }
    }

    /** The highlighted row, -1 for none. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Every row is rebound, so bindData can redraw both the old and the new highlight. The
        // index is not checked against the item count.
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(inflater.inflate(getLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = items.get(position);
        bindData(position, holder, item);
        // The position is read at tap time because the bound position can be stale after moves. It
        // can be -1 if the row is being removed, while item is the one captured at bind time.
        holder.itemView.setOnClickListener(view -> notifyItemClick(holder.getAdapterPosition(), view, holder, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
