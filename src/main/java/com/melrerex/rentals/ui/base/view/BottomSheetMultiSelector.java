/*
 * A form field that shows a label and the chosen items joined by commas, and opens a bottom sheet
 * with a checkbox list when tapped. Selection is a Boolean list kept index-for-index with items.
 * The dialog edits a copy of it inside SelectionAdapter, and the copy is adopted only when confirm
 * passes the required check. Every dismissal refreshes the text and calls the change listener.
 * setItems must run before showDialog, the getters or setSelection(int[]), since all of them read
 * items and selected.
 */
package com.melrerex.rentals.ui.base.view;

import app.helpers.AppUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrerex.rentals.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import databinding.MultiSelectItemBinding;
import databinding.SelectorDialogBinding;
import databinding.SelectorFieldBinding;


public class BottomSheetMultiSelector extends RelativeLayout {

    private SelectorFieldBinding binding;
    /**
     * Read from the XML label attribute and reused for the hint and the dialog title.
     */
    String label;
    List items;
    /**
     * Booleans of the same size as items; setItems resets every entry to false.
     */
    List selected;
    /**
     * Called after every dismissal of the dialog.
     */
    BottomSheetMultiSelector.ChangeListener changeListener;
    /**
     * If true, at least one item must be checked
     */
    boolean selectionRequired = false;

    public BottomSheetMultiSelector(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        this.binding = SelectorFieldBinding.inflate(LayoutInflater.from(context), this);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        int padding = AppUtils.dpToPx(16);
        this.setPadding(padding, padding, padding, padding);

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        this.setBackgroundResource(outValue.resourceId);

        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.BottomSheetSelector, 0, 0);

        try {
            this.label = a.getString(R.styleable.BottomSheetSelector_label);
            this.binding.label.setText(this.label);
        } finally {
            a.recycle();
        }

