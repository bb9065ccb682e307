/*
 * Horizontal day-picker view. It inflates a month label, a full-date label and a DateRecyclerView,
 * then reads colors and visibility flags from theme attributes. From those it builds a
 * DatePickerStyle with two tinted circle backgrounds for DateAdapter. The adapter gets this object
 * as both its view and its model. Through those roles it reports a selected date, which updates
 * the full-date label and is forwarded as a java.util.Date to the listener, and month changes,
 * which update the month label. The date list is visible only while the picker holds focus.
 */
package tv.evrodor.view.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.LocalDate;

import tv.torrovo.mobile.R;
import tv.evrodor.res.DatePickerAttributes;
import tv.evrodor.utils.ChannelTimeUtils;

public class DayScrollDatePicker extends LinearLayout implements DatePickerView, DatePickerModel {

    private TextView fullDateText;
    private TextView monthText;
    private DateRecyclerView recyclerView;
    /**
     * Must be set before the adapter reports a selection, since onDateSelected calls it directly.
     */
    private DateSelectListener dateListener;
    private DateAdapter adapter;
    private DatePickerStyle style;
    private int textColor;
    private boolean showMonth;
    private boolean showFullDate;

    public DayScrollDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.date_picker_scroll_day, this, true);

        monthText = this.findViewById(R.id.date_picker_scroll_day_month);
        fullDateText = this.findViewById(R.id.date_picker_scroll_day_full_date);
        recyclerView = this.findViewById(R.id.date_picker_scroll_day_recycler_view);

        int baseColor;
        int selectColor;
        int selectTextColor;
        // Indices 0 to 5 follow the order of DatePickerAttributes.styleable; missing attributes
        // fall back to the default color resources and to true for both flags, and the array is
        // recycled even if reading fails.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, DatePickerAttributes.styleable, 0, 0);
        try {
            textColor = ta.getColor(1, this.getResources().getColor(R.color.default_base_text));
            baseColor = ta.getColor(0, this.getResources().getColor(R.color.default_base));
            selectTextColor = ta.getColor(3, this.getResources().getColor(R.color.default_selected_text));
            selectColor = ta.getColor(2, this.getResources().getColor(R.color.default_selected));
            showMonth = ta.getBoolean(5, true);
            showFullDate = ta.getBoolean(4, true);
        } finally {
            ta.recycle();
        }

        Drawable dayBackground = this.getResources().getDrawable(R.drawable.bg_circle_drawable);
        Drawable dayBackgroundBase = ChannelTimeUtils.tintDrawable(dayBackground, baseColor);
        // The drawable is fetched again so the base and selected tints each get their own Drawable
        // object.
        dayBackground = this.getResources().getDrawable(R.drawable.bg_circle_drawable);
        Drawable dayBackgroundSelected = ChannelTimeUtils.tintDrawable(dayBackground, selectColor);
        style = new DatePickerStyle(selectColor, baseColor, selectTextColor, textColor, dayBackgroundBase, dayBackgroundSelected);

        if (showMonth)
            monthText.setVisibility(View.VISIBLE);
        else
            monthText.setVisibility(View.GONE);

        if (showFullDate)
            fullDateText.setVisibility(View.VISIBLE);
        else
            fullDateText.setVisibility(View.GONE);

        monthText.setTextColor(textColor);
        fullDateText.setTextColor(textColor);

        // This picker is passed twice, as the adapter's view and as its model.
        adapter = new DateAdapter(style, this, this);
        this.recyclerView.setAdapter(adapter);

        // DateRecyclerView casts its layout manager to CenterLayoutManager, so it must be that
        // type.
        RecyclerView.LayoutManager layoutManager = new CenterLayoutManager(this.getContext(), LinearLayout.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);

        this.recyclerView.setHasFixedSize(true);
        // The smooth scroll goes through CenterSmoothScroller, so position 14 ends up centered.
        this.recyclerView.smoothScrollToPosition(14);
    }

    public final void addDate(LocalDate date) {
        adapter.addDate(date);
        // Every single add or remove rebinds the whole list.
        adapter.notifyDataSetChanged();
    }

    public final void removeDate(LocalDate date) {
        adapter.removeDate(date);
        adapter.notifyDataSetChanged();
    }

    public final void setOnDateSelectedListener(DateSelectListener listener) {
        this.dateListener = listener;
    }

    @Override
    public final void onDateSelected(LocalDate date) {
        if (date != null) {
            // The text is day as two digits, the full month name in the default locale, and the
            // four-digit year, separated by spaces.
            fullDateText.setText(String.format("%s %s %s", date.toString("dd"), date.toString("MMMM"), date.toString("yyyy")));
            // toDate() gives midnight of that day in the default time zone.
            dateListener.onDateSelected(date.toDate());
        }
    }

    @Override
    public final void onMonthChanged(LocalDate date) {
        // The index is the month minus one, so the month must lie between 1 and the months array length.
        monthText.setText(this.getResources().getStringArray(R.array.months)[date.getMonthOfYear() - 1]);
    }

    @Override
    protected void onFocusChanged(boolean focus, int direction, Rect previouslyFocusedRect) {
        // GONE hides the date list and also drops it from the layout while the picker has no
        // focus.
        recyclerView.setVisibility(focus ? VISIBLE : GONE);
        super.onFocusChanged(focus, direction, previouslyFocusedRect);
    }

}
