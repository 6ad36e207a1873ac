/*
 * Wires the filters screen's views to fields of a FiltersActivity and routes their events to the
 * activity's handlers. The constructor looks up each view inside source, stores it on the target,
 * and attaches listeners. Six spinners forward the chosen position to a matching min or max
 * handler, and the reset and search buttons forward clicks. The views that carry listeners are
 * also kept in this object's own fields so unbind can detach them later. unbind must be called
 * once; it leaves the target's view fields null and no listener still refers to the target, and a
 * second call throws.
 */
package com.melrerex.rentals.ui.dashboard.search.filters;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.BottomSheetMultiSelector;
import com.melrerex.rentals.ui.base.view.BottomSheetSelector;
import com.melrerex.rentals.ui.base.view.CheckableButtonsGroup;

public class FiltersActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private FiltersActivity target;

    /**
     * Views that carry a listener are kept here, apart from the target's fields, because unbind
     * still needs them to remove the listeners after it has cleared the target.
     */
    private View priceMinSpinnerView;
    private View priceMaxSpinnerView;
    private View sqFtMinSpinnerView;
    private View sqFtMaxSpinnerView;
    private View yearMinSpinnerView;
    private View yearMaxSpinnerView;
    private View resetButton;
    private View searchButton;

    /**
     * The source view must contain every id looked up below. Views are found and listeners
     * attached in one pass, so the target's handlers can be invoked as soon as this returns.
     */
    public FiltersActivity_ViewBinding(final FiltersActivity target, View source) {
        this.target = target;

        View view;
        // Views that need no listener, like the toolbar, are assigned straight onto the target and
        // are not kept here.
        target.toolbar = Utils.d(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // findRequiredView fails when the id is absent from source, and the description names both
        // the field and the handler so such a failure points at what was being bound. The same
        // view then becomes the typed field and is kept for unbinding.
        view = Utils.findRequiredView(source, R.id.price_min_spinner, "field 'priceMinSpinner' and method 'onPriceMinSpinnerItemSelected'");
        target.priceMinSpinner = Utils.b(view, R.id.price_min_spinner, "field 'priceMinSpinner'", Spinner.class);
        priceMinSpinnerView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Only the position is forwarded; the parent, the item view and the id are dropped.
            // Android also reports the initial selection when a spinner is first laid out, so this
            // can run without user input.
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.onPriceMinSpinnerItemSelected(position);
            }

            // The activity is not told when the selection is cleared.
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view = Utils.findRequiredView(source, R.id.price_max_spinner, "field 'priceMaxSpinner' and method 'onPriceMaxSpinnerItemSelected'");
        target.priceMaxSpinner = Utils.b(view, R.id.price_max_spinner, "field 'priceMaxSpinner'", Spinner.class);
        priceMaxSpinnerView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.onPriceMaxSpinnerItemSelected(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The selectors and button groups are bound as fields only, with no listener, so unbind
        // just nulls them.
        target.propertyTypeSpinner = Utils.d(source, R.id.property_type_spinner, "field 'propertyTypeSpinner'", BottomSheetMultiSelector.class);
        target.bedroomsButtons = Utils.d(source, R.id.bedrooms_buttons, "field 'bedroomsButtons'", CheckableButtonsGroup.class);
        target.bathroomsButtons = Utils.d(source, R.id.bathrooms_buttons, "field 'bathroomsButtons'", CheckableButtonsGroup.class);
        // Square-footage and year spinners follow the same pattern as price: one min and one max
        // spinner, each with its own handler taking the selected position.
        view = Utils.findRequiredView(source, R.id.sqft_min_spinner, "field 'sqFtMinSpinner' and method 'onSqFtMinSpinnerItemSelected'");
        target.sqFtMinSpinner = Utils.b(view, R.id.sqft_min_spinner, "field 'sqFtMinSpinner'", Spinner.class);
        sqFtMinSpinnerView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.onSqFtMinSpinnerItemSelected(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view = Utils.findRequiredView(source, R.id.sqft_max_spinner, "field 'sqFtMaxSpinner' and method 'onSqFtMaxSpinnerItemSelected'");
        target.sqFtMaxSpinner = Utils.b(view, R.id.sqft_max_spinner, "field 'sqFtMaxSpinner'", Spinner.class);
        sqFtMaxSpinnerView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.onSqFtMaxSpinnerItemSelected(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view = Utils.findRequiredView(source, R.id.year_min_spinner, "field 'yearMinSpinner' and method 'onYearMinSpinnerItemSelected'");
        target.yearMinSpinner = Utils.b(view, R.id.year_min_spinner, "field 'yearMinSpinner'", Spinner.class);
        yearMinSpinnerView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.onYearMinSpinnerItemSelected(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view = Utils.findRequiredView(source, R.id.year_max_spinner, "field 'yearMaxSpinner' and method 'onYearMaxSpinnerItemSelected'");
        target.yearMaxSpinner = Utils.b(view, R.id.year_max_spinner, "field 'yearMaxSpinner'", Spinner.class);
        yearMaxSpinnerView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.onYearMaxSpinnerItemSelected(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The checkboxes and the two bottom-sheet selectors get no listener here, so nothing in
        // this binding reports their changes to the activity.
        target.petsCheckBox = Utils.d(source, R.id.pets_checkbox, "field 'petsCheckBox'", CheckBox.class);
        target.areaPoolCheckBox = Utils.d(source, R.id.area_pool_checkbox, "field 'areaPoolCheckBox'", CheckBox.class);
        target.wheelChairCheckBox = Utils.d(source, R.id.wheel_chair_checkbox, "field 'wheelChairCheckBox'", CheckBox.class);
        target.elevatorCheckBox = Utils.d(source, R.id.elevator_checkbox, "field 'elevatorCheckBox'", CheckBox.class);
        target.areaTennisCheckBox = Utils.d(source, R.id.area_tennis_checkbox, "field 'areaTennisCheckBox'", CheckBox.class);
        target.controlledAccessCheckBox = Utils.d(source, R.id.controlled_access_checkbox, "field 'controlledAccessCheckBox'", CheckBox.class);
        target.apartmentAmenitiesSpinner = Utils.d(source, R.id.apartment_amenities_spinner, "field 'apartmentAmenitiesSpinner'", BottomSheetMultiSelector.class);
        target.leaseTermsSpinner = Utils.d(source, R.id.lease_terms_spinner, "field 'leaseTermsSpinner'", BottomSheetSelector.class);
        target.furnishedCheckBox = Utils.d(source, R.id.furnished_checkbox, "field 'furnishedCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.reset_button, "method 'onResetButtonClick'");
        resetButton = view;
        // DebouncingOnClickListener calls doClick for a click but drops further clicks that arrive
        // before that one has been handled, so a double tap on reset or search runs the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_button, "method 'onSearchButtonClick'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchButtonClick();
            }
        });
    }

    /**
     * Clears the target reference first, then every view field on it, then detaches each listener.
     * The listeners are anonymous classes that capture target, so leaving them set would keep the
     * activity reachable from its views.
     */
    @Override
    public void unbind() {
        FiltersActivity target = this.target;
        if (target == null) {
            // A second unbind lands here because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.toolbar = null;
            target.priceMinSpinner = null;
            target.priceMaxSpinner = null;
            target.propertyTypeSpinner = null;
            target.bedroomsButtons = null;
            target.bathroomsButtons = null;
            target.sqFtMinSpinner = null;
            target.sqFtMaxSpinner = null;
            target.yearMinSpinner = null;
            target.yearMaxSpinner = null;
            target.petsCheckBox = null;
            target.areaPoolCheckBox = null;
            target.wheelChairCheckBox = null;
            target.elevatorCheckBox = null;
            target.areaTennisCheckBox = null;
            target.controlledAccessCheckBox = null;
            target.apartmentAmenitiesSpinner = null;
            target.leaseTermsSpinner = null;
            target.furnishedCheckBox = null;
            ((AdapterView<?>) priceMinSpinnerView).setOnItemSelectedListener(null);
            priceMinSpinnerView = null;
            ((AdapterView<?>) priceMaxSpinnerView).setOnItemSelectedListener(null);
            priceMaxSpinnerView = null;
            ((AdapterView<?>) sqFtMinSpinnerView).setOnItemSelectedListener(null);
            sqFtMinSpinnerView = null;
            ((AdapterView<?>) sqFtMaxSpinnerView).setOnItemSelectedListener(null);
            sqFtMaxSpinnerView = null;
            ((AdapterView<?>) yearMinSpinnerView).setOnItemSelectedListener(null);
            yearMinSpinnerView = null;
            ((AdapterView<?>) yearMaxSpinnerView).setOnItemSelectedListener(null);
            yearMaxSpinnerView = null;
            resetButton.setOnClickListener(null);
            resetButton = null;
            searchButton.setOnClickListener(null);
            searchButton = null;
        }
    }
}
