/*
 * Shows the current date and time in four text views inflated from one layout, and refreshes them
 * on each tick from the shared TimeSync clock and on time zone or configuration broadcasts.
 * Attaching to a window subscribes to both sources once, guarded by the attached flag. Detaching
 * disposes the tick subscription and unregisters the receiver. Every refresh goes through
 * updateTime, which loads TimeSync's current time plus the timeshift into the calendar and passes
 * it to bindTime. The calendar must therefore exist before any refresh, and onAttachedToWindow
 * creates it before its first update.
 */
package com.selnolix.epg.widgets;

import kotlin.Unit;

import app.util.TimeFormatter;
import app.util.ViewUtils;

import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.StyleableAttributes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import app.ext.BroadcastKt;

import app.time.DateFormats;

import app.clock.TimeSync;

import java.util.Calendar;
import java.util.TimeZone;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DateClock extends FrameLayout {

    private TextView amPmView;
    private TextView hourView;
    private TextView minuteView;
    private TextView dateView;
    private Calendar calendar;
    /**
     * Starts as an already-disposed handle, so it is never null, even before the first attach.
     */
    private Disposable disposable = Disposables.disposed();
    private boolean attached;
    /**
     * Added to TimeSync's current time before display; it is zero by default, so the clock shows
     * the synchronised time unchanged.
     */
    private long timeshift;
    private BroadcastReceiver receiver = null;

    public DateClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        // The clockOnly attribute is read before the layout is inflated and applied once the date
        // view exists; the array is recycled right after reading, as TypedArray requires.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttributes.DateClock, defStyle, 0);
        boolean isClockOnly = ta.getBoolean(StyleableAttributes.DateClock_clockOnly, false);
        ta.recycle();

        ViewUtils.setClickableAndFocusable(this, false);
        View.inflate(getContext(), StyleIds.dateClock, this);
        dateView = findViewById(LayoutIds.dateText);
        hourView = findViewById(LayoutIds.hourText);
        minuteView = findViewById(LayoutIds.minuteText);
        amPmView = findViewById(LayoutIds.amPmText);

        if (isClockOnly) {
            dateView.setVisibility(View.GONE);
        }
    }

    /**
     * A time zone change rebuilds the calendar in the zone named by the broadcast's extra, while a
     * configuration change only redraws, which picks up a switch between 12- and 24-hour display.
     * Returns Unit because the broadcast helper takes a Kotlin function.
     */
    private Unit handleIntent(Intent p) {
        if (p.getAction() != null && p.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(p.getStringExtra("time-zone")));
        }
        updateTime();
        return Unit.INSTANCE;
    }

    private void onTick(Object tick) {
        updateTime();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The flag stops a second attach from registering a second receiver or a second tick
        // subscription.
        if (!attached) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            receiver = BroadcastKt.registerReceiver(intentFilter, null, true, this::handleIntent);
            disposable = TimeSync.Companion.getInstance()
                    .getTicks()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTick);
            attached = true;
        }

        // Rebuilt on every attach, not only the first, so a re-attached view uses the device's
        // current default zone and drops any zone set by an earlier broadcast.
        calendar = Calendar.getInstance(TimeZone.getDefault());
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only tears down what a matching attach set up; a detach without an earlier attach does
        // nothing.
        if (attached) {
            disposable.dispose();
            try {
                BroadcastReceiver r = receiver;
                if (r != null) {
                    BroadcastKt.unregisterReceiverSafely(r);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            attached = false;
        }
    }

    public void setIsClockOnly(boolean isClockOnly) {
        dateView.setVisibility(isClockOnly ? GONE : VISIBLE);
    }

    /**
     * Takes effect at the next tick or broadcast, because the shown text is not redrawn here.
     */
    public void setTimeshift(long timeshift) {
        this.timeshift = timeshift;
    }

    private void updateTime() {
        calendar.setTimeInMillis(TimeSync.Companion.getInstance().getCurrentTime() + timeshift);
        boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
        bindTime(calendar, is24HourFormat);
    }

    protected void bindTime(Calendar calendar, boolean is24HourFormat) {
        // Joins the weekday and the day, each formatted for this context, with a comma and a
        // space.
        String date = String.format("%s, %s",
                DateFormats.getWeekdayFormat(getContext()).format(calendar.getTime()),
                DateFormats.getDayFormat(getContext()).format(calendar.getTime()));

        String hours;
        String minutes;
        String amPm;

        // 24-hour mode reads HOUR_OF_DAY, so 21:05 shows "21" and "05", and it nulls the AM/PM
        // text so that view shows nothing.
        if (is24HourFormat) {
            hours = TimeFormatter.padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
            minutes = TimeFormatter.padTwoDigits(calendar.get(Calendar.MINUTE));
            amPm = null;
        } else {
            // HOUR runs 0-11. At 12:30 PM and at 00:30 AM it is 0 and shows "12".
            int hourDigit = calendar.get(Calendar.HOUR);
            // Maps 0 to 12 and keeps 1 to 11, e.g. 1:30 PM has HOUR 1 and shows "01".
            hours = TimeFormatter.padTwoDigits(
                    hourDigit == 0
                            ?
                            hourDigit + 12
                            :
                            hourDigit);
            minutes = TimeFormatter.padTwoDigits(calendar.get(Calendar.MINUTE));
            amPm = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        }

        hourView.setText(hours);
        dateView.setText(date);
        minuteView.setText(minutes);
        amPmView.setText(amPm);
    }
}
