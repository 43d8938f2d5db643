/*
 * Shows one level's thumbnail tile. bindLevel records the level, clears old images and picks which
 * unlock badges and new marker to show. It then finds the preview file on a background thread and
 * hands image loading back to the main thread. Taps go through onClick, which, by unlock type and
 * progress, opens a restart dialog, starts the game screen or posts an EventBus event. While
 * attached, the view rebinds its current level on refresh, finish and unlock events and after each
 * restart dialog is dismissed; the previewType attribute picks the layout and corner rounding.
 */
package com.rennonix.color.by.number.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.model.PreviewManager;
import com.rennonix.color.by.number.ui.activity.GameActivity;
import com.rennonix.color.by.number.ui.dialog.RestartDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.squareup.picasso.Picasso;

import app.helpers.AppPrefs;
import app.helpers.DensityUtils;
import app.helpers.ImageLoader;
import app.progress.LevelProgressManager;

import events.LevelFinishedEvent;
import events.StartFreeLevelEvent;
import events.LevelUnlockedEvent;
import events.ShowPremiumDialogEvent;
import events.RefreshEvent;
import events.UnlockForVideoEvent;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.squareup.picasso.Callback;

public class PreviewView extends FrameLayout {
  @BindView(R.id.imageViewResult) ShapeableImageView imageViewResult;
  @BindView(R.id.imageViewForeground) ShapeableImageView imageViewForeground;
  @BindView(R.id.unlockContainer) ViewGroup unlockContainer;
  @BindView(R.id.unlockPremium) ImageView unlockPremium;
  @BindView(R.id.unlockAdsCount) TextView unlockAdsCount;
  @BindView(R.id.newIndicator) View newIndicator;
  /**
   * The level and unlocked flag are kept so events and dialog dismissals can rebind with the same
   * arguments; a null level means the tile is hidden and taps are ignored.
   */
  private Level level;
  private DateFormat dateFormat;
  private boolean unlocked;
  /**
   * Read from the previewType attribute; it is 0 when the attribute or the whole attribute set is
   * absent, and it drives both init's layout choice and applyShapeRadius.
   */
  private int previewType;
  /**
   * Guards onClick against re-entry: it is set on each accepted tap and cleared one second later,
   * or at once when a restart dialog is shown.
   */
  private boolean clickInProgress;

  private BitmapLoadedListener bitmapLoadedListener;

  public PreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  /**
   * Types 1 and 3 (the left layout) round the left corners and square the right ones, types 2 and
   * 4 (the right layout) do the reverse, and every other type rounds all four corners with the
   * regular preview radius.
   */
  private void applyShapeRadius(ShapeableImageView imageView) {
    ShapeAppearanceModel.Builder appearanceModelBuilder;
    switch (previewType) {
      default:
        float radius = getResources().getDimension(R.dimen.preview_radius);
        appearanceModelBuilder = imageView.getShapeAppearanceModel().toBuilder()
            .setAllCorners(0, radius);
        break;
      case 2:
      case 4:
        radius = getResources().getDimension(R.dimen.jigsaw_radius);
        appearanceModelBuilder = imageView.getShapeAppearanceModel().toBuilder()
            .setTopRightCorner(0, radius)
            .setBottomRightCorner(0, radius)
            .setTopLeftCorner(0, 0)
            .setBottomLeftCorner(0, 0);
        break;
      case 1:
      case 3:
        radius = getResources().getDimension(R.dimen.jigsaw_radius);
        appearanceModelBuilder = imageView.getShapeAppearanceModel().toBuilder()
            .setTopRightCorner(0, 0)
            .setBottomRightCorner(0, 0)
            .setTopLeftCorner(0, radius)
            .setBottomLeftCorner(0, radius);
        break;
    }
    // The builder starts from the view's current shape, so only the corners set above change.
    imageView.setShapeAppearanceModel(appearanceModelBuilder.build());
  }

