/*
 * Builds the main gallery screen and keeps it in step through EventBus. onCreateView sets up the
 * banner pager, hidden when AppPrefs reports a premium SKU. It also sets up the three tabs,
 * reopening the last saved one, and the category strip, with its jigsaw entry after AmazonApi's
 * categories. Pull-to-refresh, allowed only while the tab pager is idle, asks AmazonApi for remote
 * data; the following UpdateDataEvent renames the third tab and reloads every gallery page view.
 * ScrollCategoryEvent, posted by CategoryFragmentV2, scrolls the strip to the entry last shown
 * there.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.model.Category;
import com.rennonix.color.by.number.ui.view.ViewPagerItemGalleryV2;
import com.google.android.material.tabs.TabLayout;

import app.gallery.adapter.BannerPagerAdapter;
import app.gallery.adapter.CategoryAdapter;
import app.gallery.adapter.GalleryBannerPagerAdapter;
import app.helpers.AppPrefs;
import app.helpers.LinearScrollGuard;

import events.OpenCategoryEvent;
import events.ScrollCategoryEvent;
import events.UpdateDataEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main gallery: a banner pager, three tabs on mainViewPager and a horizontal category strip.
 * Picking a category only posts a OpenCategoryEvent; this class does not navigate.
 */
public class GalleryFragmentV2 extends Fragment {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.mainViewPager)
    ViewPager mainViewPager;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.background)
    ImageView background;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.categoriesRecyclerView)
    RecyclerView categoriesRecyclerView;

    private void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    private void onCategorySelected(Category category) {
        EventBus.getDefault().post(new OpenCategoryEvent(category, categoriesRecyclerView));
    }

    private static void refreshData() {
        AmazonApi.getInstance().fetchRemoteData();
    }

    /**
     * Depth-first walk of the view tree. Descent stops at each ViewPagerItemGalleryV2, so views
     * nested inside one are not visited.
     */
    private void resumeItemViews(View itemView) {
        if (itemView instanceof ViewPagerItemGalleryV2) {
            ((ViewPagerItemGalleryV2) itemView).refresh();
        } else if (itemView instanceof ViewGroup) {
            ViewGroup group = ((ViewGroup) itemView);
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                resumeItemViews(child);
            }
        }
    }

    /**
     * The same walk as resumeItemViews, but it calls reload. It runs after new remote data
     * arrives, while onResume uses refresh.
     */
    private void reloadItemViews(View itemView) {
        if (itemView instanceof ViewPagerItemGalleryV2) {
            ((ViewPagerItemGalleryV2) itemView).reload();
        } else if (itemView instanceof ViewGroup) {
            ViewGroup group = ((ViewGroup) itemView);
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                reloadItemViews(child);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_v2, container, false);
        ButterKnife.bind(this, view);

        // The banner is only hidden. Its adapter is still set below, with the premium flag passed
        // in.
        if (AppPrefs.hasPremiumSku()) {
            viewPager.setVisibility(View.GONE);
        }

        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(AppPrefs.hasPremiumSku());
        viewPager.setAdapter(pagerAdapter);

        GalleryBannerPagerAdapter mainAdapter = new GalleryBannerPagerAdapter(getActivity());
        mainViewPager.setAdapter(mainAdapter);

        tabLayout.setupWithViewPager(mainViewPager);
        tabLayout.setTabRippleColor(null);

        // setupWithViewPager creates one tab per page, so these calls need mainAdapter to have at
        // least three pages.
        tabLayout.getTabAt(0).setCustomView(R.layout.button_new_v3);
        tabLayout.getTabAt(1).setCustomView(R.layout.button_new_v3);
        tabLayout.getTabAt(2).setCustomView(R.layout.button_new_v3);

        tabLayout.getTabAt(0).setText(R.string.new_images);
        tabLayout.getTabAt(1).setText(R.string.popular);
        // The third tab takes the current event title, and onUpdateDataEvent renames it after a
        // refresh.
        tabLayout.getTabAt(2).setText(AmazonApi.getInstance().getEventTitle());

        List categories = new ArrayList(AmazonApi.getInstance().getCategories());
        categories.add(new Category("jigsaw", 0, R.string.jigsaw, 0, R.drawable.puzzles_category_preview));
        categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(categoriesRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        // -1 is passed as the selected position, where CategoryFragmentV2 passes the index of its
        // current category.
        CategoryAdapter adapter = new CategoryAdapter(categories, -1, this::onCategorySelected);
        categoriesRecyclerView.setAdapter(adapter);
        new LinearScrollGuard().attachToRecyclerView(categoriesRecyclerView);

        int tabPosition = AppPrefs.getLastTabPosition();
        // A saved value above 2 falls back to tab 1; for example, 5 opens tab 1.
        if (tabPosition > 2) {
            tabPosition = 1;
        }
        mainViewPager.setCurrentItem(tabPosition);
        mainViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                // Pull-to-refresh is off while a page is dragged or settling, so a vertical
                // refresh gesture cannot start during horizontal paging.
                setRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Saved on every selection and read back by the next onCreateView.
                AppPrefs.setLastTabPosition(position);
            }
        });

        refreshLayout.setOnRefreshListener(() -> {
            refreshData();
        });

        return view;
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);

        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Walks the whole pager, including any page views it keeps offscreen.
        resumeItemViews(mainViewPager);
    }

    /**
     * The default thread mode delivers on the posting thread; CategoryFragmentV2 posts from
     * onPause. Both strips list the same categories in the same order, so the position maps
     * directly.
     */
    @Subscribe
    public void onScrollCategoryRecyclerViewEvent(ScrollCategoryEvent event) {
        if (categoriesRecyclerView != null) {
            categoriesRecyclerView.scrollToPosition(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDataEvent(UpdateDataEvent event) {
        // Acts only during a swipe refresh. Tab 2 is null-checked here, unlike in onCreateView.
        if (refreshLayout.isRefreshing()) {
            TabLayout.Tab tab = tabLayout.getTabAt(2);
            if (tab != null) {
                tab.setText(AmazonApi.getInstance().getEventTitle());
            }
            reloadItemViews(mainViewPager);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws on a second registration, and onViewCreated can run again before
        // onDetach unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
