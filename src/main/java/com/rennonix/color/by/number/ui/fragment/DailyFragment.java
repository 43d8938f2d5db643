/*
 * Lists daily pictures up to and including today, grouped under month headers with the newest
 * month and day first. loadDailyLevels turns AmazonApi's date-keyed levels into a flat list of
 * month strings and DailyLevel items, shown in a grid where headers and today's entry span the
 * full width. A swipe asks AmazonApi to fetch remote data, and the UpdateDataEvent that follows
 * rebuilds the list while the spinner is showing. From onViewCreated until onDetach the fragment
 * listens on EventBus for key and unlock changes and for the no-keys dialog.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.model.DailyLevel;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.ui.dialog.NoKeysDialog;

import app.gallery.adapter.DailyAdapter;

import events.KeysChangedEvent;
import events.NotEnoughKeysEvent;
import events.UnlockDailyImageEvent;
import events.UpdateDataEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Kept so onDetach can dismiss the dialog if it is still showing.
     */
    private Dialog noKeysDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only starts the fetch; the result arrives later as UpdateDataEvent.
     */
    private static void refreshData() {
        AmazonApi.getInstance().fetchRemoteData();
    }

    /**
     * Reversed String order. For the fixed-width "yyyy.MM" keys this puts later months first.
     */
    private static int compareKeysDescending(String k1, String k2) {
        return k2.compareTo(k1);
    }

    /**
     * The arguments are swapped, so higher day numbers come first.
     */
    private static int compareByDay(DailyLevel dl1, DailyLevel dl2) {
        return Integer.compare(dl2.getDay(), dl1.getDay());
    }

    private void refreshAdapter() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Dates are compared as strings. That matches calendar order because the format runs from year
     * to day with fixed width and zero padding. Each call builds a new layout manager and adapter.
     */
    private void loadDailyLevels() {
        String pattern = "yyyy.MM.dd";
        // A fixed Locale.US keeps today's string in the same digits as the level dates, whatever
        // the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
        String currentDate = simpleDateFormat.format(new Date());

        List<Pair<String, Level>> dailyLevels = AmazonApi.getInstance().getDailyLevels();
        Map<String, List<DailyLevel>> levelsMap = new TreeMap<>((k1, k2) -> compareKeysDescending(k1, k2));
        List<Object> items = new ArrayList<>();

        // Group the levels up to today by month ("yyyy.MM"), newest month first
        for (Pair<String, Level> item : dailyLevels) {
            // Later dates are skipped, and a date equal to today marks the entry as today's.
            if (item.first.compareTo(currentDate) <= 0) {
                DailyLevel dailyLevel = new DailyLevel();
                dailyLevel.setLevel(item.second);
                dailyLevel.setDate(item.first);
                // Characters 8 and 9 of "yyyy.MM.dd" are the day; the month key below is the first
                // seven characters, "yyyy.MM".
                dailyLevel.setDay(Integer.parseInt(item.first.substring(8, 10)));
                dailyLevel.setToday(item.first.compareTo(currentDate) == 0);
                String monthKey = item.first.substring(0,7);
                List<DailyLevel> toAppend = levelsMap.get(monthKey);
                if (toAppend == null) {
                    toAppend = new ArrayList<>();
                    levelsMap.put(monthKey, toAppend);
                }
                toAppend.add(dailyLevel);
            }
        }

        Comparator<DailyLevel> comparator = (dl1, dl2) -> compareByDay(dl1, dl2);
        // Each month's header string goes directly before that month's levels, so positions
        // alternate header, days, header, days.
        for (String key : levelsMap.keySet()) {
            items.add(key);
            List<DailyLevel> levels = levelsMap.get(key);
            Collections.sort(levels, comparator);
            items.addAll(levels);
        }

        int columns = getResources().getInteger(R.integer.columnCount);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers and today's level take every column and other days take one. Example:
                // with 2 columns, today's card fills a row and earlier days sit two per row.
                Object o = items.get(position);
                if (o instanceof String) {
                    return columns;
                } else {
                    DailyLevel item = (DailyLevel)o;
                    return item.isToday() ? columns : 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        DailyAdapter adapter = new DailyAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily, container, false);
        ButterKnife.bind(this, view);

        loadDailyLevels();
        refreshLayout.setOnRefreshListener(() -> {
            refreshData();
        });

        return view;
    }

    @Override
    public void onDetach() {
        // Matches the register call in onViewCreated.
        EventBus.getDefault().unregister(this);

        if (noKeysDialog != null && noKeysDialog.isShowing()) {
            noKeysDialog.dismiss();
        }
        noKeysDialog = null;

        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeysCountChangedEvent(KeysChangedEvent event) {
        if (recyclerView.getAdapter() != null) {
            // Only the item at position 0 is rebound, not the whole list.
            recyclerView.getAdapter().notifyItemChanged(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotEnoughKeysEvent(NotEnoughKeysEvent event) {
        // Each event creates a new dialog and overwrites the field, so onDetach dismisses only the
        // latest one.
        noKeysDialog = new NoKeysDialog(getContext());
        noKeysDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnlockDailyImageEvent(UnlockDailyImageEvent event) {
        if (recyclerView.getAdapter() != null) {
            // Only the item at position 1 is rebound.
            recyclerView.getAdapter().notifyItemChanged(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDataEvent(UpdateDataEvent event) {
        // Updates that arrive while no swipe refresh is showing are ignored. The spinner stops
        // only after the list has been rebuilt.
        if (refreshLayout.isRefreshing()) {
            loadDailyLevels();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if a subscriber registers twice, and onViewCreated can run again for a
        // new view before onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
