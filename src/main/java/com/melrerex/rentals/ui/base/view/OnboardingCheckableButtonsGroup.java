/*
 * Builds a vertical stack of toggle buttons, one per label, tracks which are checked, and saves
 * and restores those states with the instance state. setLabelsAndChecked must run first, because
 * it stores the labels and creates the buttons the other methods iterate. getChecked and
 * setChecked(boolean[]) size or check their arrays against the labels. A tap goes up to the group
 * through notifyButtonChecked, which applies the new state and calls the ChangeListener. Each
 * setChecked overload updates all buttons and then calls the listener once.
 */
package com.melrerex.rentals.ui.base.view;

import app.helpers.AppUtils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.melrerex.rentals.R;

import java.util.Collections;
import java.util.List;

import binding.CheckableButtonBinding;

public class OnboardingCheckableButtonsGroup extends LinearLayout {

    /**
     * Sets the button count and stays null until setLabelsAndChecked runs; a label's index is also
     * its button's child index and tag.
     */
    private List<String> labels;
    private ChangeListener changeListener;

    public OnboardingCheckableButtonsGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Holds one flag per button in child order, written after the superclass state and read back
     * in the same order.
     */
    private static class CheckedSavedState extends BaseSavedState {

        boolean[] checkedStates;

        public static final Creator<CheckedSavedState> CREATOR
                = new Creator<CheckedSavedState>() {

            public CheckedSavedState createFromParcel(Parcel parcel) {
                return new CheckedSavedState(parcel);
            }

            public CheckedSavedState[] newArray(int size) {
                return new CheckedSavedState[size];
            }
        };

        CheckedSavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeBooleanArray(checkedStates);
        }

        CheckedSavedState(Parcel parcel) {
            super(parcel);
            checkedStates = parcel.createBooleanArray();
        }
    }

    /**
     * The checked field drives the check icon, the label color, the drawable state and the
     * accessibility checked flag.
     */
    private static class CheckableButton extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private CheckableButtonBinding binding;
        private boolean checked;

        public CheckableButton(@NonNull Context context) {
            this(context, null);
        }

        public CheckableButton(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CheckableButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setBackgroundResource(R.drawable.onboarding_button_background);
            binding = CheckableButtonBinding.create(LayoutInflater.from(context), this);
            updateAppearance();
            setOnClickListener(this::handleClick);

            // Gives accessibility services the checked flag, so the button is announced as a
            // checkable control with its current state.
            ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {

                @Override
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    super.onInitializeAccessibilityEvent(host, event);
                    event.setChecked(isChecked());
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setCheckable(true);
                    info.setChecked(isChecked());
                }

            });
        }

        private void handleClick(View view) {
            toggle();
        }

        private void updateAppearance() {
            if (checked) {
                binding.checkIcon.setVisibility(VISIBLE);
                binding.label.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.ui_buttons_primary));
            } else {
                binding.checkIcon.setVisibility(GONE);
                binding.label.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.ui_buttons_systemGray));
            }
        }

        public void setLabel(String label) {
            binding.label.setText(label);
        }

        void notifyGroup(boolean checked) {
            // Expects the direct parent to be the group, as it is for buttons made in
            // rebuildButtons; any other parent fails this cast.
            OnboardingCheckableButtonsGroup group = (OnboardingCheckableButtonsGroup) getParent();
            group.notifyButtonChecked(this, checked);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            if (checked) {
                // Reserves room for the extra state before merging it in, so the background
                // drawable can show its checked look.
                return View.mergeDrawableStates(super.onCreateDrawableState(extraSpace + CHECKED_STATE.length), CHECKED_STATE);
            }

            return super.onCreateDrawableState(extraSpace);
        }

        @Override
        public void setChecked(boolean checked) {
            // Ignores repeated values, so setting the same value again causes no redraw and sends
            // no accessibility event.
            if (this.checked != checked) {
                this.checked = checked;
                updateAppearance();
                refreshDrawableState();
                sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            }
        }

        @Override
        public void toggle() {
            // Does not flip the field itself; the group applies the new value and notifies, so
            // each click reaches the ChangeListener when one is set.
            notifyGroup(!checked);
        }

    }

    /**
     * Calls the listener even when setChecked ignored an unchanged value.
     */
    void notifyButtonChecked(CheckableButton button, boolean checked) {
        button.setChecked(checked);

        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    private void rebuildButtons() {
        // Discards the existing buttons and their checked states, so callers must reapply checks
        // afterwards, as setLabelsAndChecked does.
        removeAllViews();

        for (int i = 0; i < labels.size(); i++) {
            CheckableButton button = new CheckableButton(getContext());
            button.setLabel(labels.get(i));
            button.setTag(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AppUtils.dpToPx(4);
            layoutParams.bottomMargin = AppUtils.dpToPx(4);
            button.setLayoutParams(layoutParams);
            addView(button);
        }
    }

    public OnboardingCheckableButtonsGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Lets the framework call onSaveInstanceState and onRestoreInstanceState; the view also
        // needs an id for its state to be kept.
        setSaveEnabled(true);
    }

    public boolean hasCheckedButton() {
        for (int i = 0; i < getChildCount(); i++) {
            if (((CheckableButton) getChildAt(i)).isChecked()) {
                return true;
            }
        }

        return false;
    }

    public boolean[] getChecked() {
        // The array length follows labels while the loop follows the children; the two agree after
        // rebuildButtons.
        boolean[] checked = new boolean[labels.size()];

        for (int i = 0; i < getChildCount(); i++) {
            checked[i] = ((CheckableButton) getChildAt(i)).isChecked();
        }

        return checked;
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Parcelable state) {
        // Expects a state produced by onSaveInstanceState here. Labels must already be set with
        // the same count, or setChecked throws.
        OnboardingCheckableButtonsGroup.CheckedSavedState checkedState = (OnboardingCheckableButtonsGroup.CheckedSavedState) state;
        super.onRestoreInstanceState(checkedState.getSuperState());
        setChecked(checkedState.checkedStates);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        OnboardingCheckableButtonsGroup.CheckedSavedState ss = new OnboardingCheckableButtonsGroup.CheckedSavedState(superState);
        ss.checkedStates = getChecked();
        return ss;
    }

    public void setLabelsAndChecked(List<String> buttonsLabels, List<Integer> checked) {
        this.labels = buttonsLabels;
        rebuildButtons();
        setChecked(checked);
    }

    public void setChecked(boolean[] checked) {
        // Example: three labels and a two-element array throw before any button changes.
        if (checked.length != labels.size()) {
            throw new RuntimeException("checked size != buttonsLabels size");
        }

        for (int i = 0; i < getChildCount(); i++) {
            ((CheckableButton) getChildAt(i)).setChecked(checked[i]);
        }

        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public void setChecked(List<Integer> checked) {
        // Checks each button whose index is in the list. With three labels, [0, 2] checks the
        // first and third. Null or empty leaves all unchecked, and duplicates or out-of-range
        // indexes have no effect.
        if (checked == null) {
            checked = Collections.emptyList();
        }

        for (int i = 0; i < getChildCount(); i++) {
            ((CheckableButton) getChildAt(i)).setChecked(checked.contains(i));
        }

        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public void setListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public interface ChangeListener {

        void onChanged();

    }

}
