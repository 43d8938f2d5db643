/*
 * Renders a color-by-number board and turns touches into fills, panning and pinch zooming.
 * `pixelColors` is the shared state behind everything: 0 means an unfilled pixel, `Color.GRAY` or
 * `Color.LTGRAY` means a pixel marked for the selected color, and any other value is filled.
 * `loadLevel` must run first; after that, taps fill marked regions, record steps in
 * `LevelProgressManager` and post `EventBus` events, while `undo` pops those steps. Each change
 * goes through `refreshPaint`, which copies `pixelColors` into `paintBitmap` on a background
 * thread and saves progress every tenth saving refresh.
 */
package com.rennonix.color.by.number.game;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.model.PreviewManager;
import com.rennonix.color.by.number.model.Step;

import app.helpers.AppPrefs;
import app.helpers.FeatureFlags;
import app.progress.LevelProgressManager;

import events.ColorCompletedEvent;
import events.MilestoneReachedEvent;
import events.HighlightEvent;
import events.ColorSelectedEvent;
import events.ColorUndoEvent;

import painting.LevelData;
import painting.PixelRegion;
import painting.ColorEntry;
import painting.LayoutUtils;
import painting.LevelProgressWriter;
import painting.Vector2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Image coordinates map to view pixels as `offset + image * scale`, and taps are mapped back with
 * the inverse, so `offset` and `scale` must always change together.
 */
public class GameView extends View {

