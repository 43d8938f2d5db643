/*
 * Lists daily levels grouped under month headers. The list mixes String headers with DailyLevel
 * entries. getItemViewType maps a header to 0, today's level to 2 and any other level to 1, and
 * onCreateViewHolder picks the layout and holder from that type. Month header holders share a
 * table of twelve localized month names that is built once in the constructor.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.DailyLevel;
import com.rennonix.color.by.number.ui.adapter.view_holder.DailyColoringViewHolder;
import com.rennonix.color.by.number.ui.adapter.view_holder.MonthViewHolder;
import com.rennonix.color.by.number.ui.adapter.view_holder.TodayColoringViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DailyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A private copy, so later changes to the caller's list never reach the adapter; a null list
     * gives an empty adapter.
     */
    private final List<Object> items = new ArrayList<>();
    private final String[] monthNames;

    public DailyAdapter(@Nullable List<?> items) {
        this.items.addAll(items != null ? items : new ArrayList<>());
        monthNames = new String[12];

        // "LLLL" gives the stand-alone full month name in the device's default locale.
        final SimpleDateFormat sdf = new SimpleDateFormat("LLLL", Locale.getDefault());

        // The year does not matter here. Starting on the first of January and adding one month per
        // pass yields January to December at indices 0 to 11.
        final GregorianCalendar calendar = new GregorianCalendar(2020, 0, 1);

        // Localized, capitalized month names
        for (int i = 0; i < 12; i++) {
            final String longMonth = sdf.format(new Date(calendar.getTimeInMillis()));
            // Example: "JANUARY" or "january" both become "January".
            monthNames[i] = longMonth.substring(0, 1).toUpperCase() + longMonth.substring(1).toLowerCase();

            calendar.add(Calendar.MONTH, 1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof String) {
            return 0;
        } else {
            // Any item that is not a String must be a DailyLevel, or this cast throws
            // ClassCastException.
            DailyLevel dailyLevel = (DailyLevel) item;
            if (dailyLevel.isToday()) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class, which must match the type that getItemViewType chose for
        // the same position. A header at position 0 is flagged as the first row.
        if (viewHolder instanceof DailyColoringViewHolder) {
            ((DailyColoringViewHolder) viewHolder).bind((DailyLevel) items.get(position));
        } else if (viewHolder instanceof TodayColoringViewHolder) {
            ((TodayColoringViewHolder) viewHolder).bind((DailyLevel) items.get(position));
        } else if (viewHolder instanceof MonthViewHolder) {
            ((MonthViewHolder) viewHolder).bind((String) items.get(position), position == 0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v;
        // Type 1, and any code not listed here, uses the plain daily layout.
        if (i == 0) {
            v = inflater.inflate(R.layout.item_month, viewGroup, false);
            viewHolder = new MonthViewHolder(v, monthNames);
        } else if (i == 2) {
            v = inflater.inflate(R.layout.item_today_coloring, viewGroup, false);
            viewHolder = new TodayColoringViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.item_daily_coloring, viewGroup, false);
            viewHolder = new DailyColoringViewHolder(v);
        }
        return viewHolder;
    }
}
