/*
 * Tests the app's custom views and helpers inside a themed AppCompatActivity. Each test constructs
 * a view directly and often attaches it with shown() so clicks, layouts and dialogs behave as on
 * screen. It then drives the view through its public methods or simulated clicks and asserts the
 * resulting state. The idle helper runs the main looper between steps. pick() drives the
 * bottom-sheet selectors: it opens the sheet, clicks rows and confirms.
 */
package com.melrerex.rentals.ui.base.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.melrerex.rentals.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.helpers.TextStyles;
import spans.CustomTypefaceSpan;

/**
 * Robolectric runs each test method with a fresh activity built in setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * Rebuilt before every test, so views never share an activity across tests.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // The theme must be set before setup() runs onCreate, so the AppCompat views and
        // attributes resolve against AppTheme.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    private static void idle() {
        // Runs every task already posted to the main looper, such as layout passes and dialog
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the view in the activity so that clicks and dialogs work as on screen. */
    private <V extends View> V shown(V view) {
        // Replaces the activity's content, so each call detaches whatever was shown before.
        activity.setContentView(view);
        idle();
        return view;
    }

    @Test
    public void checkableButtonsGroupsKeepTheirCheckedRule() {
        // In default mode a click checks only the clicked button. Clicking 1 then 2 leaves [false,
        // false, true, false], and clicking 2 again keeps it checked.
        CheckableButtonsGroup group = shown(new CheckableButtonsGroup(activity, null));
        group.setButtons(Arrays.asList("0", "1", "2", "3"));
        group.getChildAt(1).performClick();
        group.getChildAt(2).performClick();
        assertArrayEquals(new boolean[] {false, false, true, false}, group.getCheckedRange());
        group.getChildAt(2).performClick();
        assertEquals(2, group.getChecked());

        // In range mode, with 1 checked, a click on 3 spans 1 to 3 and also checks button 2 in
        // between.
        group.setRangeChoice(true);
        group.setCheckedRange(1, 1);
        group.getChildAt(3).performClick();
        assertEquals(1, group.getCheckedMin());
        assertEquals(3, group.getCheckedMax());
        assertTrue(((Checkable) group.getChildAt(2)).isChecked());

        OnboardingCheckableButtonsGroup onboarding = shown(new OnboardingCheckableButtonsGroup(activity, null));
        AtomicInteger changes = new AtomicInteger();
        // Starts as [false, true]. Clicks on 0, 1 and 0 then give [true, true], [true, false] and
        // [false, false].
        onboarding.setLabelsAndChecked(Arrays.asList("Apartments", "Houses"), Collections.singletonList(1));
        // Attached after the labels and initial checks, so the count of 3 covers only the three
        // clicks.
        onboarding.setListener(changes::incrementAndGet);
        onboarding.getChildAt(0).performClick();
        assertArrayEquals(new boolean[] {true, true}, onboarding.getChecked());
        onboarding.getChildAt(1).performClick();
        onboarding.getChildAt(0).performClick();
        assertArrayEquals(new boolean[] {false, false}, onboarding.getChecked());
        assertFalse(onboarding.hasCheckedButton());
        assertEquals(3, changes.get());
        // An unchecked row hides its check icon entirely rather than leaving it invisible.
        assertEquals(View.GONE, onboarding.getChildAt(0).findViewById(R.id.check_icon).getVisibility());
    }

    @Test
    public void bottomBarButtonShowsWhetherItIsActive() {
        // Built from attributes only; the label text comes from R.attr.label and the icon from
        // R.attr.icon.
        BottomBarButton button = new BottomBarButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.icon, "@drawable/view_check_mark")
                .addAttribute(R.attr.label, "Search")
                .build());
        TextView label = button.findViewById(R.id.label);
        View icon = button.findViewById(R.id.icon);
        assertEquals("Search", label.getText().toString());
        // Inactive by default: icon alpha 0.5 and the inactive text colour; setActive(true) gives
        // alpha 1 and the selected colour.
        assertEquals(0.5f, icon.getAlpha(), 0f);
        assertEquals(ContextCompat.getColor(activity, R.color.inactive_text), label.getCurrentTextColor());

        button.setActive(true);
        assertEquals(1f, icon.getAlpha(), 0f);
        assertEquals(ContextCompat.getColor(activity, R.color.selected_text), label.getCurrentTextColor());
    }

    @Test
    public void emptyViewRecyclerViewShowsItsEmptyViewOnlyWithoutItems() {
        EmptyViewRecyclerView list = new EmptyViewRecyclerView(activity, null);
        View emptyView = new View(activity);
        List<String> items = new ArrayList<>();
        // The adapter reads the test's own list, so adding to it and notifying is the only way its
        // item count changes.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        // The empty view is set before the adapter, and with zero items the empty view shows while
        // the list is GONE.
        list.setEmptyView(emptyView);
        list.setAdapter(adapter);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        items.add("listing");
        // Checked with no idle, so the swap must happen inside the change notification itself.
        adapter.notifyDataSetChanged();
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void goodSpinnerReportsOnlyTheSelectionAfterASilentOneAsNotFromTheUser() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");   // events only on a change, as on a device
        try {
            GoodSpinner spinner = new GoodSpinner(activity, null);
            spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, Arrays.asList("No Min", "$500", "$1,000")));
            List<Boolean> fromUser = new ArrayList<>();
            spinner.setOnItemSelectedListener((position, userInitiated) -> fromUser.add(userInitiated));
            // This silent set comes before the spinner is attached and laid out.
            spinner.setSelectionSilently(0);   // as the search page does right after setAdapter
            FrameLayout page = new FrameLayout(activity);
            page.addView(spinner);
            shown(page);
            spinner.setSelectionSilently(0);   // the position it already shows: no selection follows
            spinner.setSelection(2);
            idle();
            // One false for the selection delivered after the silent set once the spinner was laid
            // out, and one true for setSelection(2). The second silent set adds nothing because
            // position 0 was already shown.
            assertEquals(Arrays.asList(false, true), fromUser);
        } finally {
            // The property is cleared even when an assertion fails, so later tests get
            // Robolectric's default spinner behaviour.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void nonSwipeableViewPagerIgnoresSwipesButPagesInCode() {
        NonSwipeableViewPager pager = shown(new NonSwipeableViewPager(activity, null));
        // Three plain pages, added and removed by hand, are enough for setCurrentItem to have
        // valid targets.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (100, 10) stands in for the start of a swipe.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0);
        // With paging off, the pager neither intercepts nor consumes the touch and stays on page
        // 0.
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        assertEquals(0, pager.getCurrentItem());

        // Paging in code still works while swipes are ignored.
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());

        pager.setPagingEnabled(true);
        // Once paging is enabled, the pager consumes the same down event.
        assertTrue(pager.onTouchEvent(down));
    }

    /** Opens the selector's sheet, clicks the given rows, then the confirm button. */
    private Dialog pick(View selector, int... rows) {
        // Opening the selector shows a dialog; idling lays out its list so the row view holders
        // exist.
        selector.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list);
        for (int row : rows) {
            // findViewHolderForAdapterPosition returns null for rows not laid out, so only rows
            // visible after the idle can be clicked.
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            idle();
        }
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
        // Returned so callers can check whether confirm closed the sheet.
        return dialog;
    }

    @Test
    public void bottomSheetSelectorPicksOneItemOnConfirm() {
        BottomSheetSelector selector = shown(new BottomSheetSelector(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.label, "Lease").build()));
        selector.setItems(Arrays.asList("Any", "Monthly", "Yearly"));
        TextView value = selector.findViewById(R.id.value);
        // The label "Lease" becomes the hint "Select lease", and the value stays empty until
        // something is picked.
        assertEquals("Select lease", value.getHint().toString());
        assertEquals("", value.getText().toString());

        // Single choice: rows 1 then 2 leave only 2, "Yearly", and confirm dismisses the sheet.
        Dialog dialog = pick(selector, 1, 2);
        assertFalse(dialog.isShowing());
        assertEquals(2, selector.getSelection());
        assertEquals("Yearly", value.getText().toString());
    }

    @Test
    public void bottomSheetMultiSelectorTogglesItemsAndTellsItsListener() {
        BottomSheetMultiSelector selector = shown(new BottomSheetMultiSelector(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.label, "Type").build()));
        selector.setItems(Arrays.asList("Apartment", "House", "Condo"));
        selector.setSelection(Collections.singletonList(0));
        AtomicInteger changes = new AtomicInteger();
        selector.setChangeListener(changes::incrementAndGet);

        // Row 2 toggles on beside the initial 0, giving [0, 2], shown joined with ", ". The
        // listener fires once for the confirm.
        pick(selector, 2);
        assertEquals(Arrays.asList(0, 2), selector.getSelectedIndices());
        assertEquals("Apartment, Condo", ((TextView) selector.findViewById(R.id.value)).getText().toString());
        assertEquals(1, changes.get());

        selector.setSelectionRequired(true);
        // Clicking 0 and 2 toggles both off. With a selection required, confirm keeps the sheet
        // open and leaves [0, 2] as it was.
        Dialog dialog = pick(selector, 0, 2);
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList(0, 2), selector.getSelectedIndices());
    }

    @Test
    public void dateTimeSelectionViewOffersTheNextTenDaysInHalfHours() {
        // Not attached to the activity: the spinners are checked through their adapters alone.
        DateTimeSelectionView view = new DateTimeSelectionView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.title, "First choice").build());
        assertEquals("First choice", ((TextView) view.findViewById(R.id.title)).getText().toString());
        Spinner dates = view.findViewById(R.id.date_spinner);
        Spinner times = view.findViewById(R.id.time_spinner);
        assertEquals(10, dates.getCount());
        // Half-hour slots from 9:00 AM to 8:00 PM: 11 hours times 2, plus 1, gives 23.
        assertEquals(23, times.getCount());
        assertEquals("9:00 AM", times.getItemAtPosition(0));
        assertEquals("8:00 PM", times.getItemAtPosition(22));

        // Date index 1 is two days ahead, so index 0 is tomorrow. Time index 9 is 9:00 plus 9 × 30
        // minutes, which is 13:30.
        dates.setSelection(1);
        times.setSelection(9);
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 2);
        Calendar picked = Calendar.getInstance();
        picked.setTime(view.getDateTime());
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
        assertEquals(13, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, picked.get(Calendar.MINUTE));
        // The string form uses a 24-hour clock with seconds.
        assertTrue(view.getDateTimeString().endsWith(" 13:30:00"));
    }

    @Test
    public void textStylesBoldsTheWholeText() {
        SpannableString styled = (SpannableString) TextStyles.styled("Rent");
        CustomTypefaceSpan[] spans = styled.getSpans(0, styled.length(), CustomTypefaceSpan.class);
        // A single typeface span is expected, from 0 to 4, covering every character of "Rent".
        assertEquals(1, spans.length);
        assertEquals(0, styled.getSpanStart(spans[0]));
        assertEquals(4, styled.getSpanEnd(spans[0]));
    }
}
