/*
 * Hides this list and shows a separate empty view whenever the adapter has no items, and does the
 * reverse otherwise. An AdapterDataObserver on the current adapter triggers the swap when data
 * changes. setAdapter moves that observer from the old adapter to the new one, then re-checks at
 * once.
 */
package com.melrerex.rentals.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewRecyclerView extends RecyclerView {

    /**
     * Optional placeholder; while it is null, updateEmptyView changes nothing.
     */
    private View emptyView;
    /**
     * onChanged and the range insert and remove notifications refresh the empty view, since those
     * are the ones that can change the item count.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyView();
        }
    };

    public EmptyViewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void updateEmptyView() {
        // Needs both an empty view and an adapter; if either is missing, both visibilities are
        // left as they are.
        if (emptyView != null && getAdapter() != null) {
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
            setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // Unregistering from the outgoing adapter first means only the current adapter's changes
        // can flip the visibility.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(adapterDataObserver);
        }

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        super.setAdapter(adapter);
        // Re-checks immediately, because the new adapter may already hold items, or none, before
        // any notification arrives.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

}
