/*
 * Shows a title and two dropdowns, one with the next ten calendar dates and one with half-hour
 * times from 9:00 AM to 8:00 PM, and combines the chosen pair into one Date. The constructor
 * inflates the layout through the binding, reads the title attribute, then fills both spinners
 * with strings made by the shared static formats. getDateTime parses those same strings back with
 * the same formats, so the displayed text and the parse patterns must stay in sync.
 * getDateTimeString renders the combined result as month/day/year with 24-hour time.
 */
package com.melrerex.rentals.ui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.melrerex.rentals.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;


import binding.DetailsViewFactory;

import timber.log.Timber;

public class DateTimeSelectionView extends LinearLayout {

    private DetailsViewFactory binding;

    public DateTimeSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The formats are static and shared by all instances, and dateFormat and timeFormat both
     * produce the option strings and parse them back, so changing a pattern changes both sides.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
    private static SimpleDateFormat timeParseFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

    public Date getDateTime() {
        // Returns null as soon as either selected string fails to parse, after logging the error.
        Date date = null, time = null;

        try {
            date = dateFormat.parse((String) binding.dateSpinner.getSelectedItem());
        } catch (ParseException e) {
            Timber.e(e, "Parsing date.");
            return null;
        }

        try {
            time = timeFormat.parse((String) binding.timeSpinner.getSelectedItem());
        } catch (ParseException e) {
            Timber.e(e, "Parsing time.");
            return null;
        }

        // The calendar starts at midnight of the chosen day, because the date pattern has no time
        // fields; only hour and minute are then copied from the parsed time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR, time.getHours());
        calendar.set(Calendar.MINUTE, time.getMinutes());

        return calendar.getTime();
    }

    public String getDateTimeString() {
        // Uses two-digit month and day, a four-digit year and 24-hour time with seconds, which are
        // always zero here.
        return dateTimeFormat.format(getDateTime());
    }

    public DateTimeSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        binding = DetailsViewFactory.create(LayoutInflater.from(context), this);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DateTimeSelectionView, 0, 0);

        try {
            binding.title.setText(typedArray.getString(R.styleable.DateTimeSelectionView_title));
        } finally {
            typedArray.recycle();
        }

        // Options start tomorrow: i runs from 1 to 10 and adds i whole days in milliseconds to the
        // current instant, so the list spans one to ten days ahead.
        Date today = new Date();
        List<CharSequence> dateOptions = new ArrayList<>(10);

        for (int i = 1; i < 11; i++) {
            dateOptions.add(dateFormat.format(today.getTime() + i * TimeUnit.DAYS.toMillis(1)));
        }

        ArrayAdapter<CharSequence> dateAdapter = new ArrayAdapter<>(getContext(), R.layout.item_dropdown, dateOptions);
        binding.dateSpinner.setAdapter(dateAdapter);
        List<CharSequence> timeOptions = new ArrayList<>(22);

        // Half-hour slots starting at 9:00
        for (int i = 0; i < 23; i++) {
            // For i from 0 to 22, the hour is 9 + i/2 truncated, and odd i adds 30 minutes. So i =
            // 0 gives 09:00, i = 3 gives 10:30 and i = 22 gives 20:00, for 23 slots in all.
            double hourDouble = (i * 0.5 + 9);
            int hour = (int) hourDouble;
            int minute = (i % 2 == 0) ? 0 : 30;
            // Each slot is built as 24-hour text, parsed with HH:mm and re-formatted with the
            // 12-hour pattern, so 13:30 becomes 1:30 PM. A parse failure only logs and drops that
            // slot.
            String time = String.format(Locale.US ,"%02d:%02d", hour, minute);

            try {
                timeOptions.add(timeFormat.format(timeParseFormat.parse(time)));
            } catch (ParseException e) {
                Timber.e(e, "Parsing time (%s)", time);
            }
        }

        ArrayAdapter<CharSequence> timeAdapter = new ArrayAdapter<>(getContext(), R.layout.item_dropdown, timeOptions);
        binding.timeSpinner.setAdapter(timeAdapter);
    }

}
