/*
 * Builds one gallery page as a RecyclerView whose items and grid depend on galleryType. Type 0 is
 * a mixed feed of new levels and jigsaw puzzles with a rotating cross-promo card, type 1 a plain
 * grid of popular levels, and type 2 a list of event levels grouped into jigsaws. Each setup
 * builds an item list, a GalleryAdapter over it and a span lookup that reads the same list, so an
 * item's position and its cell size stay in step. In the two-column mixed feed, native ads load
 * one by one, and each completed load inserts one ad at the next target row, tracked in a shared
 * one-element array.
 */
package com.rennonix.color.by.number.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arasthel.spannedgridlayoutmanager.SpanSize;
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.model.CrossPromoItem;
import com.rennonix.color.by.number.model.JigsawLevel;
import com.rennonix.color.by.number.model.Level;

import app.ads.NativeAds;

import app.gallery.adapter.GalleryAdapter;

import app.helpers.AppPrefs;
import app.helpers.FeatureFlags;

import app.progress.LevelProgressManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

@SuppressLint("ViewConstructor")
public class ViewPagerItemGalleryV2 extends FrameLayout {

  /**
   * Chosen at construction and reused by reload; 0, 1 and 2 pick a layout, and any other value
   * leaves the list with no adapter or layout manager.
   */
  private final int galleryType;

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  /**
   * Built from code with a gallery type rather than from XML, which is why the lint warning is
   * suppressed; the layout is built right away from whatever the API singleton holds at that
   * moment.
   */
  public ViewPagerItemGalleryV2(Context context, int galleryType) {
    super(context);

    this.galleryType = galleryType;
    View.inflate(getContext(), R.layout.view_pager_gallery_item, this);
    ButterKnife.bind(this);

    setupLayout(galleryType);
  }

  // Inserts the ad at the first item of the row given by nextAdRow[0]
  private void insertIntoGrid(final List items, final int[] nextAdRow, final NativeAds nativeAds, final GalleryAdapter adapter, final int nativeAdRowInterval) {
    // Row counting assumes two columns: a new row starts whenever the spans summed so far are
    // even. With nextAdRow[0] = 3 and spans 1, 1, 1, 1, 2, rows begin at indices 0, 2 and 4, so
    // the ad goes in at index 4.
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

    // Does nothing unless the page uses a GridLayoutManager, which in the mixed feed is the case
    // only outside three to five columns.
    if (layoutManager instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

      int spanSum = 0;
      int rowsCount = 0;
      for (int i = 0; i < items.size(); i ++) {
        if (spanSum % 2 == 0) {
          rowsCount += 1;
        }

        // The list and the adapter both get the ad at the same index, so the span lookup, which
        // reads items, matches what the adapter shows; the loop stops at once because the list has
        // shifted.
        if (rowsCount == nextAdRow[0]) {
          items.add(i, nativeAds);
          adapter.insertAd(i, nativeAds);

          // Moving the shared target lets the next loaded ad aim one interval lower; if the list
          // ends before the target row, nothing is inserted and the target stays where it was.
          nextAdRow[0] += nativeAdRowInterval;
          break;
        }

        spanSum += gridLayoutManager.getSpanSizeLookup().getSpanSize(i);
      }
    }
  }

  /**
   * Static entry point used from the ad-load callback; it only passes its arguments on to the
   * instance method.
   */
  public static void insertItemAt(ViewPagerItemGalleryV2 viewPagerItem, final List items, final int[] nextAdRow, final NativeAds nativeAds, final GalleryAdapter adapter, final int nativeAdRowInterval) {
    viewPagerItem.insertIntoGrid(items,nextAdRow,nativeAds,adapter,nativeAdRowInterval);
  }

  private void setupJigsawLayout() {
    // Both lists are copied, and the loop below empties the level copy from the front.
    List<Level> levelQueue = new ArrayList<>(AmazonApi.getInstance().getEventLevels());
    List<JigsawLevel> jigsawQueue = new ArrayList<>(AmazonApi.getInstance().getJigsawLevels());

    List jigsawUsed = new ArrayList<>();
    List itemsToShow = new ArrayList<>();
    while (!levelQueue.isEmpty()) {
      Level level = levelQueue.remove(0);
      // A level whose file name starts with "jigsaw" is replaced by the first unused JigsawLevel
      // that contains it. Later levels of that same jigsaw then add nothing, and a level that no
      // jigsaw contains is dropped.
      if (level.getFileName().startsWith("jigsaw")) {
        for (JigsawLevel jigsawLevel : jigsawQueue) {
          if (!jigsawUsed.contains(jigsawLevel) && jigsawLevel.containsLevel(level)) {
            jigsawUsed.add(jigsawLevel);
            itemsToShow.add(jigsawLevel);
            break;
          }
        }
      } else {
        itemsToShow.add(level);
      }
    }


    GalleryAdapter adapter = new GalleryAdapter(itemsToShow);
    // The lookups below read from the adapter's item list, so they follow whatever that list
    // holds.
    final List items = adapter.getItems();

    final int columnsCount = getResources().getInteger(R.integer.columnCount);
    SpannedGridLayoutManager gridLayoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, columnsCount);

