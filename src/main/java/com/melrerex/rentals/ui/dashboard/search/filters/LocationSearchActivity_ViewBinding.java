/*
 * Binds the location search screen's toolbar, address field, clear button, empty-state text and
 * result list onto a LocationSearchActivity, and routes taps on the clear button to its
 * onClearButtonClick handler. The clear button is kept in clearButtonView as well as on the
 * target, so unbind can detach its listener after the target's fields have been nulled. A second
 * unbind throws.
 */
package com.melrerex.rentals.ui.dashboard.search.filters;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class LocationSearchActivity_ViewBinding implements Unbinder {
    private LocationSearchActivity target;

    private View clearButtonView;

    public LocationSearchActivity_ViewBinding(final LocationSearchActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.d(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.addressText = Utils.d(source, R.id.address_text, "field 'addressText'", EditText.class);
        // The clear button is both a field and a click source, so it is looked up once and then
        // reused for the typed field and for the listener.
        view = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'onClearButtonClick'");
        target.clearButton = Utils.b(view, R.id.clear_button, "field 'clearButton'", ImageView.class);
        clearButtonView = view;
        // Debounced, so a rapid double tap on clear runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearButtonClick();
            }
        });
        target.emptyView = Utils.d(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.recyclerView = Utils.d(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LocationSearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.toolbar = null;
            target.addressText = null;
            target.clearButton = null;
            target.emptyView = null;
            target.recyclerView = null;
            // Removing the listener drops the view's reference to the target that the anonymous
            // class captured.
            clearButtonView.setOnClickListener(null);
            clearButtonView = null;
        }
    }
}
