/*
 * Lets a RecyclerView hold a data-bound row: the binding's root becomes the itemView.
 */
package com.wellaria.arch.binding;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** A list row held by its data binding. */
public class BindableViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
    public final B binding;

    public BindableViewHolder(B binding) {
        super(binding.getRoot());
        // Kept so adapters can set the row's variables.
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }
}
