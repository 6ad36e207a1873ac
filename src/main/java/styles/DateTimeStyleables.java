package styles;

import com.melrerex.rentals.R;

/**
 * Styleable of DateTimeSelectionView (res/values/attrs_views.xml): app:title, the text above the
 * spinners.
 */
public final class DateTimeStyleables {

    public static final int[] DateTimeSelectionView = R.styleable.DateTimeSelectionView;
    public static final int DateTimeSelectionView_title = R.styleable.DateTimeSelectionView_title;

    private DateTimeStyleables() {
    }
}
