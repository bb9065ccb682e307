package tv.evrodor.view.date;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.Locale;

import tv.torrovo.mobile.R;

/**
 * The picker's days, one circle each, from first to last (both included). It starts with today
 * and the week after it; addDate widens the range to a day, removeDate cuts a day off together
 * with the days beyond it (away from today). Today starts picked; a click picks another day.
 */
public final class DateAdapter extends RecyclerView.Adapter<DateAdapter.DayHolder> {
    private final DatePickerStyle style;
    private final DatePickerView view;
    private final DatePickerModel model;
    private LocalDate first;
    private LocalDate last;
    private LocalDate selected;

    public DateAdapter(DatePickerStyle style, DatePickerView view, DatePickerModel model) {
        this.style = style;
        this.view = view;
        this.model = model;
        first = LocalDate.now();
        last = first.plusDays(7);
        selected = first;
    }

    public void addDate(LocalDate date) {
        if (date.isBefore(first)) first = date;
        if (date.isAfter(last)) last = date;
    }

    public void removeDate(LocalDate date) {
        LocalDate today = LocalDate.now();
        if (date.isAfter(today) && !date.isAfter(last)) last = date.minusDays(1);
        else if (date.isBefore(today) && !date.isBefore(first)) first = date.plusDays(1);
    }

    public LocalDate getDate(int position) {
        return first.plusDays(position);
    }

    /** Picks the day at position: it is shown picked and handed to the picker's model. */
    public void select(int position) {
        LocalDate date = getDate(position);
        if (selected.getMonthOfYear() != date.getMonthOfYear()) view.onMonthChanged(date);
        selected = date;
        notifyDataSetChanged();
        model.onDateSelected(date);
    }

    @Override
    public int getItemCount() {
        return Days.daysBetween(first, last).getDays() + 1;
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        LocalDate date = getDate(position);
        boolean picked = date.equals(selected);
        holder.name.setText(date.dayOfWeek().getAsShortText(Locale.getDefault()));
        holder.name.setTextColor(style.textColor);
        holder.number.setText(String.valueOf(date.getDayOfMonth()));
        holder.number.setTextColor(picked ? style.selectTextColor : style.textColor);
        holder.number.setBackground(picked ? style.dayBackgroundSelected : style.dayBackground);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            if (at != RecyclerView.NO_POSITION) select(at);
        });
    }

    static final class DayHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;

        DayHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.date_day_name);
            number = itemView.findViewById(R.id.date_day_number);
        }
    }
}