        // Requires the label attribute, since its lowercase form fills the hint.
        this.binding.value.setHint(this.getResources().getString(R.string.selector_hint, this.label.toLowerCase()));
        this.setOnClickListener(this::onRootClick);
    }

    private void onRootClick(View v) {
        showDialog();
    }

    /**
     * With selectionRequired and nothing checked, a toast is shown and the dialog stays open. For
     * example, items [A, B] with the adapter at [false, false] gives the toast; [false, true] is
     * accepted.
     */
    private void onConfirmClick(SelectionAdapter adapter, BottomSheetDialog dialog, View v) {

        if (this.selectionRequired) {

            boolean hasError = true;
            for (boolean selected : (List<Boolean>) adapter.getItems()) {
                if (selected) {
                    hasError = false;
                    break;
                }
            }

            if (hasError) {
                Toast.makeText(this.getContext(), "Selection is required.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The adapter's copy becomes the field's state. The next showDialog copies it again, so
        // later dialog edits don't touch it until confirmed.
        this.selected = adapter.getItems();
        dialog.dismiss();
    }

    /**
     * Runs on any dismissal, including back or an outside tap without confirm, so the listener can
     * fire even when nothing changed.
     */
    private void onDismissed(DialogInterface dialogInterface) {
        this.updateText();

        if(this.changeListener != null){
            this.changeListener.onChanged();
        }
    }

    /**
     * With items [X, Y, Z] and selected [true, false, true] this gives "X, Z". With nothing
     * selected it gives an empty string, which lets the hint show.
     */
    private void updateText() {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < this.items.size(); i++) {
            if ((boolean) this.selected.get(i)) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append((String) this.items.get(i));
            }
        }

        this.binding.value.setText(sb.toString());
    }

    /**
     * Same example gives [0, 2].
     */
    public List<Integer> getSelectedIndices() {
        List<Integer> selectedIndices = new LinkedList();

        for (int i = 0; i < this.items.size(); i++) {
            if ((boolean) this.selected.get(i)) {
                selectedIndices.add(i);
            }
        }

        return selectedIndices;
    }

    public List<String> getSelectedStrings(){
        List<String> strings = new LinkedList();

        for (int i = 0; i < this.items.size(); i++) {
            if ((boolean) this.selected.get(i)) {
                strings.add((String) this.items.get(i));
            }
        }

        return strings;
    }

    /**
     * Unboxes getSelectedIndices into an array of the same order.
     */
    public int[] getSelection() {
        List<Integer> selectedIndices = this.getSelectedIndices();
        int[] result = new int[selectedIndices.size()];

        for (int i = 0; i < selectedIndices.size(); ++i) {
            result[i] = (int) selectedIndices.get(i);
        }

        return result;
    }

    public String getSelectedItemsAsString() {
        return null;
    }

    public void showDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this.getContext(), R.style.BottomSheetSelectorDialog);
        SelectorDialogBinding contentBinding = SelectorDialogBinding.inflate(dialog.getLayoutInflater());

        contentBinding.title.setText(this.label);

        // The adapter works on its own copy, so toggling rows and then dismissing without confirm
        // leaves the field unchanged.
        SelectionAdapter selectionAdapter = new SelectionAdapter(this.selected);
        contentBinding.list.setHasFixedSize(true);
        contentBinding.list.setAdapter(selectionAdapter);

        contentBinding.confirmButton.setOnClickListener((v) -> {
            this.onConfirmClick(selectionAdapter, dialog, v);
        });

        dialog.setOnDismissListener(this::onDismissed);

        dialog.setContentView(contentBinding.getRoot());
        dialog.show();
    }

    public void setChangeListener(BottomSheetMultiSelector.ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Any earlier selection is dropped, so setSelection must come after setItems.
        this.selected = new ArrayList(Collections.nCopies(this.items.size(), Boolean.FALSE));
        this.updateText();
    }

    /**
     * @param selectedIndices Must be within bounds of items array or and IllegalArgumentException will be thrown
     */
    public void setSelection(List<Integer> selectedIndices) {
        // Does nothing before setItems. Otherwise all entries are cleared first, then the given
        // indices are set; duplicates are harmless.
        if (this.selected == null) {
            return;
        }

        int i;

        for (i = 0; i < selected.size(); ++i) {
            this.selected.set(i, Boolean.FALSE);
        }

        if (selectedIndices != null) {
            for (Integer selectedIndex : selectedIndices) {
                int selectedIndexInt = selectedIndex.intValue();

                // On a bad index, indices before it are already set and the text is not refreshed.
                if (selectedIndexInt < 0 || selectedIndexInt >= this.selected.size()) {
                    throw new IllegalArgumentException("Index " + selectedIndex + " is out of bounds.");
                }

                this.selected.set(selectedIndex, Boolean.TRUE);
            }
        }

        this.updateText();
    }

    public void setSelectionRequired(boolean required) {
        this.selectionRequired = required;
    }

    /**
     * @param selectedIndices Must be within bounds of items array or and IllegalArgumentException will be thrown
     */
    public void setSelection(int[] selectedIndices) {
        // Unlike the List overload there is no check for a missing selected list, so setItems must
        // come first.
        for (int i = 0; i < this.selected.size(); ++i) {
            this.selected.set(i, Boolean.FALSE);
        }

        if (selectedIndices != null) {
            int[] indices = selectedIndices;
            int count = selectedIndices.length;

            for (int index = 0; index < count; ++index) {
                int selectedIndex = indices[index];

                if (selectedIndex < 0 || selectedIndex >= this.selected.size()) {
                    throw new IllegalArgumentException("Index " + selectedIndex + " is out of bounds.");
                }

                this.selected.set(selectedIndex, Boolean.TRUE);
            }
        }

        this.updateText();
    }

    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Row count and labels come from the outer items. Checked states come from the adapter's own
     * copied list, which getItems returns.
     */
    private class SelectionAdapter extends RecyclerView.Adapter {
        List items;

        SelectionAdapter(List items) {
            this.items = new ArrayList(items);
        }

        /**
         * Flips the list entry and the checkbox together, so both stay in step without rebinding
         * the row.
         */
        private void onItemToggled(ItemHolder holder, View itemView) {
            int position = holder.getAdapterPosition();
            this.items.set(position, !(boolean) this.items.get(position));
            holder.binding.checkBox.toggle();
        }

        List getItems() {
            return this.items;
        }

        public void bindItem(ItemHolder holder, int position) {
            holder.binding.checkBox.setChecked((boolean) this.items.get(position));
            holder.binding.label.setText((CharSequence) BottomSheetMultiSelector.this.items.get(position));
            // The position is read at click time, so a recycled holder toggles the row it
            // currently shows.
            holder.binding.getRoot().setOnClickListener((v) -> {
                this.onItemToggled(holder, v);
            });
        }

        @Override
        public BottomSheetMultiSelector.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(MultiSelectItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public int getItemCount() {
            return BottomSheetMultiSelector.this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItem((ItemHolder) holder, position);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        MultiSelectItemBinding binding;

        ItemHolder(MultiSelectItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
