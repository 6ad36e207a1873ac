/*
 * A single-choice form field that stores an index into items and opens a bottom sheet list of
 * options when tapped. The dialog works on its own copy of the index. Confirm copies the adapter's
 * position back, and every dismissal refreshes the shown text. Index 0 shows no text, so the hint
 * appears.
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrerex.rentals.R;

import java.util.List;

import databinding.SelectorDialogBinding;
import databinding.SelectorFieldBinding;
import databinding.SingleSelectItemBinding;


public class BottomSheetSelector extends RelativeLayout {

    private SelectorFieldBinding binding;
    /**
     * Index into items; starts at 0, which displays as empty.
     */
    int selection;
    List items;
    String label;

    public BottomSheetSelector(Context context, AttributeSet attributeSet) {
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

        this.binding.value.setHint(this.getResources().getString(R.string.selector_hint, this.label.toLowerCase()));
        this.setOnClickListener(this::onRootClick);
    }

    private void onRootClick(View v) {
        showDialog();
    }

    /**
     * Only confirm changes the selection. Other dismissals keep the old index but still refresh
     * the text.
     */
    private void onConfirmClick(BottomSheetSelector.SingleSelectionAdapter adapter, BottomSheetDialog dialog, View v) {
        this.selection = adapter.getSelectedPosition();
        dialog.dismiss();
    }

    private void onDismissed(DialogInterface dialogInterface) {
        this.updateText();
    }

    private void updateText() {

        // With items [X, Y, Z], selection 0 clears the text and 2 shows "Z".
        if (this.selection == 0) {
            this.binding.value.setText((CharSequence) null);
        } else {
            this.binding.value.setText((CharSequence) this.items.get(this.selection));
        }
    }

    public int getSelection() {
        return this.selection;
    }

    public void setChangeListener(final ChangeListener listener) {
    }

    public void showDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this.getContext(), R.style.BottomSheetSelectorDialog);
        SelectorDialogBinding contentBinding = SelectorDialogBinding.inflate(dialog.getLayoutInflater());

        contentBinding.title.setText(this.label);

        // The adapter starts from the current index and changes only its own copy.
        SingleSelectionAdapter selectionAdapter = new SingleSelectionAdapter(this.selection);
        contentBinding.list.setHasFixedSize(true);
        contentBinding.list.setAdapter(selectionAdapter);

        contentBinding.confirmButton.setOnClickListener((v) -> {
            this.onConfirmClick(selectionAdapter, dialog, v);
        });

        dialog.setOnDismissListener(this::onDismissed);

        dialog.setContentView(contentBinding.getRoot());
        dialog.show();
    }

    /**
     * Keeps the current index and redisplays it against the new list.
     */
    public void setItems(List<String> items) {
        this.items = items;
        this.updateText();
    }

    /**
     * A nonzero value needs setItems first, since updateText reads items.
     */
    public void setSelection(int selection) {
        this.selection = selection;
        this.updateText();
    }

    public interface ChangeListener {
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        SingleSelectItemBinding binding;

        ItemHolder(SingleSelectItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private class SingleSelectionAdapter extends RecyclerView.Adapter {
        int selection;

        SingleSelectionAdapter(int selection) {
            this.selection = selection;
        }

        /**
         * Rebinding the previous row unchecks it, while the tapped row is checked directly. For
         * example, with selection 1, tapping row 3 sets selection to 3, redraws row 1 unchecked
         * and checks row 3.
         */
        private void onItemClicked(ItemHolder holder, View itemView) {
            int previousSelection = this.selection;
            this.selection = holder.getAdapterPosition();
            this.notifyItemChanged(previousSelection);
            holder.binding.option.setChecked(true);
        }

        int getSelectedPosition() {
            return this.selection;
        }

        public void bindItem(ItemHolder holder, int position) {
            // Only the row whose position equals the adapter's index is shown checked.
            holder.binding.option.setChecked(position == this.selection);
            holder.binding.option.setText((CharSequence) BottomSheetSelector.this.items.get(position));
            holder.binding.getRoot().setOnClickListener((v) -> {
                this.onItemClicked(holder, v);
            });
        }

        @Override
        public BottomSheetSelector.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(SingleSelectItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public int getItemCount() {
            return BottomSheetSelector.this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItem((ItemHolder) holder, position);
        }
    }
}
