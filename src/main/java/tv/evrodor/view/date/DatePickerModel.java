package tv.evrodor.view.date;

import org.joda.time.LocalDate;

/** Where the picker's day list hands the day the viewer picked. */
public interface DatePickerModel {
    void onDateSelected(LocalDate date);
}
