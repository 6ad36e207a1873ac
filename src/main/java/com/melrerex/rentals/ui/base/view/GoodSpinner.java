/*
 * Reports selections through one callback, with a flag telling whether the selection came from the
 * user. The spinner registers itself as the platform listener. setSelectionSilently clears a
 * one-shot flag so the next onItemSelected reports false, and the flag then resets to true.
 */
package com.melrerex.rentals.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class GoodSpinner extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {

    private ItemSelectedCallback itemSelectedCallback;
    private boolean notifyOnSelect = true;

    public GoodSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super so the platform listener is this object; the public
        // setOnItemSelectedListener here takes an ItemSelectedCallback instead.
        super.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (itemSelectedCallback != null) {
            itemSelectedCallback.onSelected(position, notifyOnSelect);
        }

        // Resets after every selection, even with no callback set, so only the one selection after
        // setSelectionSilently is marked as not user-initiated.
        notifyOnSelect = true;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {}

    public void setOnItemSelectedListener(ItemSelectedCallback itemSelectedCallback) {
        this.itemSelectedCallback = itemSelectedCallback;
    }

    public void setSelectionSilently(int position) {
        // Once laid out, the spinner reports no selection for the position it already shows.
        if (position != getSelectedItemPosition() || !isLaidOut()) {
            // The flag stays true when the same position is reselected after layout, so a flag
            // that no event would consume cannot mislabel the next user choice.
            notifyOnSelect = false;
        }
        setSelection(position);
    }

    public interface ItemSelectedCallback {

        void onSelected(int position, boolean userInitiated);

    }

}