  /**
   * Without attrs the plain item_preview layout is used with type 0. Example: previewType 3
   * selects the left jigsaw layout and keeps bottomPiece true, so the badge's top margin is later
   * zeroed; type 1 selects the same layout but keeps the margin.
   */
  private void init(Context context, AttributeSet attrs) {
    int layout = R.layout.item_preview;
    boolean bottomPiece = false;
    if (attrs != null) {
      TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PreviewView);
      previewType = styledAttributes.getInt(R.styleable.PreviewView_previewType, 0);
      bottomPiece = true;
      // Only types 3 and 4 drop the top margin of the unlock badge
      switch (previewType) {
        case 1:
          bottomPiece = false;
          layout = R.layout.item_jigsaw_preview_left;
          break;
        case 3:
          layout = R.layout.item_jigsaw_preview_left;
          break;
        case 2:
          bottomPiece = false;
          layout = R.layout.item_jigsaw_preview_right;
          break;
        case 4:
          layout = R.layout.item_jigsaw_preview_right;
          break;
        default:
          bottomPiece = false;
          break;
      }
      styledAttributes.recycle();
    }
    View.inflate(getContext(), layout, this);
    // Binding must follow inflation because the fields are looked up among the inflated children,
    // and the margin change below needs unlockContainer already bound.
    ButterKnife.bind(this);
    if (bottomPiece) {
      ViewGroup.MarginLayoutParams params =
          (ViewGroup.MarginLayoutParams) unlockContainer.getLayoutParams();
      params.topMargin = 0;
      unlockContainer.setLayoutParams(params);
    }
    dateFormat = new SimpleDateFormat("", Locale.US);
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+2:00"));
  }

  /**
   * Badge rules for exclusive, non-jigsaw levels. Owned levels hide the container and the premium
   * badge. Daily ones hide the container and ad count, showing the premium badge unless isBought.
   * Exclusive ones hide only the container. Any other type shows the container unless free or
   * diamonds, shows the ad count only for video and the premium badge only for premium, and writes
   * the required ad count as text.
   */
  private void updateUnlockViews(boolean isOwnedBySetting, boolean isBought) {
    if (isOwnedBySetting) {
      unlockContainer.setVisibility(GONE);
      unlockPremium.setVisibility(GONE);
    } else if ("daily".equals(level.getUnlockType())) {
      unlockContainer.setVisibility(GONE);
      unlockAdsCount.setVisibility(GONE);
      if (isBought) {
        unlockPremium.setVisibility(GONE);
      } else {
        unlockPremium.setVisibility(VISIBLE);
      }
    } else if (!"exclusive".equals(level.getUnlockType())) {
      unlockContainer.setVisibility(level.getUnlockType().equals("free") || level.getUnlockType().equals("diamonds") ? GONE : VISIBLE);
      unlockAdsCount.setVisibility(level.getUnlockType().equals("video") ? VISIBLE : GONE);
      unlockPremium.setVisibility(level.getUnlockType().equals("premium") ? VISIBLE : GONE);
      unlockAdsCount.setText(String.valueOf(LevelProgressManager.getInstance().getRequiredAds(level)));
    } else {
      unlockContainer.setVisibility(GONE);
    }
  }

  // Checks whether the file name starts with a 23-character date stamp
  public boolean isDatedName(String fileName) {
    // Only the part after the last slash is tested; with no slash, lastIndexOf returns -1 and the
    // whole name is used.
    String s = fileName.substring(fileName.lastIndexOf("/") + 1);
    // Names shorter than 23 characters fail at once; longer ones are cut to their first 23
    // characters before parsing, so trailing text never affects the result.
    if (s.length() < 23) {
      return false;
    }
    if (s.length() > 23) {
      s = s.substring(0, 23);
    }
    try {
      dateFormat.parse(s);
        return s.compareTo("") >= 0;
    } catch (ParseException e) {
        return false;
    }
  }

  @Override
  protected void onAttachedToWindow() {
      // Exclusive levels are rebound on each attach, so their badges are recomputed from current
      // progress whenever the view returns to a window.
      super.onAttachedToWindow();
      if (level != null && level.isExclusive()) {
          bindLevel(level, unlocked);
      }
      // Registration here is paired with the unregister in onDetachedFromWindow, so events arrive
      // only while the view is attached.
      EventBus.getDefault().register(this);
  }

    @OnClick(R.id.clickArea)
  public void onClick() {
      // A pending lock drops any tap that arrives within one second of the last accepted tap.
      if (level == null || clickInProgress) {
          return;
      }
      clickInProgress = true;
      // The lock clears itself after 1000 ms through the view's message queue, whatever the tap
      // led to.
      postDelayed(this::clearClickLock, 1000);
      // Recording the tap means later rebinds keep the marker INVISIBLE, since bindLevel checks
      // isNewTodayClicked.
      LevelProgressManager.getInstance().addNewTodayClick(level.getFileName());
      newIndicator.setVisibility(INVISIBLE);
      if ("exclusive".equals(level.getUnlockType()) && !level.isJigsaw()) {
          if (LevelProgressManager.getInstance().hasFinishTime(level)) {
              // The dialog receives onClick itself as a callback. The lock is released at once
              // because a re-entered onClick would otherwise return early for up to a second.
              RestartDialog dialog = new RestartDialog(getContext(), level, this::onClick);
              dialog.setOnDismissListener(PreviewView.this::onExclusiveRestartDismissed);
              dialog.show();
              clickInProgress = false;
          } else if (level.getUnlockType().equals("free") || level.getUnlockType().equals("diamonds")) {
              EventBus.getDefault().post(new StartFreeLevelEvent(level));
          } else {
              // In effect, premium owners get the level recorded as unlocked before the game
              // screen opens.
              if ((AppPrefs.hasPremiumSku() || LevelProgressManager.getInstance().isLevelUnlocked(level.getFileName())) && AppPrefs.hasPremiumSku()) {
                  LevelProgressManager.getInstance().unlockLevel(level.getFileName());
              }
              getContext().startActivity(GameActivity.getStartIntent(getContext(), level));
          }
      } else if ("daily".equals(level.getUnlockType())) {
          if (LevelProgressManager.getInstance().hasFinishTime(level)) {
              RestartDialog dialog = new RestartDialog(getContext(), level, this::onClick);
              dialog.setOnDismissListener(PreviewView.this::onDailyRestartDismissed);
              dialog.show();
              clickInProgress = false;
          } else if (AppPrefs.hasPremiumSku() || LevelProgressManager.getInstance().isLevelUnlocked(level.getFileName())) {
              getContext().startActivity(GameActivity.getStartIntent(getContext(), level));
          } else {
              EventBus.getDefault().post(new ShowPremiumDialogEvent());
          }
      } else if (LevelProgressManager.getInstance().hasFinishTime(level)) {
          RestartDialog dialog = new RestartDialog(getContext(), level, this::onClick);
          dialog.setOnDismissListener(PreviewView.this::onRestartDismissed);
          dialog.show();
          clickInProgress = false;
      } else if (level.isUnlocked() || AppPrefs.hasPremiumSku()) {
          if (AppPrefs.hasPremiumSku()) {
              LevelProgressManager.getInstance().unlockLevel(level.getFileName());
          }
          EventBus.getDefault().post(new StartFreeLevelEvent(level));
      } else if (level.getUnlockType().equals("video")) {
          EventBus.getDefault().post(new UnlockForVideoEvent(level));
      } else if (level.getUnlockType().equals("premium")) {
          EventBus.getDefault().post(new ShowPremiumDialogEvent());
      }
    }

  private void clearClickLock() {
      clickInProgress = false;
  }

  /**
   * Each restart-dialog dismissal rebinds with the stored level and flag, so badges and images are
   * recomputed from current progress.
   */
  private void onExclusiveRestartDismissed(DialogInterface dialogInterface) {
      bindLevel(level, unlocked);
  }

  private void onDailyRestartDismissed(DialogInterface dialogInterface) {
      bindLevel(level, unlocked);
  }

  private void onRestartDismissed(DialogInterface dialogInterface) {
      bindLevel(level, unlocked);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Unregistering before the superclass call stops event delivery to a detached view.
    EventBus.getDefault().unregister(this);
    super.onDetachedFromWindow();
  }

    /**
     * A refresh rebinds any bound tile; the finish and unlock handlers below rebind only when the
     * event's level equals this tile's level.
     */
    @Subscribe
  public void onEvent(RefreshEvent event) {
      if (level != null) {
          bindLevel(level, unlocked);
      }
  }

    @Subscribe
  public void onEvent(LevelFinishedEvent event) {
      if (level != null && level.equals(event.getLevel())) {
          bindLevel(level, unlocked);
      }
  }

    @Subscribe
  public void onEvent(LevelUnlockedEvent event) {
      if (level != null && level.equals(event.getLevel())) {
          bindLevel(level, unlocked);
      }
  }

  /**
   * Must run on the main thread because it touches views directly. Pending Picasso loads are
   * cancelled and both images cleared first, so a reused tile never shows the previous level's
   * bitmaps. The level field is set before the background load starts, so loadPreviewImages can
   * detect a later rebind.
   */
  public void bindLevel(Level level, boolean unlocked) {
    this.level = level;
    this.unlocked = unlocked;
    Picasso.get().cancelRequest(imageViewForeground);
    Picasso.get().cancelRequest(imageViewResult);
    imageViewForeground.setImageBitmap(null);
    imageViewResult.setImageBitmap(null);
    if (level != null) {
      // A level counts as owned when premium is bought, it is recorded unlocked, or it has a
      // finish time. Free, diamonds and owned levels are then marked unlocked on the Level itself,
      // which the !level.isUnlocked() branch below reads.
      boolean isOwnedBySetting =
          AppPrefs.hasPremiumSku()
              || LevelProgressManager.getInstance().isLevelUnlocked(level.getFileName()) || LevelProgressManager.getInstance().hasFinishTime(level);
      if (level.getUnlockType().equals("free") || level.getUnlockType().equals("diamonds") || isOwnedBySetting) {
        level.setUnlocked(true);
      }
      setVisibility(VISIBLE);
      applyShapeRadius(imageViewForeground);
      applyShapeRadius(imageViewResult);
      // The preview file is looked up off the main thread, and the result is posted back to the
      // main looper for the image loads.
      new Thread(() -> loadPreviewFile(level)).start();
      // Exclusive non-jigsaw levels pass the unlocked argument to updateUnlockViews as the bought
      // flag. Daily levels show only the premium badge, hidden when owned or unlocked. Other
      // locked levels show the container, ad count or premium badge by type; unlocked ones hide
      // the container and premium badge.
      if (level.isExclusive() && !level.isJigsaw()) {
        updateUnlockViews(isOwnedBySetting, unlocked);
      } else if ("daily".equals(level.getUnlockType())) {
        unlockContainer.setVisibility(GONE);
        unlockAdsCount.setVisibility(GONE);
        if (isOwnedBySetting || unlocked) {
          unlockPremium.setVisibility(GONE);
        } else {
          unlockPremium.setVisibility(VISIBLE);
        }
      } else if (!level.isUnlocked()) {
        unlockContainer.setVisibility(level.getUnlockType().equals("free") || level.getUnlockType().equals("diamonds") ? GONE : VISIBLE);
        unlockAdsCount.setVisibility(level.getUnlockType().equals("video") ? VISIBLE : GONE);
        unlockPremium.setVisibility(level.getUnlockType().equals("premium") ? VISIBLE : GONE);
        unlockAdsCount.setText(String.valueOf(LevelProgressManager.getInstance().getRequiredAds(level)));
      } else {
        unlockContainer.setVisibility(GONE);
        unlockPremium.setVisibility(GONE);
      }
      // Once clicked, the marker is INVISIBLE and keeps its layout space; it is GONE when the
      // level is not new today.
      if (level.isNewToday()) {
        if (LevelProgressManager.getInstance().isNewTodayClicked(level.getFileName())) {
          newIndicator.setVisibility(INVISIBLE);
        } else {
          newIndicator.setVisibility(VISIBLE);
        }
      } else {
        newIndicator.setVisibility(GONE);
      }
    } else {
      newIndicator.setVisibility(GONE);
      unlockContainer.setVisibility(GONE);
      unlockPremium.setVisibility(GONE);
      setVisibility(INVISIBLE);
    }
  }

  private void loadPreviewFile(Level level) {
    // Runs on the worker thread started by bindLevel; the level is passed in rather than read from
    // the field, which may change meanwhile.
    File previewFile = PreviewManager.getPreviewFile(level);
    new Handler(Looper.getMainLooper()).post(() -> loadPreviewImages(previewFile, level));
  }

  private void loadPreviewImages(File previewFile, Level level) {
    // A view rebound to another level meanwhile keeps that level's images.
    if (!level.equals(this.level)) {
      return;
    }
    // With a preview file, the foreground gets the stroke or plain preview by name and the result
    // view gets the file itself. Without one, a finished level shows its coloured preview in the
    // result view; otherwise only the plain preview goes into the foreground.
    if (previewFile != null) {
      // Dated names put a dot before the scale and load the stroke variant. Example: name cat,
      // scale 2 and format .png give cat.2.png here but cat2.png in the plain branch.
      if (isDatedName(level.getFileName())) {
        ImageLoader.loadStrokePreview(
            level.getFileName() + "." + DensityUtils.getScaleForContext(getContext()) + level.getFormat(),
            imageViewForeground,
            null);
      } else {
        ImageLoader.loadPreview(
            level.getFileName() + "" + DensityUtils.getScaleForContext(getContext()) + level
                .getFormat(), imageViewForeground, null);
      }
      // Only successful loads of the result image notify bitmapLoadedListener; errors are ignored,
      // and foreground loads pass no callback.
      ImageLoader.loadFile(previewFile, imageViewResult, null, new Callback() {
        @Override public void onSuccess() {
            if (bitmapLoadedListener != null) {
                bitmapLoadedListener.onLoaded();
            }
        }

        @Override public void onError(Exception e) {

        }
      });
    } else if (LevelProgressManager.getInstance().hasFinishTime(level)) {
      ImageLoader.loadColoredPreview(
          level.getFileName() + "." + DensityUtils.getScaleForContext(getContext()) + level.getFormat(),
          imageViewResult,
          null, new Callback() {
        @Override public void onSuccess() {
            if (bitmapLoadedListener != null) {
                bitmapLoadedListener.onLoaded();
            }
        }

        @Override public void onError(Exception e) {
        }
      });
    } else {
      ImageLoader.loadPreview(
          level.getFileName() + "" + DensityUtils.getScaleForContext(getContext()) + level.getFormat(),
          imageViewForeground,
          null);
    }
  }

    public Level getLevel() {
        return level;
    }

    public void setBitmapLoadedListener(BitmapLoadedListener bitmapLoadedListener) {
        this.bitmapLoadedListener = bitmapLoadedListener;
    }

    /**
     * Binds with unlocked false, which for daily levels shows the premium badge unless the level
     * is owned, and for exclusive ones counts as not bought.
     */
    public void setLevel(Level level) {
        bindLevel(level, false);
    }

    /**
     * Notified from loadPreviewImages after a result image has loaded.
     */
    public interface BitmapLoadedListener{
        void onLoaded();
    }
}
