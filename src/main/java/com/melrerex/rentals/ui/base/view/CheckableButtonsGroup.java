/*
 * A horizontal segmented control with one CheckableButton per label. A tap goes from toggle to
 * toggleChecked to the parent's onItemChecked, which decides what ends up checked. Single-choice
 * mode checks only the tapped button. Range mode keeps the checked buttons contiguous. The setters
 * and getters read and write the children's checked flags. setButtons must run before anything
 * that reads buttonLabels, and setSingleLine takes effect only on the next rebuild.
 */
package com.melrerex.rentals.ui.base.view;

import app.helpers.AppUtils;
import app.helpers.TextStyles;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import java.util.List;
import com.melrerex.rentals.R;

public class CheckableButtonsGroup extends LinearLayout {

    /**
     * False means single choice; true means a contiguous range can be checked.
     */
    private boolean rangeChoice = false;
    private boolean singleLine = true;
    private List buttonLabels;

    public CheckableButtonsGroup(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Clears all buttons and creates one per label, tagged with its index. Neighbors get 1dp
     * margins on facing sides, which leaves a 2dp gap. The end buttons get the LEFT and RIGHT
     * backgrounds; a single label gets only LEFT.
     */
    private void rebuildButtons() {
        this.removeAllViews();

        for (int i = 0; i < this.buttonLabels.size(); ++i) {
            CheckableButton button = new CheckableButton(this.getContext());
            button.setText((CharSequence) this.buttonLabels.get(i));
            button.setTag(i);

            // The cast works because CheckableButton's constructor sets LinearLayout params.
            if (i < this.buttonLabels.size() - 1) {
                ((LayoutParams) button.getLayoutParams()).rightMargin = AppUtils.dpToPx(1);
            }

            if (i > 0) {
                ((LayoutParams) button.getLayoutParams()).leftMargin = AppUtils.dpToPx(1);
            }

            if (i == 0) {
                button.setPosition(CheckableButton.ButtonPosition.LEFT);
            } else if (i == this.buttonLabels.size() - 1) {
                button.setPosition(CheckableButton.ButtonPosition.RIGHT);
            } else {
                button.setPosition(CheckableButton.ButtonPosition.MIDDLE);
            }

            button.setSingleLine(this.isSingleLine());
            button.setAllCaps(true);
            this.addView(button);
        }
    }

    public boolean isRangeChoice() {
        return this.rangeChoice;
    }

    public boolean isSingleLine() {
        return this.singleLine;
    }

    /**
     * In range mode, min and max are the lowest and highest checked buttons. Tapping an endpoint,
     * or tapping when nothing is checked, just flips that button. Otherwise the span between the
     * tap and max is set to the new state.
     */
    void onItemChecked(CheckableButton button, boolean checked) {
        int i;

        if (this.isRangeChoice()) {
            int position = this.indexOfChild(button);

            int min = -1;
            int max = -1;
            for (i = 0; i < this.getChildCount(); ++i) {
                if (((CheckableButton) this.getChildAt(i)).isChecked()) {
                    if (min == -1) {
                        min = i;
                    }
                    if (i > max) {
                        max = i;
                    }
                }
            }

            // Tapping the only checked button hits min and unchecks it, leaving nothing checked.
            if (position == min || position == max || min == -1 && max == -1) {
                button.setChecked(checked);
            } else if (max > -1) {
                int start;
                // With five buttons and 1..3 checked: tapping 4 sets 3..4 on, giving 1..4. Tapping
                // 0 sets 0..3 on. Tapping 2 (checked, so checked is false) sets 2..3 off, leaving
                // only 1.
                if (position > max) {
                    start = max;
                    for (i = position; start <= i; ++start) {
                        ((CheckableButton) this.getChildAt(start)).setChecked(checked);
                    }
                } else {
                    start = position;
                    for (i = max; start <= i; ++start) {
                        ((CheckableButton) this.getChildAt(start)).setChecked(checked);
                    }
                }
            }
        } else {
            // The checked argument is ignored here, so tapping the checked button keeps it
            // checked.
            for (i = 0; i < this.getChildCount(); ++i) {
                CheckableButton child = (CheckableButton) this.getChildAt(i);
                if (button == child) {
                    child.setChecked(true);
                } else {
                    child.setChecked(false);
                }
            }
        }
    }

    /**
     * (-1, -1) clears all, and max -1 leaves the range open to the end. With five buttons, (2, -1)
     * checks 2, 3 and 4, and (-1, 3) checks 0..3.
     */
    public void setCheckedRange(int min, int max) {
        boolean[] checked = new boolean[this.buttonLabels.size()];
        for (int i = 0; i < checked.length; ++i) {
            if (min == -1 && max == -1) {
                checked[i] = false;
            } else {
                checked[i] = i >= min && (max == -1 || i <= max);
            }
        }
        this.setChecked(checked);
    }

    /**
     * Returns the first checked index, the same as getCheckedMin, or -1 when none is checked.
     */
    public int getChecked() {
        for (int i = 0; i < this.getChildCount(); ++i) {
            if (((CheckableButton) this.getChildAt(i)).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    public int getCheckedMax() {
        for (int i = this.getChildCount() - 1; i >= 0; --i) {
            if (((CheckableButton) this.getChildAt(i)).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    public int getCheckedMin() {
        for (int i = 0; i < this.getChildCount(); ++i) {
            if (((CheckableButton) this.getChildAt(i)).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The array is sized by the labels, so it assumes setButtons has built the matching children.
     */
    public boolean[] getCheckedRange() {
        boolean[] checked = new boolean[this.buttonLabels.size()];
        for (int i = 0; i < this.getChildCount(); ++i) {
            checked[i] = ((CheckableButton) this.getChildAt(i)).isChecked();
        }
        return checked;
    }

    public void setButtons(List<String> buttonLabels) {
        this.buttonLabels = buttonLabels;
        this.rebuildButtons();
    }

    /**
     * Sets children directly without going through onItemChecked, so no single-choice or range
     * rule is applied.
     */
    public void setChecked(boolean[] checked) {
        if (checked.length != this.buttonLabels.size()) {
            throw new RuntimeException("checked size != buttonsLabels size");
        }
        for (int i = 0; i < this.getChildCount(); ++i) {
            ((CheckableButton) this.getChildAt(i)).setChecked(checked[i]);
        }
    }

    /**
     * An index outside 0..size-1, such as -1, unchecks every button.
     */
    public void setCheckedIndex(int index) {
        boolean[] checked = new boolean[this.buttonLabels.size()];
        for (int i = 0; i < checked.length; ++i) {
            checked[i] = i == index;
        }
        this.setChecked(checked);
    }

    public void setListener(ChangeListener changeListener) {
    }

    public void setRangeChoice(boolean rangeChoice) {
        this.rangeChoice = rangeChoice;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public CheckableButtonsGroup(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    public interface ChangeListener {
    }

    /**
     * A TextView with a checked flag that drives its text color, drawable state and accessibility
     * state. Taps are routed through the parent group.
     */
    private static class CheckableButton extends AppCompatTextView implements Checkable {
        private static final int[] CHECKED_STATE_SET = new int[]{16842912};
        private boolean checked;

        public CheckableButton(Context context) {
            this(context, null);
        }

        private void onSelfClick(View v) {
            this.toggle();
        }

        private void updateTextColor() {
            if (this.checked) {
                this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.selected_text));
            } else {
                this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.unchecked_text));
            }
        }

        @Override
        public boolean isChecked() {
            return this.checked;
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            // When checked, room is reserved for CHECKED_STATE_SET and it is merged into the
            // drawable state, so the segment backgrounds can draw differently.
            if (this.checked) {
                int[] drawableState = super.onCreateDrawableState(extraSpace + CHECKED_STATE_SET.length);
                return View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            } else {
                return super.onCreateDrawableState(extraSpace);
            }
        }

        /**
         * Reads the bundle written by onSaveInstanceState and sets the flag directly, without the
         * group's rules.
         */
        @Override
        public void onRestoreInstanceState(Parcelable state) {
            if (state instanceof Bundle) {
                Bundle bundle = (Bundle) state;
                this.setChecked(bundle.getBoolean("CHECKED"));
                state = bundle.getParcelable("superState");
            }
            super.onRestoreInstanceState(state);
        }

        @Override
        public Parcelable onSaveInstanceState() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("CHECKED", this.checked);
            bundle.putParcelable("superState", super.onSaveInstanceState());
            return bundle;
        }

        @Override
        public void setChecked(boolean checked) {
            // Acts only on a real change, then updates the color, redraws the state and sends an
            // accessibility event.
            if (this.checked != checked) {
                this.checked = checked;
                this.updateTextColor();
                this.refreshDrawableState();
                this.sendAccessibilityEvent(2048);
            }
        }

        @Override
        public void toggle() {
            this.toggleChecked(!this.checked);
        }

        public void setPosition(CheckableButton.ButtonPosition position) {
            switch (position) {
                case LEFT:
                    this.setBackgroundResource(R.drawable.segment_left_background);
                    break;
                case MIDDLE:
                    this.setBackgroundResource(R.drawable.segment_middle_background);
                    break;
                case RIGHT:
                    this.setBackgroundResource(R.drawable.segment_right_background);
            }
        }

        /**
         * Requires the parent to be a CheckableButtonsGroup, or the cast fails.
         */
        void toggleChecked(boolean checked) {
            ((CheckableButtonsGroup) this.getParent()).onItemChecked(this, checked);
        }

        public CheckableButton(Context context, AttributeSet attributeSet) {
            this(context, attributeSet, 0);
        }

        public CheckableButton(Context context, AttributeSet attributeSet, int defStyle) {
            super(context, attributeSet, defStyle);
            this.setGravity(Gravity.CENTER);
            this.setTypeface(TextStyles.getBoldTypeface());
            // Zero width with equal weight makes the buttons split the group's width evenly.
            this.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0F));
            this.updateTextColor();
            this.setOnClickListener(this::onSelfClick);

            // Reports the button as checkable and passes its current checked state to
            // accessibility services.
            ViewCompat.setAccessibilityDelegate(CheckableButton.this, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    super.onInitializeAccessibilityEvent(host, event);
                    event.setChecked(CheckableButton.this.isChecked());
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setCheckable(true);
                    info.setChecked(CheckableButton.this.isChecked());
                }
            });
        }

        enum ButtonPosition {
            LEFT,
            MIDDLE,
            RIGHT
        }
    }
}
