/*
 * A vertical LinearLayout that inflates an icon and a label and fills them from the
 * BottomBarButton XML attributes icon and label. setActive switches between full and half icon
 * opacity and between the selected and inactive text colors.
 */
package com.melrerex.rentals.ui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;


import databinding.BottomBarButtonBinding;
import com.melrerex.rentals.R;

public class BottomBarButton extends LinearLayout {

    private BottomBarButtonBinding binding;

    public BottomBarButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    private void initViews(final Context context, final AttributeSet attrs) {
        binding = BottomBarButtonBinding.inflate(LayoutInflater.from(context), this);

        setOrientation(VERTICAL);

        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BottomBarButton, 0, 0);
        try {
            binding.icon.setImageDrawable(a.getDrawable(R.styleable.BottomBarButton_icon));
            binding.label.setText(a.getString(R.styleable.BottomBarButton_label));
        } finally {
            a.recycle();
        }

        // Every new button starts inactive, so the caller must call setActive(true) on the current
        // tab.
        setActive(false);
    }

    public void setActive(final boolean active) {
        if (active) {
            binding.icon.setAlpha(1.0f);
            binding.label.setTextColor(ContextCompat.getColor(getContext(), R.color.selected_text));
        } else {
            binding.icon.setAlpha(0.5f);
            binding.label.setTextColor(ContextCompat.getColor(getContext(), R.color.inactive_text));
        }
    }
}
