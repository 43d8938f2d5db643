/*
 * Shows the levels of one category in a grid, below a horizontal category strip where the user can
 * switch category without leaving the screen. newInstance stores the category and a strip scroll
 * offset as arguments, and onCreate reads them back and holds the shared-element enter transition.
 * onCreateView builds the strip and the first grid, and onViewCreated applies the scroll before
 * the first draw and then releases the transition. Picking another strip entry calls setCategory,
 * which rebuilds the grid with a new layout manager and adapter. Native ads load asynchronously
 * and are spliced into the live grid as each load completes.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arasthel.spannedgridlayoutmanager.SpanSize;
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;
import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.model.Category;
import com.rennonix.color.by.number.model.JigsawLevel;

import app.ads.NativeAds;
import app.gallery.adapter.CategoryAdapter;
import app.gallery.adapter.GalleryAdapter;
import app.helpers.AppPrefs;
import app.helpers.LinearScrollGuard;
import app.helpers.FeatureFlags;
import app.progress.LevelProgressManager;

import events.ScrollCategoryEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryFragmentV2 extends Fragment {

    /**
     * The category on screen. onCreate sets it from the arguments and setCategory replaces it.
     */
    private Category category;
    /**
     * Horizontal pixel offset for the category strip, applied once by the pre-draw listener in
     * onViewCreated.
     */
    private int scrollX;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.categoriesRecyclerView)
    RecyclerView categoriesRecyclerView;

    @BindView(R.id.title)
    TextView title;

    /**
     * Span size for a jigsaw cell in the SpannedGridLayoutManager, whose grid has 2 * columnCount
     * spans, so a width of 2 fills one visual column. A puzzle with a bottom-left piece is two
     * rows tall; any other item is one. items is read live, so entries added after setup are sized
     * too.
     */
    private static SpanSize getSpanSize(List items, Integer position) {
        Object item = items.get(position);
        if (item instanceof JigsawLevel) {
            return new SpanSize(2, ((JigsawLevel) item).getBottomLeftLevel() != null ? 2 : 1);
        } else {
            return new SpanSize(2, 1);
        }
    }

    /**
     * Puts the ad at the first item of row nextAdRow[0], in both the list and the adapter,
     * then moves the target on by interval. It counts two spans per row, which matches the
     * columnCount == 2 check in loadLevels. If the list ends before the target row, nothing is
     * inserted and the target stays. Example: interval 3 with one-span items gives rows {0,1},
     * {2,3}, {4}, so the ad goes at index 4 and the next target becomes row 6.
     */
    private void insertPlaceholder(List list, int[] nextAdRow, NativeAds ad, GalleryAdapter adapter, int interval) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A load that completes after another category replaced this grid has nothing to fill.
        if (layoutManager instanceof GridLayoutManager && recyclerView.getAdapter() == adapter) {
            // Two span units make up one row; the ad goes in front of the first item of the target row
            int offsetCount = 0;
            int rowNumber = 0;
            for (int i = 0; i < list.size(); i++) {
                if (offsetCount % 2 == 0) {
                    rowNumber++;
                }
                // The test runs before the current item's span is added, so i is the first item of
                // the row just counted. The ad goes in front of it and pushes the rest of the list
                // down.
                if (rowNumber == nextAdRow[0]) {
                    list.add(i, ad);
                    adapter.insertAd(i, ad);
                    nextAdRow[0] += interval;
                    break;
                }
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Spans come from the grid's lookup, which in the regular grid reads the same
                // items list, so an ad inserted earlier already counts as a full row of 2.
                offsetCount += gridLayoutManager.getSpanSizeLookup().getSpanSize(i);
            }
        }
    }

    /**
     * Click callback from the strip's CategoryAdapter. It updates the title and rebuilds the whole
     * grid, so ads placed for the previous category do not carry over.
     */
    private void setCategory(Category category) {
        this.category = category;
        title.setText(category.getNameResId());
        loadLevels(this.category);
    }

    /**
     * Values go into the arguments Bundle, which the fragment keeps across re-creation; onCreate
     * reads both keys back.
     */
    public static CategoryFragmentV2 newInstance(Category category, int scrollX) {
        CategoryFragmentV2 fragment = new CategoryFragmentV2();

        Bundle arguments = new Bundle();
        arguments.putParcelable("category", category);
        arguments.putInt("scroll_x", scrollX);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Builds a fresh item list, layout manager and GalleryAdapter for the category, then requests
     * native ads. The folder name "jigsaw" selects puzzles from AmazonApi; every other category
     * shows its own levels on a plain grid.
     */
    private void loadLevels(Category category) {
        List items = new ArrayList();
        RecyclerView.LayoutManager layoutManager;
        if (category.getFolder().equals("jigsaw")) {
            // Copied into a new list so the filter below can swap in its result while the list
            // AmazonApi returned is left as it is.
            List<JigsawLevel> levelList = new ArrayList<>(AmazonApi.getInstance().getJigsawLevels());

            // Keep only puzzles that still have an unfinished piece
            if (AppPrefs.isRemoveFinishedImages()) {
                List<JigsawLevel> newLevelList = new ArrayList<>();
                for (JigsawLevel level : levelList) {
                    // A puzzle stays if any of its pieces has no finish time. The top two pieces
                    // are always checked, the bottom two only when present. Example: a puzzle with
                    // null bottom pieces whose two top pieces are finished is dropped.
                    if (!LevelProgressManager.getInstance().hasFinishTime(level.getTopLeftLevel())
                            || !LevelProgressManager.getInstance().hasFinishTime(level.getTopRightLevel())
                            || (level.getBottomLeftLevel() != null && !LevelProgressManager.getInstance().hasFinishTime(level.getBottomLeftLevel()))
                            || (level.getBottomRightLevel() != null && !LevelProgressManager.getInstance().hasFinishTime(level.getBottomRightLevel()))) {
                        newLevelList.add(level);
                    }
                }
                levelList = newLevelList;
            }

            items.addAll(levelList);

            int columnCount = App.getAppContext().getResources().getInteger(R.integer.jigsaw_column_count);
            // With more than one column, the spanned manager lets two-row puzzles sit beside
            // one-row ones; otherwise a plain GridLayoutManager is used with no span lookup.
            if (columnCount > 1) {
                layoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, 2 * columnCount);
                ((SpannedGridLayoutManager) layoutManager).setSpanSizeLookup(new SpannedGridLayoutManager.SpanSizeLookup(position -> getSpanSize(items, position)));
            } else {
                layoutManager = new GridLayoutManager(getContext(), columnCount);
            }
        } else {
            items.addAll(category.getLevels());

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.columnCount));
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // NativeAds entries, including ones insertPlaceholder adds later, take 2 spans
                    // and every level takes 1.
                    if (items.get(position) instanceof NativeAds) {
                        return 2;
                    }
                    return 1;
                }
            });

            layoutManager = gridLayoutManager;
        }
        recyclerView.setLayoutManager(layoutManager);
        GalleryAdapter adapter = new GalleryAdapter(items);
        recyclerView.setAdapter(adapter);

        int categoryRowInterval = FeatureFlags.get().getNativeAdCategoryRowInterval();
        int categoryNativeAdsCount = FeatureFlags.get().getNativeAdsCount();
        // Ads are requested only when a row interval is set, at least one ad is wanted, and the
        // level grid uses 2 columns.
        if (categoryRowInterval != 0 && categoryNativeAdsCount > 0 && getResources().getInteger(R.integer.columnCount) == 2) {
            // The one-element array is shared by every load callback, so each finished load takes
            // the current target row and moves it on. Ads fill rows in the order their loads
            // finish, not the order they were requested. Example: interval 4 with 3 ads targets
            // rows 4, 8 and 12.
            final int[] nextAdRow = {categoryRowInterval};
            for (int i = 0; i < categoryNativeAdsCount; i++) {
                NativeAds nativeAd = new NativeAds();
                nativeAd.loadNativeAd(() -> insertPlaceholder(items, nextAdRow, nativeAd, adapter, categoryRowInterval));
            }
        }

        // The shared-element callback in onCreate reschedules this animation when the enter
        // transition starts.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.category_level_appear);
        recyclerView.setLayoutAnimation(controller);
    }

    /**
     * Strip item animations are turned off, and selectedPosition and setCategory go to
     * CategoryAdapter. The first grid is then loaded for the category taken from the arguments.
     */
    private void setupCategories(List<Category> categories, int selectedPosition) {
        CategoryAdapter adapter = new CategoryAdapter(categories, selectedPosition, this::setCategory);
        categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(categoriesRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        categoriesRecyclerView.setAdapter(adapter);
        categoriesRecyclerView.setItemAnimator(null);

        loadLevels(category);
    }

    @OnClick(R.id.backButton)
    void onBackClick() {
        // getParentFragmentManager throws when the fragment is not attached, so a click that
        // arrives after removal is ignored.
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transition is held until the pre-draw listener in onViewCreated has scrolled the
        // strip, so shared elements animate to their final positions.
        postponeEnterTransition();
        setSharedElementEnterTransition(TransitionInflater.from(requireContext()).inflateTransition(R.transition.categories_move));

        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementStart(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementStart(names, sharedElements, sharedElementSnapshots);

                // The field is set only once the view is bound, so it is checked before use.
                if (recyclerView != null) {
                    recyclerView.scheduleLayoutAnimation();
                }
            }
        });

        if (getArguments() != null) {
            category = getArguments().getParcelable("category");
            scrollX = getArguments().getInt("scroll_x");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_v2, container, false);
        ButterKnife.bind(this, view);

        title.setText(category.getNameResId());

        int selectedPosition = 0;
        // The jigsaw entry is appended after AmazonApi's categories, as in GalleryFragmentV2. A
        // strip position posted in onPause therefore refers to the same entry in both strips.
        Category jigsawCategory = new Category("jigsaw", 0, R.string.jigsaw, 0, R.drawable.puzzles_category_preview);

        List<Category> categoryList = new ArrayList<>(AmazonApi.getInstance().getCategories());
        categoryList.add(jigsawCategory);
        for (Category cat: categoryList) {
            // Entries are matched by folder name. If none matches, selectedPosition stays 0.
            if (cat.getFolder().equals(category.getFolder())) {
                selectedPosition = categoryList.indexOf(cat);
            }
        }

        setupCategories(categoryList, selectedPosition);
        new LinearScrollGuard().attachToRecyclerView(categoriesRecyclerView);

        return view;
    }

    @Override
    public void onPause() {
        if (categoriesRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = categoriesRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Posted before super.onPause so GalleryFragmentV2 can scroll its own strip to the
                // entry this one was showing.
                EventBus.getDefault().post(new ScrollCategoryEvent(linearLayoutManager.findFirstVisibleItemPosition()));
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds every level cell each time the fragment returns to the foreground.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        categoriesRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the scroll and the transition
                // start each run only once; returning true lets that frame draw.
                categoriesRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                // scrollBy is used because scrollX is a pixel offset, not an item position.
                categoriesRecyclerView.scrollBy(scrollX, 0);

                startPostponedEnterTransition();
                return true;
            }
        });
    }
}
