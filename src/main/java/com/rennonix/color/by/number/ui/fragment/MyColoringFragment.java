/*
 * Shows the user's colorings in a two-tab pager and rebuilds it from a background loader thread. A
 * reload happens on every resume once views are bound, and on every level-deleted event that
 * carries a level. The loader's callback posts its result to the main looper, drops it if the
 * fragment is no longer added, then builds a fresh adapter, links the tabs to the pager and gives
 * both tabs custom views. Event-bus registration spans onAttach to onDetach, and onDetach also
 * interrupts the loader held in loadingThread.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.model.UserInfo;
import com.google.android.material.tabs.TabLayout;

import app.gallery.adapter.MyColoringsPagerAdapter;
import app.helpers.LevelListLoader;

import events.LevelDeletedEvent;

import java.util.List;

import animation.CustomPageTransformer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyColoringFragment extends Fragment {

    @BindView(R.id.mainViewPager)
    ViewPager mainViewPager;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.loadingProgressBar)
    View loadingProgressBar;

    /**
     * Holds the loader from the latest loadLevels call so onDetach can interrupt it; each new call
     * replaces the reference.
     */
    private Thread loadingThread;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so deletion events can arrive at any point while
        // the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coloring, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    private void loadLevels() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingThread = new LevelListLoader(new LevelListLoader.LevelListCallback() {
            @Override
            public void onLevelsLoaded(Pair<Pair<List<Level>, List<Level>>, UserInfo> levels) {
                // The callback runs on the loader thread, so every view update is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A result that arrives after the fragment was removed is dropped without
                        // touching the views.
                        if (!isAdded()) {
                            return;
                        }

                        loadingProgressBar.setVisibility(View.GONE);

                        // Each load builds a new adapter from the loaded pair of level lists plus
                        // user info rather than updating the old one.
                        final MyColoringsPagerAdapter adapter = new MyColoringsPagerAdapter(levels);
                        mainViewPager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(mainViewPager);
                        tabLayout.setTabRippleColor(null);

                        // setupWithViewPager makes one tab per adapter page, so tabs 0 and 1 exist
                        // only when the adapter reports at least two pages.
                        tabLayout.getTabAt(0).setCustomView(R.layout.my_colorings_progress);
                        tabLayout.getTabAt(1).setCustomView(R.layout.my_colorings_finished);

                        mainViewPager.setPageTransformer(true, new CustomPageTransformer());
                    }
                });
            }
        });

        loadingThread.start();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);

        if (loadingThread != null) {
            loadingThread.interrupt();
            loadingThread = null;
        }

        super.onDetach();
    }

    @Subscribe
    public void onLevelDeletedEvent(LevelDeletedEvent event) {
        // Events without a level are ignored; any other deletion triggers a full reload of both
        // lists.
        if (event.getLevel() == null) {
            return;
        }

        loadLevels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mainViewPager stays null until ButterKnife binds the view, so a resume without bound
        // views skips the load.
        if (mainViewPager != null) {
            loadLevels();
        }
    }
}
