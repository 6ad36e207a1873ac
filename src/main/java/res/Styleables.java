package res;

import com.melrerex.rentals.R;

/**
 * Styleable arrays of the custom views' own attributes (res/values/attrs_views.xml) and the index
 * of each attribute in its array. The views read the attributes by these indices.
 */
public final class Styleables {

    /** BottomBarButton: app:icon (drawable), app:label (text). */
    public static final int[] BOTTOM_BAR_BUTTON = R.styleable.BottomBarButton;
    public static final int BOTTOM_BAR_BUTTON_ICON = R.styleable.BottomBarButton_icon;
    public static final int BOTTOM_BAR_BUTTON_LABEL = R.styleable.BottomBarButton_label;

    /** BottomSheetSelector and BottomSheetMultiSelector: app:label (text, required). */
    public static final int[] BOTTOM_SHEET_SELECTOR = R.styleable.BottomSheetSelector;
    public static final int BOTTOM_SHEET_SELECTOR_LABEL = R.styleable.BottomSheetSelector_label;

    private Styleables() {
    }
}