    SpannedGridLayoutManager.SpanSizeLookup spanLookup = null;

    // SpanSize is columns wide by rows tall: a jigsaw takes 2 by 2 when it has a bottom-left piece
    // and 2 by 1 otherwise. In three columns, cross-promo and ad cards fill the whole row.
    if (columnsCount == 3) {
      spanLookup = new SpannedGridLayoutManager.SpanSizeLookup(new Function1<Integer, SpanSize>() {
        @Override
        public SpanSize invoke(Integer position) {
          Object item = items.get(position);
          if (item instanceof JigsawLevel) {
            return new SpanSize(2, ((JigsawLevel) item).getBottomLeftLevel() != null ? 2 : 1);
          } else if (item instanceof CrossPromoItem || item instanceof NativeAds){
            return new SpanSize(columnsCount, 1);
          } else {
            return new SpanSize(1, 1);
          }
        }
      });
      gridLayoutManager.setSpanSizeLookup(spanLookup);
    } else if (columnsCount == 4) {
      spanLookup = new SpannedGridLayoutManager.SpanSizeLookup(new Function1<Integer, SpanSize>() {
        @Override
        public SpanSize invoke(Integer position) {
          Object item = items.get(position);
          if (item instanceof JigsawLevel) {
            return new SpanSize(2, ((JigsawLevel) item).getBottomLeftLevel() != null ? 2 : 1);
          } else if (item instanceof CrossPromoItem) {
            return new SpanSize(columnsCount, 2);
          } else if (item instanceof NativeAds){
            return new SpanSize(2, 1);
          } else {
            return new SpanSize(1, 1);
          }
        }
      });
      gridLayoutManager.setSpanSizeLookup(spanLookup);
    } else if (columnsCount == 5) {
      spanLookup = new SpannedGridLayoutManager.SpanSizeLookup(new Function1<Integer, SpanSize>() {
        @Override
        public SpanSize invoke(Integer position) {
          Object item = items.get(position);
          if (item instanceof JigsawLevel) {
            return new SpanSize(2, ((JigsawLevel) item).getBottomLeftLevel() != null ? 2 : 1);
          } else if (item instanceof NativeAds){
            return new SpanSize(2, 1);
          } else if (item instanceof CrossPromoItem) {
            return new SpanSize(4, 2);
          } else {
            return new SpanSize(1, 1);
          }
        }
      });
      gridLayoutManager.setSpanSizeLookup(spanLookup);
    } else {
      spanLookup = new SpannedGridLayoutManager.SpanSizeLookup(new Function1<Integer, SpanSize>() {
        @Override
        public SpanSize invoke(Integer position) {
          Object item = items.get(position);
          if (item instanceof JigsawLevel) {
            return new SpanSize(2, ((JigsawLevel) item).getBottomLeftLevel() != null ? 2 : 1);
          } else if (item instanceof NativeAds){
            return new SpanSize(2, 1);
          } else if (item instanceof CrossPromoItem) {
            return new SpanSize(2, 1);
          } else {
            return new SpanSize(1, 1);
          }
        }
      });
      gridLayoutManager.setSpanSizeLookup(spanLookup);
    }

    // Apply layout manager to recyclerView
    recyclerView.setLayoutManager(gridLayoutManager);

