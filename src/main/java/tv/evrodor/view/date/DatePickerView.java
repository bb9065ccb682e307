package tv.evrodor.view.date;

import org.joda.time.LocalDate;

/** The picker's view, as its day list tells it what changed. */
public interface DatePickerView {
    /** The picked day's month differs from the one shown. */
    void onMonthChanged(LocalDate date);
}