    // Checkerboard pattern used to mark the regions of the selected color
    public static final int[][] PATTERN = {
        {Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY},
        {Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY},
        {Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY},
        {Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY},
        {Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY},
        {Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY},
        {Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY},
        {Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY},
        {Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY},
        {Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.LTGRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY},
    };
    /**
     * Shared by both bitmap draws and the number text; `onDraw` resets color, alignment and size
     * on every pass.
     */
    private Paint paint = new Paint();
    /**
     * Drawn over `paintBitmap` through the same rectangle, so its opaque pixels cover the fills
     * beneath.
     */
    private Bitmap sourceBitmap;
    /**
     * Same size as the source, and rewritten in full from `pixelColors` by `refreshPaint`.
     */
    private Bitmap paintBitmap;
    private Rect drawRect = new Rect();
    private int width;
    private int height;
    private Vector2 offset = new Vector2();
    private float scale;
    /**
     * One entry per image pixel in row-major order, index `y * width + x`, using the 0 / marked /
     * filled encoding.
     */
    private int[] pixelColors;
    /**
     * Region id per pixel with the same indexing; `fillAt`, `colorIdAt` and `undo` match it
     * against `PixelRegion.getRegionId()`.
     */
    private short[] regionIds;
    /**
     * Each region has an anchor X/Y used for the number and for state checks, a color id, a size,
     * and inclusive ranges of flat pixel indices.
     */
    private List<PixelRegion> regions;
    /**
     * Sorted by color value and numbered from 1; the number is what `onDraw` prints.
     */
    private ArrayList<ColorEntry> colorEntries;
    private Level level;
    /**
     * Position of the last `ACTION_DOWN`, used for the 20-pixel movement threshold that cancels a
     * pending highlight.
     */
    private float downX;
    private float downY;
    /**
     * True from `ACTION_DOWN` until the finger moves more than 20 pixels, a second pointer lands
     * or the finger lifts; `postHighlight` fires only while it stays true.
     */
    private boolean touchDown;
    /**
     * Set only when a tap does not hit a marked pixel, so a drag pans the image only if it began
     * away from a fillable spot.
     */
    private boolean scrolling;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * 0 pans with one finger and 1 pinch-zooms; `ACTION_POINTER_DOWN` sets 1 and only a tap that
     * misses sets 0 again.
     */
    private int touchMode;
    private float lastPinchDistance;
    private float minScale;
    private float maxScale;
    private float minTextSize;
    private float maxTextSize;
    private PointF pinchCenter = new PointF();
    /**
     * Fill counts at which `milestoneReached` becomes true; built by `initMilestones`.
     */
    private Set<Integer> checkpoints = new HashSet<>();
    /**
     * Fill counts at which a `MilestoneReachedEvent` is posted.
     */
    private Set<Integer> milestones = new HashSet<>();
    private boolean milestoneReached;
    /**
     * Raised by restored steps and by taps, but not by `fillColor`.
     */
    private int filledCount;
    /**
     * How many steps `undo` may pop. Taps and `fillColor` raise it but restored steps do not, so
     * undo only reverts fills made since the level was loaded.
     */
    private int undoSteps;
    /**
     * `isRefreshing` and `savePending` allow only one background bitmap copy at a time and fold
     * extra requests into a single follow-up.
     */
    private boolean isRefreshing;
    private int saveCounter;
    /**
     * When non-null, fills copy these pixels instead of a flat color, and the maximum zoom is
     * halved.
     */
    private int[] originalPixels;
    private boolean savePending;
    /**
     * Bound to the thread that builds the view; carries the one-second delayed highlight, and
     * `ACTION_UP` clears everything queued on it.
     */
    private Handler handler = new Handler();
    private int previewSize;
    private int completedColors;
    /**
     * Half of the display size, not of the view; `isWithinBounds` keeps this point inside the
     * scaled image.
     */
    private int centerX;
    private int centerY;
    /**
     * True while `focusNextUnfilled` animates; touches are ignored until the animation ends or is
     * cancelled.
     */
    private boolean animating;
    /**
     * Stored steps use doubled coordinates in this mode, so they are halved on read and doubled on
     * write.
     */
    private boolean doubleSize;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fits the image into 90% of the display, shrunk further outside portrait, and centers it. The
     * fitted scale becomes the minimum zoom, and the maximum is 30 times that, or 15 times when
     * `originalPixels` exist. For example, a fit scale of 2 gives a zoom range of 2 to 60, or 2 to
     * 30.
     */
    private void computeLayout() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        centerX = metrics.widthPixels / 2;
        centerY = metrics.heightPixels / 2;
        // The 0.85 factor outside portrait shrinks both the fitting box and the height used for
        // centering.
        float scaleFactor = App.getInstance().getResources().getBoolean(R.bool.portrait) ? 1 : 0.85f;
        Vector2 screenDimensions = new Vector2(
                metrics.widthPixels,
                metrics.heightPixels * scaleFactor);
        Vector2 screenMaxSize = new Vector2(
                metrics.widthPixels * 0.9f * scaleFactor,
                metrics.heightPixels * 0.9f * scaleFactor);
        scale = LayoutUtils.fitScale(
                new Vector2(width, height),
                screenMaxSize);
        minScale =  scale;
        maxScale = originalPixels != null ? 30 * scale * 0.5f : 30 * scale;
        LayoutUtils.center(
                new Vector2(width * scale, height * scale),
                screenDimensions,
                offset);
    }

    /**
     * Checks only each region's anchor pixel. The color is incomplete if any of its anchors is 0
     * or marked, and the whole check also fails if any anchor lies outside the pixel array. With
     * no regions it returns true.
     */
    private boolean isColorComplete(int colorId) {
        for (PixelRegion region : regions) {
            int index = region.getY() * width + region.getX();
            if (index >= pixelColors.length) return false;
            if (region.getColorId() == colorId && (pixelColors[index] == Color.GRAY || pixelColors[index] == Color.LTGRAY || pixelColors[index] == 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts an offset only if the display center stays within the scaled image. For example,
     * with `centerX` 540, width 400 and scale 2, x must lie between -260 and 540.
     */
    private boolean isWithinBounds(float x, float y) {
        if (x > centerX) return false;
        if (y > centerY) return false;
        if (width * scale + x < centerX) return false;
        if (height * scale + y < centerY) return false;
        return true;
    }

    /**
     * Runs one second after a missed tap and posts only if the finger is still down and has not
     * moved, so the highlight acts as a long press.
     */
    private void postHighlight(int colorId) {
        if (!touchDown) return;
        EventBus.getDefault().post(new HighlightEvent(colorId));
    }

    public boolean isMilestoneReached() {
        return milestoneReached;
    }

    /**
     * Writes progress at once, passing `true` where the periodic save in `refreshPaint` passes
     * `false`.
     */
    public void saveProgress() {
        if (level != null && paintBitmap != null) {
            LevelProgressWriter.save(level, paintBitmap, previewSize, true);
        }
    }

    /**
     * Pops the latest stored step, halves it in double-size mode, finds the region under that
     * pixel and clears all of its pixels to 0. A step that falls outside the image returns after
     * the pop, leaving `undoSteps` unchanged.
     */
    public void undo() {
        if (undoSteps <= 0) {
            return;
        }
        Step step = LevelProgressManager.getInstance().popStep(level.getFileName());
        if (step != null) {
            if (doubleSize) {
              step.setX(step.getX() / 2);
              step.setY(step.getY() / 2);
            }
            if (step.getY() * width + step.getX() >= pixelColors.length) {
                return;
            }
            int index = step.getY() * width + step.getX();
            short regionId = regionIds[index];
            for (PixelRegion region : regions) {
                if (regionId == region.getRegionId()) {
                    for (Point range : region.getRanges()) {
                        for (int ri = range.x; ri <= range.y; ri++) {
                            // Zero makes the region unfilled and unmarked again, so `onDraw` shows
                            // its number and `resetColorRegions` can mark it.
                            pixelColors[ri] = 0;
                        }
                    }
                    undoSteps--;
                    refreshPaint(true);
                    EventBus.getDefault().post(new ColorUndoEvent(region.getColorId()));
                    break;
                }
            }
        }
    }

    /**
     * Returns the live list, so removals made by `restoreSteps` are visible to callers.
     */
    public List<ColorEntry> getColors() {
        return colorEntries;
    }

    /**
     * regions and previewSize are replaced on every call, but everything else is set up only on the
     * first load. width, height and originalPixels must be known before computeLayout.
     * colorEntries must exist before restoreSteps, which flags completed colors and may drop them.
     */
    public void loadLevel(Level level, Bitmap bitmap, LevelData levelData, int previewSize) {
        this.regions = levelData.getRegions();
        this.previewSize = previewSize;
        // From here on runs only for the first level; later calls just swap `regions` and
        // `previewSize`.
        if (this.level != null)
            return;
        doubleSize = AppPrefs.isLowResVersion();
        this.level = level;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        sourceBitmap = bitmap;
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();
        paintBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        originalPixels = levelData.getOriginalPixels();
        // Needs `width`, `height` and `originalPixels` set above, because `maxScale` depends on
        // whether `originalPixels` exist.
        computeLayout();
        pixelColors = levelData.getPixelColors();
        regionIds = levelData.getRegionIds();
        // Collected in a set so each color gets one entry however many regions use it.
        Set<Integer> colorSet = new HashSet<>();
        for (PixelRegion region : regions) {
            colorSet.add(region.getColorId());
        }
        colorEntries = new ArrayList<>();
        for (Integer colorId : colorSet) {
            colorEntries.add(new ColorEntry(colorId));
        }
        // Sorts by signed ARGB int. For example, opaque blue `0xFF0000FF` (-16776961) comes before
        // opaque red `0xFFFF0000` (-65536), so blue gets number 1.
        Collections.sort(colorEntries, (lhs, rhs) -> Integer.compare(lhs.getColor(), rhs.getColor()));
        for (int i = 0; i < colorEntries.size(); i++) {
            colorEntries.get(i).setNumber(i + 1);
        }
        // Runs before `refreshPaint` so restored fills reach the bitmap on the first copy.
        restoreSteps();
        refreshPaint(false);
        // Needs the final `regions` list, since checkpoints and milestones are counts of its size.
        initMilestones();

        minTextSize = getContext().getResources().getDimension(R.dimen.min_text_size);
        maxTextSize = getContext().getResources().getDimension(R.dimen.max_text_size);
    }

    /**
     * Moves the offset linearly between its start and end, then grows the scale by a factor
     * running from 1 to `scaleRatio` and rescales the offset about the view center, which stays
     * fixed. For example, at progress 0.5 with a ratio of 3 the factor is 2.
     */
    private void applyZoomAnimation(float x1, float y1, float x2, float y2, float scaleRatio, float oldScale, ValueAnimator valueAnimator) {
        float progress = (float) valueAnimator.getAnimatedValue();
        offset.x = x1 + (x2 - x1) * progress;
        offset.y = y1 + (y2 - y1) * progress;

        float scaleFactor = (scaleRatio - 1) * progress + 1;
        scale = oldScale * scaleFactor;
        offset.x = getWidth() / 2f - (getWidth() / 2f - offset.x) * scaleFactor;
        offset.y =  getHeight() / 2f - (getHeight() / 2f - offset.y) * scaleFactor;
        invalidate();
    }

    /**
     * Needs a hint left or premium access. It targets the first region whose anchor is marked;
     * unfilled but unmarked regions are never chosen.
     */
    public boolean focusNextUnfilled(boolean isSlow) {
        if (level == null || (AppPrefs.getHintsLimit() < 1 && !AppPrefs.hasPremiumSku()))
            return false;

        PixelRegion targetRegion = null;
        for (PixelRegion region : regions) {
            int idx = region.getY() * width + region.getX();
            if (pixelColors[idx] == Color.GRAY || pixelColors[idx] == Color.LTGRAY) {
                targetRegion = region;
                break;
            }
        }
        if (targetRegion == null)
            return false;

        // `onDraw` sizes text as size × scale × 0.8, so this scale makes the target's number twice
        // `minTextSize`, then clamps it to the allowed zoom range.
        float endScale = minTextSize / (targetRegion.getSize() * 0.4f);
        if (endScale > maxScale)
            endScale = maxScale;
        else if (endScale < minScale)
            endScale = minScale;

        float startX = offset.x;
        float startY = offset.y;
        float startScale = scale;
        // Puts the anchor at the view center at the current scale; because the zoom scales about
        // that center, the anchor stays there as the scale changes.
        float endX = getWidth() / 2f  - targetRegion.getX() * scale;
        float endY = getHeight() / 2f - targetRegion.getY() * scale;

        float scaleRatio = endScale / startScale;
        float speed = 4000f; // pixels/sec
        double dist = Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
        // Takes the travel distance at 4000 pixels per second, capped at 500 ms; for example, 1000
        // pixels gives 250 ms. Zooming in by more than 5% forces 500 ms, and slow mode always uses
        // 1500 ms with an accelerating curve.
        long ms = (long) Math.min(500, (dist / speed) * 1000);
        if (isSlow) {
            ms = 1500;
        } else {
            if (scaleRatio > 1.05f) ms = 500;
        }

        ValueAnimator va = ValueAnimator.ofFloat(0, 1).setDuration(ms);
        va.addUpdateListener(anim ->
                applyZoomAnimation(startX, startY, endX, endY,
                        scaleRatio, startScale, anim)
        );
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        va.setInterpolator(isSlow ? new AccelerateInterpolator() : new LinearInterpolator());
        va.start();
        // Set after `start()`, and touches stay ignored until the listener clears it.
        animating = true;

        // The hint is spent once the animation has begun, and `true` tells the caller a region was
        // found.
        AppPrefs.spendHints(1);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (level == null || paintBitmap == null || getWidth() <= 0 || getHeight() <= 0) return;
        // The rectangle comes from `offset` and `scale`, truncated to whole pixels, and both
        // bitmaps share it.
        drawRect.set((int) offset.x, (int) offset.y, (int) (offset.x + width * scale), (int) (offset.y + height * scale));
        canvas.drawBitmap(paintBitmap, null, drawRect, paint);
        canvas.drawBitmap(sourceBitmap, null, drawRect, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        for (PixelRegion region : regions) {
            // Regions whose number would be smaller than `minTextSize` are skipped, so small
            // regions get numbers only after zooming in; the size is capped at `maxTextSize`.
            float textSize = region.getSize() * scale * 0.8f;
            if (textSize < minTextSize) continue;
            if (textSize > maxTextSize) textSize = maxTextSize;
            paint.setTextSize(textSize);
            float textX = offset.x + scale * region.getX();
            // Skips numbers whose anchor lies more than one text size outside the view.
            if (textX < -textSize || textX > getWidth() + textSize) continue;
            // Shifting by half of ascent plus descent centers the digits vertically on the anchor.
            float textY = scale * region.getY() - (paint.descent() + paint.ascent()) / 2 + offset.y;
            if (textY < 0 - textSize || textY > getHeight() + textSize) continue;
            int index = region.getY() * width + region.getX();
            // Numbers appear only where the anchor is unfilled or marked.
            if ((pixelColors[index] == Color.GRAY) || (pixelColors[index] == Color.LTGRAY) || (pixelColors[index] == 0)) {
                int number = 0;
                // `number` stays 0 if the color has no entry, for example after finished colors
                // were removed.
                for (int i = 0; i < colorEntries.size(); i++) {
                    if (region.getColorId() == colorEntries.get(i).getColor()) {
                        number = colorEntries.get(i).getNumber();
                        break;
                    }
                }
                canvas.drawText(String.valueOf(number), textX, textY, paint);
            }

        }
    }

    /**
     * Uses only the first two pointers, the same pair `pinchDistance` measures.
     */
    private void midpoint(PointF point, MotionEvent motionEvent) {
        point.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2, (motionEvent.getY(0) + motionEvent.getY(1)) / 2);
    }

    /**
     * In pan mode the offset moves by the finger delta, and the last position updates only when
     * the move is accepted. A rejected movement therefore piles up and applies later if it becomes
     * valid.
     */
    private void handleDrag(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (touchMode == 0) {
            float nx = offset.x + x - lastTouchX;
            float ny = offset.y + y - lastTouchY;
            if (isWithinBounds(nx, ny)) {
                offset.x = nx;
                offset.y = ny;
                lastTouchX = x;
                lastTouchY = y;
            }
        } else if (touchMode == 1) {
            float pd = pinchDistance(motionEvent);
            if (pd == 0) return;
            // The zoom ratio comes from the change in finger spread; for example, 200 to 220
            // pixels gives 1.1. The offset scales about the pinch midpoint.
            float ps = pd / lastPinchDistance;
            float os = scale;
            float ns = os * ps;
            midpoint(pinchCenter, motionEvent);
            // The bounds are exclusive, so a step that would reach `minScale` or `maxScale` is
            // dropped. `lastPinchDistance` still updates, so later steps are measured from the new
            // spread.
            if (ns > minScale && ns < maxScale) {
                scale = ns;
                offset.x = pinchCenter.x - (pinchCenter.x - offset.x) * ps;
                offset.y = pinchCenter.y - (pinchCenter.y - offset.y) * ps;
            }
            lastPinchDistance = pd;
        }
        invalidate();
    }

    /**
     * Clears every mark, which drops the previous selection, then marks each unfilled region of
     * `colorId` with the checkerboard. It returns (marked, total); for example, a color with 5
     * regions, 2 of them filled, gives (3, 5).
     */
    public Pair<Integer, Integer> resetColorRegions(int colorId) {
        for (int i = 0; i < pixelColors.length; i++) {
            if (pixelColors[i] == Color.GRAY || pixelColors[i] == Color.LTGRAY) {
                pixelColors[i] = 0;
            }
        }
        int total = 0;
        int reset = 0;
        for (PixelRegion region : regions) {
            if (region.getColorId() != colorId)
                continue;

            total++;
            int position = region.getY() * width + region.getX();
            int color = pixelColors[position];
            if (color == 0) {
                paintRegion(region, Color.GRAY);
                reset++;
            }
        }
        refreshPaint(false);
        return new Pair<>(reset, total);
    }

    private void resetTouch() {
        scrolling = false;
        lastTouchX = 0f;
        lastTouchY = 0f;
    }

    private void handleTap(MotionEvent motionEvent) {
        // Inverts the draw transform; for example, with an offset of 100 and a scale of 2, a touch
        // at 300 maps to image pixel 100.
        int imageX = (int) ((motionEvent.getX() - offset.x) / scale);
        int imageY = (int) ((motionEvent.getY() - offset.y) / scale);
        // A tap fills only when a marked pixel lies within the search window; otherwise the touch
        // starts a pan.
        Point point = nearestMarked(imageX, imageY);
        if (point != null) {
            int colorId = fillAt(point.x, point.y);
            filledCount++;
            undoSteps++;
            if (checkpoints.contains(filledCount)) {
                milestoneReached = true;
            }
            if (milestones.contains(filledCount)) {
                EventBus.getDefault().post(new MilestoneReachedEvent());
            }
            if (doubleSize) {
                point.x *= 2;
                point.y *= 2;
            }
            // The stored step is the pixel that was hit, not the region anchor; `undo` later finds
            // the region from this pixel.
            LevelProgressManager.getInstance().pushStep(level.getFileName(), new Step(point.x, point.y));
            // Passes `true`, so taps count toward the periodic save.
            refreshPaint(true);
            EventBus.getDefault().post(new ColorSelectedEvent(colorId));
            if (isColorComplete(colorId)) {
                completedColors++;
                EventBus.getDefault().post(new ColorCompletedEvent(colorId));
            }
        } else {
            Point colorPoint = nearestUnmarked(imageX, imageY);
            if (colorPoint != null) {
                int colorId = colorIdAt(colorPoint.x, colorPoint.y);
                // The color under the nearest unfilled pixel is highlighted after one second,
                // unless `postHighlight` finds the touch already moved or lifted.
                handler.postDelayed(() -> postHighlight(colorId), 1000);
            }
            lastTouchX = motionEvent.getX();
            lastTouchY = motionEvent.getY();
            scrolling = true;
            touchMode = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // During the zoom animation or before a level is loaded, touches go to the default
        // handling.
        if (animating || level == null)
            return super.onTouchEvent(motionEvent);

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (scrolling) {
                    handleDrag(motionEvent);
                }
                // Moving more than 20 pixels on either axis counts as a drag and cancels the
                // pending highlight.
                if (Math.abs(downX - motionEvent.getX()) > 20 || Math.abs(downY - motionEvent.getY()) > 20) {
                    touchDown = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = 1;
                lastPinchDistance = pinchDistance(motionEvent);
                touchDown = false;
                break;
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                // Every `ACTION_DOWN` also runs as a tap attempt, so a fill happens when the
                // finger lands.
                handleTap(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    resetTouch();
                }
                // Drops any highlight still waiting in the one-second delay.
                handler.removeCallbacksAndMessages(null);
                touchDown = false;
                break;
        }
        return true;
    }

    /**
     * Returns 0 when no region matches the pixel's id.
     */
    private int colorIdAt(int x, int y) {
        int regionId = regionIds[y * width + x];
        for (PixelRegion rr : regions) {
            if (regionId == rr.getRegionId()) {
                return rr.getColorId();
            }
        }
        return 0;
    }

    /**
     * Tries the exact pixel first, then scans a square of offsets from -17 to 16 around it for
     * pixels equal to 0 and keeps the closest by Euclidean distance. Ties keep the first pixel
     * found in x-major order, and the result is null when none is found.
     */
    private Point nearestUnmarked(int imageX, int imageY) {
        if (pixelColors == null) return null;
        // exact hit
        if (imageX >= 0 && imageX < width && imageY >= 0 && imageY < height) {
            int idx0 = imageY * width + imageX;
            if (pixelColors[idx0] == 0) {
                return new Point(imageX, imageY);
            }
        }
        // The window is in image pixels, so it covers less of the screen as the zoom grows.
        int radius = 17;
        double bestDist = Double.MAX_VALUE;
        int bestX = -1;
        int bestY = -1;

        for (int x = -radius + imageX; x < radius + imageX; x++) {
            for (int y = -radius + imageY; y < radius + imageY; y++) {
                if (x < 0 || x >= width || y < 0 || y >= height) continue;
                int idx = y * width + x;
                if (pixelColors[idx] != 0) continue;
                double d = Math.sqrt((x - imageX) * (x - imageX) + (y - imageY) * (y - imageY));
                if (d < bestDist) {
                    bestDist = d;
                    bestX = x;
                    bestY = y;
                }
            }
        }
        return bestX >= 0 ? new Point(bestX, bestY) : null;
    }

    /**
     * Same search as nearestUnmarked, but for marked pixels, the only ones a tap may fill.
     */
    private Point nearestMarked(int imageX, int imageY) {
        if (pixelColors == null) return null;
        if (imageX >= 0 && imageX < width && imageY >= 0 && imageY < height) {
            if (pixelColors[imageY * width + imageX] == Color.LTGRAY || pixelColors[imageY * width + imageX] == Color.GRAY) {
                return new Point(imageX, imageY);
            }
        }
        int radius = 17;
        double bestDist = Double.MAX_VALUE;
        int bestX = -1;
        int bestY = -1;

        int xStart = -radius + imageX;
        int xStop = radius + imageX;
        int yStart = -radius + imageY;
        int yStop = radius + imageY;

        for (int x = xStart; x < xStop; x++) {
            for (int y = yStart; y < yStop; y++) {
                if (x < 0 || x >= width || y < 0 || y >= height) continue;
                if (pixelColors[y * width + x] != Color.LTGRAY && pixelColors[y * width + x] != Color.GRAY) continue;
                double d = Math.sqrt((x - imageX) * (x - imageX) + (y - imageY) * (y - imageY));
                if (d < bestDist) {
                    bestDist = d;
                    bestX = x;
                    bestY = y;
                }
            }
        }
        return bestX >= 0 ? new Point(bestX, bestY) : null;
    }

    /**
     * Returns 0 with fewer than two pointers; `handleDrag` treats 0 as a step to skip.
     */
    private float pinchDistance(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() < 2) return 0;
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(dx*dx+dy*dy);
    }

    /**
     * Searches the regions one by one; with no matching id it paints nothing and returns 0.
     */
    private int fillAt(int x, int y) {
        int regionId = regionIds[y * width + x];
        for (PixelRegion r : regions) {
            if (regionId == r.getRegionId()) {
                fillRegion(r);
                return r.getColorId();
            }
        }
        return 0;
    }

    private void fillRegion(PixelRegion r) {
        paintRegion(r, r.getColorId());
    }

    /**
     * `Color.GRAY` means mark, not fill. Marking takes the tile color as `PATTERN[x % 10][y %
     * 10]`; for example, x=7, y=2 gives `LTGRAY`. Any other value fills with the flat color or
     * with `originalPixels`.
     */
    private void paintRegion(PixelRegion r, int colorId) {
        for (Point p : r.getRanges()) {
            for (int i = p.x; i <= p.y; i++) {
                if (colorId == Color.GRAY) {
                    int x = i % width;
                    int y = i / width;
                    int c = PATTERN[x % PATTERN.length][y % PATTERN[0].length];
                    pixelColors[i] = c;
                } else {
                    if (originalPixels == null) {
                    pixelColors[i] = colorId;
                }else
                    pixelColors[i] = originalPixels[i];
                }
            }
        }
    }

    /**
     * Starts one background copy of `pixelColors` into the bitmap. Requests that arrive during a
     * copy only set `savePending`, and all of them together cause a single saving refresh
     * afterward.
     */
    private void refreshPaint(boolean withSave) {
        if (isRefreshing) {
            savePending = true;
            return;
        }
        isRefreshing = true;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... param) {
                paintBitmap.setPixels(pixelColors, 0, width, 0, 0, width, height);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                invalidate();
                isRefreshing = false;
                if (savePending) {
                    savePending = false;
                    refreshPaint(true);
                } else {
                    if (withSave) {
                        saveCounter++;
                        // persist the progress every 10 saving refreshes
                        if (saveCounter >= 10) {
                            saveCounter = 0;
                            LevelProgressWriter.save(level, paintBitmap, previewSize, false);
                        }
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Spreads in-game checkpoints evenly over the region count. For example, 100 regions and 3 ads
     * give a share of 33.33, so checkpoints at 33, 67 and 100.
     */
    private void initMilestones() {
        int adCount = FeatureFlags.get().getInGameAdsPerLevel();
        int regionCount = regions.size();
        float share = (float) regionCount / adCount;

        for (int ci = 1; ci < adCount; ci++) {
            float checkpoint = ci * share;
            checkpoints.add(Math.round(checkpoint));
        }
        checkpoints.add(regions.size());

        // Reads comma-separated fractions of the region count; for example, "0.25,0.5" with 100
        // regions gives 25 and 50. Any parse error falls back to 0, which `handleTap` never
        // matches because the count is raised before the check.
        String milestoneStr = FeatureFlags.get().getHintAdsParams();
        String[] milestoneArr = milestoneStr.trim().split(",");
        float[] milestones;
        try {
            milestones = new float[milestoneArr.length];
            for (int mi = 0; mi < milestones.length; mi++) {
                milestones[mi] = Float.parseFloat(milestoneArr[mi].trim());
            }
        } catch (Exception e) {
            milestones = new float[]{0};
        }

        for (float milestone : milestones) {
            this.milestones.add((int)(regions.size() * milestone));
        }
    }

    /**
     * Replays stored steps, halving coordinates in double-size mode, and fills only where the
     * step's pixel is still 0, raising `filledCount` but not `undoSteps`. It then flags each
     * finished color and removes it when finished colors are to be hidden.
     */
    private void restoreSteps() {
        List<Step> steps = LevelProgressManager.getInstance().getSteps(level.getFileName());
        for (Step step : steps) {
            if (doubleSize) {
                step.setX(step.getX() / 2);
                step.setY(step.getY() / 2);
            }
            int position = step.getY() * width + step.getX();
            if (position >= pixelColors.length) continue;
            if (pixelColors[position] == 0) {
                fillAt(step.getX(), step.getY());
                filledCount++;
            }
        }

        for (Iterator<ColorEntry> iterator = colorEntries.iterator(); iterator.hasNext(); ) {
            ColorEntry entry = iterator.next();
            if (isColorComplete(entry.getColor())) {
                entry.setCompleted(true);
                if (AppPrefs.isRemoveFinishedColors()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Fills every unfilled or marked region of the color and records one step per anchor, doubled
     * in double-size mode, then refreshes once. `filledCount` and the milestones are not touched.
     */
    public void fillColor(int colorId) {
        List<Step> steps = new ArrayList<>();
        for (PixelRegion region : regions) {
            int index = region.getY() * width + region.getX();
            if (region.getColorId() == colorId && (pixelColors[index] == Color.GRAY || pixelColors[index] == Color.LTGRAY || pixelColors[index] == 0)) {
                steps.add(doubleSize ? new Step(region.getX() * 2, region.getY() * 2) : new Step(region.getX(), region.getY()));
                undoSteps++;
                fillRegion(region);
            }
        }
        LevelProgressManager.getInstance().addSteps(level.getFileName(), steps);
        refreshPaint(true);
    }

    /**
     * Starts at 1024 and halves the size after each `OutOfMemoryError` until an overlay is
     * produced.
     */
    public Bitmap getWinPreview() {
        Bitmap result = null;
        int size = 1024;
        while (result == null) {
            try {
                result = PreviewManager.overlayBitmaps(paintBitmap, sourceBitmap, size);
            }catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            size /= 2;
        }
        return result;
    }

}
