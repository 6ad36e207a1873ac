/*
 * Edits a map of named search filters on one screen. The map arrives serialized in the launching
 * intent under FILTERS, populateViews copies each known filter into its widget, and collectFilters
 * copies widget state back before the map is returned under the same key with RESULT_OK. Filters
 * are matched to widgets purely by map key in a switch, and unknown keys are ignored in both
 * directions. The property type selector drives visibility: index 0 shows the residential section,
 * any other index shows the rental section. Min and max spinners are paired, and each listener
 * hands both spinners, its filter and the picked position to AppUtils.
 */
package com.melrerex.rentals.ui.dashboard.search.filters;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.Filter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ui.binding.FilterFormBinding2;

import base.BaseActivity;

public class FiltersActivity extends BaseActivity {

    private FilterFormBinding2 binding;

    /**
     * Filter map being edited, read from the intent in onCreate; collectFilters and onResetClicked
     * mutate its entries in place and onApplyClicked sends it back.
     */
    Map<String, Filter> filters;

    public static Intent createIntent(Context context, Map<String, Filter> filters) {
        Intent intent = new Intent(context, FiltersActivity.class);
        // The cast needs a Serializable map implementation such as HashMap; any other map type
        // throws ClassCastException here.
        intent.putExtra("FILTERS", (Serializable) filters);
        return intent;
    }

    private void collectFilters() {
        // Walks every entry and writes widget state into the Filter for keys it knows; the min
        // spinner of each pair is the second, fourth or sixth spinner and the max is the first,
        // third or fifth, matching populateViews.
        for (String name : filters.keySet()) {
            Filter f = filters.get(name);
            switch (name) {
                case "price_min":
                    // Spinners store the selected position, not its label, as the range value.
                    f.setRangeValue(binding.spinnerSecond.getSelectedItemPosition());
                    break;
                case "price_max":
                    f.setRangeValue(binding.spinnerFirst.getSelectedItemPosition());
                    break;
                case "sqft_min":
                    f.setRangeValue(binding.spinnerFourth.getSelectedItemPosition());
                    break;
                case "sqft_max":
                    f.setRangeValue(binding.spinnerThird.getSelectedItemPosition());
                    break;
                case "year_min":
                    f.setRangeValue(binding.spinnerSixth.getSelectedItemPosition());
                    break;
                case "year_max":
                    f.setRangeValue(binding.spinnerFifth.getSelectedItemPosition());
                    break;
                case "bedrooms": {
                    int rangeMin = binding.secondButtonsGroup.getCheckedMin();
                    // A checked index of -1 means no lower bound and stores null; otherwise the
                    // value at that index in rangeValues is stored.
                    f.setMinValue(rangeMin > -1 ? f.rangeValues().get(rangeMin) : null);
                    int rangeMax = binding.secondButtonsGroup.getCheckedMax();
                    // Picking the last button as the maximum is treated as unbounded: with five
                    // range values, a checked max of 4 becomes -1 and stores null, while a max of
                    // 2 stores rangeValues().get(2).
                    rangeMax = rangeMax == f.rangeValues().size() - 1 ? -1 : rangeMax;
                    f.setMaxValue(rangeMax > -1 ? f.rangeValues().get(rangeMax) : null);
                    break;
                }
                case "bathrooms": {
                    int rangeMin = binding.buttonsGroup.getCheckedMin();
                    f.setMinValue(rangeMin > -1 ? f.rangeValues().get(rangeMin) : null);
                    int rangeMax = binding.buttonsGroup.getCheckedMax();
                    rangeMax = rangeMax == f.rangeValues().size() - 1 ? -1 : rangeMax;
                    f.setMaxValue(rangeMax > -1 ? f.rangeValues().get(rangeMax) : null);
                    break;
                }
                case "property_type":
                    // Stores the list of selected item indices from the multi-select widget.
                    f.setSelectionValue(binding.areaSelector.getSelectedIndices());
                    break;
                case "apartment_amenities":
                    f.setSelectionValue(binding.typeSelector.getSelectedIndices());
                    break;
                case "lease_terms":
                    // Lease terms use a single selection index stored as a range value, unlike the
                    // multi-select lists above.
                    f.setRangeValue(binding.sheetSelector.getSelection());
                    break;
                case "furnished":
                    // Each toggle copies its checked state; the widget to key pairing must match
                    // the one in populateViews.
                    f.setChecked(binding.optionFive.isChecked());
                    break;
                case "controlled_access":
                    f.setChecked(binding.optionThree.isChecked());
                    break;
                case "pets":
                    f.setChecked(binding.optionSix.isChecked());
                    break;
                case "area_pool":
                    f.setChecked(binding.optionOne.isChecked());
                    break;
                case "elevator":
                    f.setChecked(binding.optionFour.isChecked());
                    break;
                case "area_tennis":
                    f.setChecked(binding.optionTwo.isChecked());
                    break;
                case "wheel_chair":
                    f.setChecked(binding.optionSeven.isChecked());
                    break;
                default:
                    break;
            }
        }

        // Runs after the loop so it sees the property type just collected; the map must contain
        // both property_type and management_company. Any selection other than exactly index 0
        // clears the management company filter, including an empty one: [0] keeps it, while [1] or
        // [0, 2] reset it.
        Filter filter = filters.get("property_type");
        if (filter.getSelectionValue().size() > 1 || !filter.getSelectionValue().contains(0)) {
            filters.get("management_company").reset();
        }
    }