    // Apply adapter to recyclerView
    recyclerView.setAdapter(adapter);

  }

  private void setupMixedLayout() {
    int columnsCount = getResources().getInteger(R.integer.columnCount);

    int crossPromoCounter = AppPrefs.getCrossPromoCounter();

    // Not copied here, but all removals below go through the levelsForAvailableSpan copy, so the
    // API's list is left as it is.
    List<Level> levelQueue = AmazonApi.getInstance().getNewLevels();
    List<JigsawLevel> jigsawQueue = new ArrayList<>(AmazonApi.getInstance().getJigsawLevels());

    // When finished images are hidden, a level stays only if it has no finish time. A jigsaw stays
    // while any of its pieces is unfinished, and the bottom pieces count only when present.
    if (AppPrefs.isRemoveFinishedImages()) {

      List unfinishedLevels = new ArrayList<>();
      for (Level level : levelQueue) {
        if (!LevelProgressManager.getInstance().hasFinishTime(level)) {
          unfinishedLevels.add(level);
        }
      }

      List uncompletedJigsaws = new ArrayList<>();
      for (JigsawLevel genericJigsaw : jigsawQueue) {
        if (!LevelProgressManager.getInstance().hasFinishTime(genericJigsaw.getTopLeftLevel())
            || !LevelProgressManager.getInstance().hasFinishTime(genericJigsaw.getTopRightLevel())
            || ((genericJigsaw.getBottomLeftLevel() != null) && !LevelProgressManager.getInstance().hasFinishTime(genericJigsaw.getBottomLeftLevel()))
            || ((genericJigsaw.getBottomRightLevel() != null) && !LevelProgressManager.getInstance().hasFinishTime(genericJigsaw.getBottomRightLevel()))) {
          uncompletedJigsaws.add(genericJigsaw);
        }
      }
      levelQueue = unfinishedLevels;
      jigsawQueue = uncompletedJigsaws;
    }

    // Consumed from the front as the grid cells are filled.
    List levelsForAvailableSpan = new ArrayList<>(levelQueue);

    List itemsToShow = new ArrayList<>(levelsForAvailableSpan.size() + jigsawQueue.size() + 2);

    // the cross promo item rotates between three apps on each setup
    CrossPromoItem crossPromoItem = null;
    switch (crossPromoCounter % 3) {
      case 0 :
        crossPromoItem = new CrossPromoItem("com.pixign.smart.word.search", 2);
        break;
      case 1 :
        crossPromoItem = new CrossPromoItem("com.pixign.words.journey", 5);
        break;
      case 2 :
        crossPromoItem = new CrossPromoItem("com.pixign.jigsaw.puzzle", 4);
        break;
    }

    // Cell estimate: two rows' worth of cells, plus one cell per level, plus 4 or 2 cells per
    // jigsaw by its size. For 3 columns, 7 levels and two four-piece jigsaws that is 6 + 7 + 8 =
    // 21 cells, so rowsCount is 7; one more cell makes it 8.
    int totalItemLength = 2 * columnsCount + levelsForAvailableSpan.size();
    for (JigsawLevel jigsawLevel : jigsawQueue) {
      totalItemLength += jigsawLevel.getBottomLeftLevel() != null ? 4 : 2;
    }
    int rowsCount = totalItemLength / columnsCount + (totalItemLength % columnsCount > 0 ? 1 : 0);

    // Rows 9 and 12 hold no levels; row 9 shows the cross promo item
    if (columnsCount == 2) {
      // Two columns: rows where (i + 1) % 3 == 0, that is rows 2, 5, 8, 11, 14 and on, take one
      // jigsaw, and j is pushed to the end so the jigsaw fills both cells. Other rows take one
      // level per cell. If the jigsaw queue is empty, a jigsaw row adds nothing.
      for (int i = 0; i < rowsCount; i++) {
        for (int j = 0; j < columnsCount; j++) {
          if (i <= 8 || i == 10 || i == 11 || i > 12) {
            if ((i + 1) % 3 == 0) {
              // Past row 12, a jigsaw row adds nothing when the last item added is already a
              // jigsaw, as happens once the rows before it got no levels; j += 0 only lets both
              // cells run this same check.
              if (i > 12 && itemsToShow.get(itemsToShow.size() - 1) instanceof JigsawLevel) {
                j += columnsCount - 2;
              } else {
                if (!jigsawQueue.isEmpty()) {
                  itemsToShow.add(jigsawQueue.remove(0));
                  j += columnsCount - 1;
                }
              }
            } else {
              if (!levelsForAvailableSpan.isEmpty()) {
                itemsToShow.add(levelsForAvailableSpan.remove(0));
              }
            }
          } else if (i == 9) {
            // If the counter's remainder matches no case, the card is null, and row 9 is still
            // used up with no item.
            if (crossPromoItem != null) {
              itemsToShow.add(crossPromoItem);
            }
            j += columnsCount - 1;
          }
        }
      }
    } else {
      // Flips after every odd row in three columns, so jigsaws alternate between the left and the
      // right of their row.
      boolean jigsawOnRight = false;
      for (int i = 0; i < rowsCount; i++) {
        for (int j = 0; j < columnsCount; j++) {
          if (i <= 8 || i == 10 || i == 11 || i > 12) {
            // Even rows take one level per cell; odd rows mix jigsaws and levels according to the
            // column count.
            if (i % 2 == 0) {
              if (!levelsForAvailableSpan.isEmpty()) {
                itemsToShow.add(levelsForAvailableSpan.remove(0));
              }
            } else {
              switch (columnsCount) {
                case 2:
                  if (i > 12 && itemsToShow.get(itemsToShow.size() - 1) instanceof JigsawLevel) {
                    j += columnsCount - 2;
                  } else {
                    if (!jigsawQueue.isEmpty()) {
                      itemsToShow.add(jigsawQueue.remove(0));
                      j += columnsCount - 1;
                    }
                  }
                  break;
                // The row gets a jigsaw then a level, or a level then a jigsaw; j += 2 ends the
                // row after one pass, and the flag flips even if both queues were empty.
                case 3:
                  if (jigsawOnRight) {
                    if (!levelsForAvailableSpan.isEmpty()) {
                      itemsToShow.add(levelsForAvailableSpan.remove(0));
                    }
                    if (!jigsawQueue.isEmpty()) {
                      itemsToShow.add(jigsawQueue.remove(0));
                    }
                  } else {
                    if (!jigsawQueue.isEmpty()) {
                      itemsToShow.add(jigsawQueue.remove(0));
                    }
                    if (!levelsForAvailableSpan.isEmpty()) {
                      itemsToShow.add(levelsForAvailableSpan.remove(0));
                    }
                  }
                  jigsawOnRight = !jigsawOnRight;
                  j += 2;
                  break;
                // Four columns: jigsaws go at j = 0 and j = 2, and j++ skips each one's second
                // cell, so an odd row holds up to two jigsaws. Past row 12 a jigsaw is never added
                // right after another, which limits those rows to one.
                case 4:
                  if (i > 12 && itemsToShow.get(itemsToShow.size() - 1) instanceof JigsawLevel) {
                    break;
                  }
                  if (!jigsawQueue.isEmpty()) {
                    itemsToShow.add(jigsawQueue.remove(0));
                    j++;
                  }
                  break;
                // Five columns: the j checks lay out jigsaw, level, jigsaw. After the first
                // jigsaw, j++ sends the next pass to j = 2 for a level, and the jigsaw at j = 3
                // pushes j past the end of the row. With an empty jigsaw queue, only the level at
                // j = 2 is added.
                case 5:
                  if (!jigsawQueue.isEmpty() && j == 0) {
                    itemsToShow.add(jigsawQueue.remove(0));
                    j++;
                  }
                  if (!levelsForAvailableSpan.isEmpty() && j == 2) {
                    itemsToShow.add(levelsForAvailableSpan.remove(0));
                  }
                  if (!jigsawQueue.isEmpty() && j == 3) {
                    itemsToShow.add(jigsawQueue.remove(0));
                    j += columnsCount - 1;
                  }
                  break;
              }
            }
          } else if (i == 9) {
            if (crossPromoItem != null) {
              itemsToShow.add(crossPromoItem);
            }
            j += columnsCount - 1;
          }
        }
      }
    }

    SpannedGridLayoutManager.SpanSizeLookup spanLookup = null;
    RecyclerView.LayoutManager layoutManager;

    // Outside three to five columns a plain GridLayoutManager is used, where every item is one row
    // tall: jigsaws and ads take two columns and a cross-promo card takes the full width.
    if (columnsCount != 3 && columnsCount != 4 && columnsCount != 5) {
      layoutManager = new GridLayoutManager(getContext(), columnsCount);

      ((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          Object item = itemsToShow.get(position);
          if (item instanceof JigsawLevel || item instanceof NativeAds) {
            return 2;
          } else {
            if (item instanceof CrossPromoItem) {
              return columnsCount;
            }
            return 1;
          }
        }
      });
    } else if (columnsCount == 3) {
      // Unlike the jigsaw page, three columns here give cross-promo and ad cards two columns
      // rather than the whole row.
      layoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, columnsCount);
      spanLookup = new SpannedGridLayoutManager.SpanSizeLookup(new Function1<Integer, SpanSize>() {
        @Override
        public SpanSize invoke(Integer position) {
          Object item = itemsToShow.get(position);
          if (item instanceof JigsawLevel) {
            return new SpanSize(2, ((JigsawLevel) item).getBottomLeftLevel() != null ? 2 : 1);
          } else if (item instanceof CrossPromoItem || item instanceof NativeAds){
            return new SpanSize(2, 1);
          } else {
            return new SpanSize(1, 1);
          }
        }
      });
      ((SpannedGridLayoutManager)layoutManager).setSpanSizeLookup(spanLookup);
    } else if (columnsCount == 4) {
      layoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, columnsCount);
      spanLookup = new SpannedGridLayoutManager.SpanSizeLookup(new Function1<Integer, SpanSize>() {
        @Override
        public SpanSize invoke(Integer position) {
          Object item = itemsToShow.get(position);
          if (item instanceof JigsawLevel) {
            return new SpanSize(2, ((JigsawLevel) item).getBottomLeftLevel() != null ? 2 : 1);
          } else if (item instanceof CrossPromoItem) {
            return new SpanSize(columnsCount, 2);
          } else if (item instanceof NativeAds){
            return new SpanSize(2, 1);
          } else {
            return new SpanSize(1, 1);
          }
        }
      });
      ((SpannedGridLayoutManager)layoutManager).setSpanSizeLookup(spanLookup);
    } else {
      layoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, columnsCount);
      spanLookup = new SpannedGridLayoutManager.SpanSizeLookup(new Function1<Integer, SpanSize>() {
        @Override
        public SpanSize invoke(Integer position) {
          Object item = itemsToShow.get(position);
          if (item instanceof JigsawLevel) {
            return new SpanSize(2, ((JigsawLevel) item).getBottomLeftLevel() != null ? 2 : 1);
          } else if (item instanceof NativeAds){
            return new SpanSize(2, 1);
          } else if (item instanceof CrossPromoItem) {
            return new SpanSize(4, 2);
          } else {
            return new SpanSize(1, 1);
          }
        }
      });
      ((SpannedGridLayoutManager)layoutManager).setSpanSizeLookup(spanLookup);
    }

    // The adapter and the lookups above share itemsToShow, which the ad callbacks grow later.
    GalleryAdapter adapter = new GalleryAdapter(itemsToShow);

    int nativeAdRowInterval = FeatureFlags.get().getNativeAdNewRowInterval();
    int availableNativeAds = FeatureFlags.get().getNativeAdsCount();
    // Ads are added only when the interval is non-zero, at least one ad is available and the grid
    // has two columns, the only case here that uses the GridLayoutManager insertIntoGrid needs.
    if (nativeAdRowInterval != 0 && availableNativeAds > 0) {
      if (columnsCount == 2) {
        // One array is shared by all callbacks, so ads take successive target rows in the order
        // their loads finish: first row nativeAdRowInterval, then two intervals, and so on.
        final int[] nextAdRow = {nativeAdRowInterval};
        for (int i = 0; i < availableNativeAds; i++) {
          final NativeAds nativeAds = new NativeAds();
          // Each completed load places its ad through insertItemAt; a load that never completes
          // places nothing.
          nativeAds.loadNativeAd(() -> insertItemAt(this, itemsToShow, nextAdRow, nativeAds, adapter, nativeAdRowInterval));
        }
      }
    }

    // Apply layout manager to recyclerView
    recyclerView.setLayoutManager(layoutManager);

    // Apply adapter to recyclerView
    recyclerView.setAdapter(adapter);
    // Stored only after the build, so every reload also moves on to the next cross-promo card.
    AppPrefs.setCrossPromoCounter(crossPromoCounter + 1);
  }

  /**
   * Popular levels in a uniform grid; with no span lookup, every item takes one cell.
   */
  private void setupListLayout() {
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.columnCount)));
    recyclerView.setAdapter(new GalleryAdapter(AmazonApi.getInstance().getPopularLevels()));
  }

  private void setupLayout(int galleryType) {
    switch (galleryType) {
      case 0:
        setupMixedLayout();
        break;
      case 1:
        setupListLayout();
        break;
      case 2:
        setupJigsawLayout();
        break;
    }
  }

  /**
   * Rebinds every item in place and keeps the layout and the list; reload is the call that
   * rebuilds the list itself.
   */
  public void refresh() {
    if (recyclerView.getAdapter() != null) {
      recyclerView.getAdapter().notifyDataSetChanged();
    }
  }

  /**
   * Rebuilds the layout manager, the items and the adapter from the API's current lists; for the
   * mixed feed this also advances the cross-promo counter.
   */
  public void reload() {
    if (recyclerView != null) {
      setupLayout(galleryType);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Dropping the adapter lets the RecyclerView release its item views; after a re-attach the
    // page stays empty until reload runs.
    recyclerView.setAdapter(null);
    super.onDetachedFromWindow();
  }
}
