package tv.evrodor.view.date;

import java.util.Date;

/** Told the day the viewer picked in a DayScrollDatePicker. */
public interface DateSelectListener {
    void onDateSelected(Date date);
}