    private void populateViews() {
        // Mirror of collectFilters: fills each widget's choices from the filter's labels, then
        // restores its stored value.
        for (String name : filters.keySet()) {
            Filter filter = filters.get(name);
            switch (name) {
                case "price_min":
                    setSpinnerItems(binding.spinnerSecond, filter.rangeLabels());
                    // Items are set before the selection because the position indexes into the
                    // adapter just installed.
                    binding.spinnerSecond.setSelection(filter.getRangeValue());
                    break;
                case "price_max":
                    setSpinnerItems(binding.spinnerFirst, filter.rangeLabels());
                    binding.spinnerFirst.setSelection(filter.getRangeValue());
                    break;
                case "sqft_min":
                    setSpinnerItems(binding.spinnerFourth, filter.rangeLabels());
                    binding.spinnerFourth.setSelection(filter.getRangeValue());
                    break;
                case "sqft_max":
                    setSpinnerItems(binding.spinnerThird, filter.rangeLabels());
                    binding.spinnerThird.setSelection(filter.getRangeValue());
                    break;
                case "year_min":
                    setSpinnerItems(binding.spinnerSixth, filter.rangeLabels());
                    binding.spinnerSixth.setSelection(filter.getRangeValue());
                    break;
                case "year_max":
                    setSpinnerItems(binding.spinnerFifth, filter.rangeLabels());
                    binding.spinnerFifth.setSelection(filter.getRangeValue());
                    break;
                case "bedrooms":
                    binding.secondButtonsGroup.setRangeChoice(true);
                    binding.secondButtonsGroup.setButtons(filter.rangeLabels());
                    // Stored min and max values are turned back into button indices with indexOf;
                    // a value not found in rangeValues, such as a null stored for an open bound
                    // when the list holds no null, gives -1.
                    binding.secondButtonsGroup.setCheckedRange(
                            filter.rangeValues().indexOf(filter.getMinValue()),
                            filter.rangeValues().indexOf(filter.getMaxValue()));
                    break;
                case "bathrooms":
                    binding.buttonsGroup.setRangeChoice(true);
                    binding.buttonsGroup.setButtons(filter.rangeLabels());
                    binding.buttonsGroup.setCheckedRange(
                            filter.rangeValues().indexOf(filter.getMinValue()),
                            filter.rangeValues().indexOf(filter.getMaxValue()));
                    break;
                case "property_type":
                    binding.areaSelector.setItems(filter.rangeLabels());
                    // The saved index list goes back to the selector, whose selection later drives
                    // updateVisibility.
                    binding.areaSelector.setSelection(filter.getSelectionValue());
                    break;
                case "apartment_amenities":
                    binding.typeSelector.setItems(filter.rangeLabels());
                    binding.typeSelector.setSelection(filter.getSelectionValue());
                    break;
                case "lease_terms":
                    binding.sheetSelector.setItems(filter.rangeLabels());
                    binding.sheetSelector.setSelection(filter.getRangeValue());
                    break;
                case "furnished":
                    binding.optionFive.setChecked(filter.isChecked());
                    // Toggle labels come from the filter, so the layout text is overwritten on
                    // every populate.
                    binding.optionFive.setText(filter.label());
                    break;
                case "controlled_access":
                    binding.optionThree.setChecked(filter.isChecked());
                    binding.optionThree.setText(filter.label());
                    break;
                case "pets":
                    binding.optionSix.setChecked(filter.isChecked());
                    binding.optionSix.setText(filter.label());
                    break;
                case "area_pool":
                    binding.optionOne.setChecked(filter.isChecked());
                    binding.optionOne.setText(filter.label());
                    break;
                case "elevator":
                    binding.optionFour.setChecked(filter.isChecked());
                    binding.optionFour.setText(filter.label());
                    break;
                case "area_tennis":
                    binding.optionTwo.setChecked(filter.isChecked());
                    binding.optionTwo.setText(filter.label());
                    break;
                case "wheel_chair":
                    binding.optionSeven.setChecked(filter.isChecked());
                    binding.optionSeven.setText(filter.label());
                    break;
                default:
                    break;
            }
        }

        // Runs after the selectors are filled so the shown sections match the restored property
        // type.
        updateVisibility();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onResetClicked(View v) {
        // property_type is not in this list, so reset keeps the chosen property type while
        // clearing every other listed filter, including management_company; entries are matched by
        // Filter.name() rather than by map key.
        List<String> names = Arrays.asList("price_min", "price_max", "bedrooms", "bathrooms",
                "sqft_min", "sqft_max", "year_min", "year_max", "pets", "area_pool",
                "wheel_chair", "elevator", "area_tennis", "controlled_access", "apartment_amenities",
                "lease_terms", "furnished", "management_company");
        for (Filter filter : filters.values()) {
            if (names.contains(filter.name())) {
                filter.reset();
            }
        }
        // Rebuilds every widget from the reset values, which also installs fresh spinner adapters.
        populateViews();
    }

    private void onApplyClicked(View v) {
        // Widget state is only written into the map here, so back navigation finishes without
        // collecting and without setting a result.
        collectFilters();
        Intent intent = new Intent();
        intent.putExtra("FILTERS", (Serializable) filters);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setSpinnerItems(Spinner spinner, List<String> items) {
        // A new adapter on every call, with one layout for the closed spinner and a separate
        // layout for its dropdown rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.range_spinner_item);
        adapter.setDropDownViewResource(R.layout.range_spinner_dropdown_item);
        adapter.addAll(items);
        spinner.setAdapter(adapter);
    }

    private void updateVisibility() {
        // Index 0 marks residential and any other index marks rental; both flags are true when
        // index 0 and another index are selected, and both stay false on an empty selection.
        boolean isRental = false;
        boolean isResidential = false;
        for (Integer value : binding.areaSelector.getSelectedIndices()) {
            if (value == 0) {
                isResidential = true;
            } else {
                isRental = true;
            }
        }
        // Residential shows the header and the amenities selector; rental shows the separator, the
        // note, the lease terms selector and the furnished toggle.
        findViewById(R.id.header).setVisibility(isResidential ? View.VISIBLE : View.GONE);
        binding.typeSelector.setVisibility(isResidential ? View.VISIBLE : View.GONE);
        findViewById(R.id.separator).setVisibility(isRental ? View.VISIBLE : View.GONE);
        findViewById(R.id.note).setVisibility(isRental ? View.VISIBLE : View.GONE);
        binding.sheetSelector.setVisibility(isRental ? View.VISIBLE : View.GONE);
        binding.optionFive.setVisibility(isRental ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FilterFormBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

        // Must be read before populateViews, which iterates this map; the cast is unchecked.
        filters = (Map<String, Filter>) getIntent().getSerializableExtra("FILTERS");
        binding.areaSelector.setSelectionRequired(true);
        // updateVisibility re-runs on every property type change, so sections toggle immediately
        // rather than only on apply.
        binding.areaSelector.setChangeListener(this::updateVisibility);
        populateViews();

        // The summary view acts as the reset control.
        binding.summary.setOnClickListener(this::onResetClicked);
        binding.applyButton.setOnClickListener(this::onApplyClicked);

        // apply various spinners listeners
        binding.spinnerSecond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Price min spinner: passes the min spinner, the max spinner, the price_min filter
                // and the new position to applyMaxRange; the other pairs below keep the same
                // argument order.
                AppUtils.applyMaxRange(binding.spinnerSecond, binding.spinnerFirst,
                        filters.get("price_min"), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binding.spinnerFirst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Price max spinner calls applyMinRange with the same spinner order and the
                // price_max filter.
                AppUtils.applyMinRange(binding.spinnerSecond, binding.spinnerFirst,
                        filters.get("price_max"), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.spinnerFourth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Square footage min spinner, paired with spinnerThird as its max.
                AppUtils.applyMaxRange(binding.spinnerFourth, binding.spinnerThird,
                        filters.get("sqft_min"), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.spinnerThird.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Square footage max spinner, using the sqft_max filter.
                AppUtils.applyMinRange(binding.spinnerFourth, binding.spinnerThird,
                        filters.get("sqft_max"), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.spinnerSixth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Year min spinner, paired with spinnerFifth as its max.
                AppUtils.applyMaxRange(binding.spinnerSixth, binding.spinnerFifth,
                        filters.get("year_min"), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.spinnerFifth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Year max spinner, using the year_max filter.
                AppUtils.applyMinRange(binding.spinnerSixth, binding.spinnerFifth,
                        filters.get("year_max"), position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the binding when the activity is destroyed.
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on each resume, so returning from another screen logs the filters screen again.
        AnalyticsHelper.logScreen(this, "filters");
    }
}
