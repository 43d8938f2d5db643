/*
 * Shows a dialog for a finished level with a preview of the colored picture and buttons to
 * download, share, delete or restart it. The constructor picks a layout and a mode from the
 * level's file name and its stored finish times: a four-part series collapsed to its base name, a
 * two-part picture shown as left and right halves, or a single level. Preview loads run
 * asynchronously and fill the bitmap fields in their success callbacks, and download and share
 * read those fields, so those buttons do nothing until a preview has loaded. Delete and restart
 * reset progress through LevelProgressManager for every level of the chosen mode. The dialog
 * listens on the default EventBus from construction until it leaves the window, so a granted
 * storage permission can retry a pending download.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.Level;
import com.squareup.picasso.Picasso;

import app.progress.LevelProgressManager;

import app.helpers.AnalyticsLogger;
import app.helpers.DensityUtils;
import app.helpers.FilePaths;
import app.helpers.ImageLoader;

import events.LevelDeletedEvent;
import events.LevelsDeletedEvent;
import events.PermissionGrantedEvent;
import events.RequestPermissionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.squareup.picasso.Callback;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Holds the mode flags and bitmaps filled in by the constructor and the preview callbacks; the
 * bound views stay null until ButterKnife.bind runs in the constructor.
 */
public class RestartDialog extends AppCompatDialog {

    @BindView(R.id.previewView)
    ImageView previewView;

    /**
     * Looked up as optional by the binding, so a layout without this id leaves it null; it is used
     * only when isJigsaw is set.
     */
    @BindView(R.id.rightPreviewView)
    ImageView rightPreviewView;

    /**
     * Starts transparent and shifted down, then slides and fades in through the constructor's
     * animator.
     */
    @BindView(R.id.buttonLayout)
    ViewGroup buttonLayout;

    /**
     * These four roots animate from whatever translationX the layout gives them back to 0, so any
     * offset set in the layout becomes the slide-in distance.
     */
    @BindView(R.id.downloadBtnRoot)
    ViewGroup downloadBtnRoot;

    @BindView(R.id.shareBtnRoot)
    ViewGroup shareBtnRoot;

    @BindView(R.id.deleteBtnRoot)
    ViewGroup deleteBtnRoot;

    @BindView(R.id.restartBtnRoot)
    ViewGroup restartBtnRoot;

    /**
     * Scaled from 0 to full size once the button row has appeared.
     */
    @BindView(R.id.backButton)
    View backButton;

    /**
     * Called by onRestartClick without a check, so callers must pass a non-null listener.
     */
    private StartListener startListener;
    /**
     * For a finished series this is the base level built from the name minus its last two
     * characters, not the level that was passed in.
     */
    private Level level;
    /**
     * True only when all four parts of the series have finish times; delete and restart then act
     * on parts _1 to _4.
     */
    private boolean isSeriesLevel;
    /**
     * Bitmap shown on the left; null until the left preview loads, and download and share return
     * early while it is null.
     */
    private Bitmap previewBitmap;
    /**
     * Right-half counterpart, set only in the two-part mode; both halves must be loaded before
     * download or share proceed.
     */
    private Bitmap rightPreviewBitmap;

    /**
     * Bitmaps used for the full-screen view and for combining the halves; the two-part paths store
     * copies taken before the corners are cut.
     */
    private Bitmap leftFullBitmap;
    private Bitmap rightFullBitmap;


    /**
     * The _1 and _2 halves of a two-part picture, set only when both are finished.
     */
    private Level leftLevel;
    private Level rightLevel;
    /**
     * Set together with the jigsaw layout; selects two previews, the combined export and resetting
     * both halves.
     */
    private boolean isJigsaw;

    /**
     * The mode is decided first because it chooses the layout, and the layout must be set before
     * ButterKnife.bind, which needs the inflated views.
     */
    public RestartDialog(Context context, Level level, StartListener startListener) {
        super(context, R.style.AppTheme_WinDialog);

        // The series prefix test comes first, so a name matching it is never treated as two-part.
        if (level.getFileName().startsWith("")  || level.getFileName().startsWith("")) {
            setContentView(R.layout.dialog_restart);

            // Treat as a series when all four parts are finished
            boolean allFinished = true;

            // Replaces the last character with 1 to 4; for example "set_3" is checked as "set_1",
            // "set_2", "set_3" and "set_4", so the level's own part counts too.
            for (int i = 1; i <= 4; ++i) {
                String fileName = level.getFileName().substring(0, level.getFileName().length() - 1) + i;
                if (!LevelProgressManager.getInstance().hasFinishTime(fileName)) {
                    allFinished = false;
                }
            }

            // Drops the last two characters, turning "set_3" into "set"; delete and restart later
            // rebuild "set_1" to "set_4" by appending "_" and a digit.
            if (allFinished) {
                isSeriesLevel = true;
                level = new Level(level.getFileName().substring(0, level.getFileName().length() - 2), "");
            }
        } else if (level.getFileName().startsWith("")
            || level.getFileName().startsWith("")) {
            String currentLevelFileName;
            String otherLevelFileName;

            // The half ending in _1 always becomes the left level: for "pic_2" the left is "pic_1"
            // and the right "pic_2", and any name not ending in _1 is taken as the right half.
            if (level.getFileName().endsWith("_1")) {
                currentLevelFileName = level.getFileName();
                otherLevelFileName = level.getFileName().substring(0, level.getFileName().length() - 1) + "2";
            } else {
                currentLevelFileName = level.getFileName().substring(0, level.getFileName().length() - 1) + "1";
                otherLevelFileName = level.getFileName();
            }

            // Two-part level: show both halves when both are finished
            if (LevelProgressManager.getInstance().hasFinishTime(currentLevelFileName)
                && LevelProgressManager.getInstance().hasFinishTime(otherLevelFileName)) {
                // Only a fully finished pair switches to the two-preview layout; otherwise the
                // level is shown alone like any other.
                setContentView(R.layout.dialog_restart_jigsaw);
                isJigsaw = true;
                leftLevel = new Level(currentLevelFileName, "");
                rightLevel = new Level(otherLevelFileName, "");
            } else {
                setContentView(R.layout.dialog_restart);
            }
        } else {
            setContentView(R.layout.dialog_restart);
        }
        setCancelable(true);
        ButterKnife.bind(this);

        // Animators
        buttonLayout.setAlpha(0);
        // The offset set here is read back as the start value of the slide animation below, so it
        // must be set before the animators are built.
        buttonLayout.setTranslationY(App.getInstance().getResources().getDimensionPixelSize(R.dimen.win_dialog_btn_negative_transition_y));
        this.startListener = startListener;
        // Stores the possibly replaced series base level, not necessarily the one passed in.
        this.level = level;

        // Both loads start asynchronous requests; the bitmap fields are filled only in their
        // success callbacks.
        if (isJigsaw) {
            loadLeftPreview(leftLevel);
            loadRightPreview(rightLevel);
        } else {
            loadLeftPreview(level);
        }

        // Guarded because EventBus throws when an already registered subscriber registers again;
        // the matching unregister is in onDetachedFromWindow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ObjectAnimator transitionYObj = ObjectAnimator.ofFloat(buttonLayout, "translationY", buttonLayout.getTranslationY(), 0f);
        ObjectAnimator alphaObj = ObjectAnimator.ofFloat(buttonLayout, "alpha", 0, 1f);

        ObjectAnimator downloadBtnXObj = ObjectAnimator.ofFloat(downloadBtnRoot, "translationX", downloadBtnRoot.getTranslationX(), 0);
        ObjectAnimator shareBtnXObj = ObjectAnimator.ofFloat(shareBtnRoot, "translationX", shareBtnRoot.getTranslationX(), 0);
        ObjectAnimator deleteBtnXObj = ObjectAnimator.ofFloat(deleteBtnRoot, "translationX", deleteBtnRoot.getTranslationX(), 0);
        ObjectAnimator restartBtnXObj = ObjectAnimator.ofFloat(restartBtnRoot, "translationX", restartBtnRoot.getTranslationX(), 0);

        // Button row and button slides run together for 300 ms after a 100 ms delay, so they
        // finish at 400 ms.
        AnimatorSet transitionAnimator = new AnimatorSet();
        transitionAnimator.setDuration(300);
        transitionAnimator.setStartDelay(100);
        transitionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        transitionAnimator.playTogether(transitionYObj, alphaObj, downloadBtnXObj, shareBtnXObj, deleteBtnXObj, restartBtnXObj);
        transitionAnimator.start();

        ObjectAnimator scaleXObj = ObjectAnimator.ofFloat(backButton, "scaleX", 0, 1f);
        ObjectAnimator scaleYObj = ObjectAnimator.ofFloat(backButton, "scaleY", 0, 1f);

        // Starts at 400 ms, just as the button row finishes, and overshoots slightly past full
        // size before settling.
        AnimatorSet openAnimator = new AnimatorSet();
        openAnimator.setDuration(300);
        openAnimator.setStartDelay(400);
        openAnimator.setInterpolator(new OvershootInterpolator());
        openAnimator.playTogether(scaleXObj, scaleYObj);
        openAnimator.start();
    }

    /**
     * Returns a new bitmap as wide as both halves and as tall as the left one, with the right half
     * drawn at the left width; for two 500×600 halves the result is 1000×600. Outside the two-part
     * mode, or if either full bitmap is missing, it returns the left preview bitmap itself.
     */
    private Bitmap getCombinedBitmap() {
        if (isJigsaw && leftFullBitmap != null && rightFullBitmap != null) {
            Bitmap bm = Bitmap.createBitmap(leftFullBitmap.getWidth() + rightFullBitmap.getWidth(), leftFullBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            canvas.drawBitmap(leftFullBitmap, 0, 0, null);
            canvas.drawBitmap(rightFullBitmap, leftFullBitmap.getWidth(), 0, null);
            return bm;
        }
        return previewBitmap;
    }

    private void loadLeftPreview(Level level) {
        // Takes the last path segment, so "a/b/pic_1" gives "pic_1", to look for a saved copy in
        // the files subdirectory.
        String[] levelsArray = level.getFileName().split("/");
        String levelFileName = levelsArray[levelsArray.length - 1];

        final File levelFile = new File(FilePaths.getFilesSubdir(), levelFileName);

        // A saved file takes precedence over the stock colored preview loaded by ImageLoader.
        if (levelFile.exists()) {
            Picasso.get()
                .load(levelFile)
                .into(previewView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Reads the bitmap back from the view after Picasso has set it; any other
                        // drawable type leaves the preview and both bitmap fields unset.
                        Drawable drawable = previewView.getDrawable();
                        if (drawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            if (bitmap != null) {
                                // RoundedBitmapDrawable rounds only while drawing, and getBitmap
                                // returns the bitmap it wraps, so previewBitmap and leftFullBitmap
                                // hold the uncropped image.
                                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(App.getInstance().getResources(), bitmap);
                                roundedDrawable.setCornerRadius(App.getInstance().getResources().getDimensionPixelSize(R.dimen.win_dialog_image_corner_radius));
                                previewView.setImageDrawable(roundedDrawable);
                                previewBitmap = roundedDrawable.getBitmap();
                                leftFullBitmap = previewBitmap;
                                // The tap listener is attached only after a successful load, so
                                // tapping earlier does nothing.
                                previewView.setOnClickListener(this::showFullImage);
                            }
                        }
                    }


                    private void showFullImage(View v) {
                        new ViewImageDialog(getContext(), leftFullBitmap, false).show();
                    }

                    // A failed load leaves previewBitmap null, which keeps download and share from
                    // acting.
                    @Override
                    public void onError(Exception e) {

                    }
                });
        } else {
            // The asset name is the file name, a dot, the default scale and the level's format.
            ImageLoader.loadColoredPreview(level.getFileName() + "." + DensityUtils.getDefaultScale() + level.getFormat(), previewView, null, new Callback() {
                @Override
                public void onSuccess() {
                    Drawable drawable = previewView.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null) {
                            // In the two-part mode only the left corners are rounded, so the left
                            // half joins the right half without a gap in the rounding.
                            if (isJigsaw) {
                                // The transformation gets its own mutable copy and leftFullBitmap
                                // a second copy, so the full-size image kept for export stays
                                // intact whatever the transformation does to its input.
                                Bitmap clone = bitmap.copy(bitmap.getConfig(), true);
                                leftFullBitmap = clone.copy(clone.getConfig(), true);

                                Bitmap transformed = new RoundedCornersTransformation(App.getInstance().getResources().getDimensionPixelSize(R.dimen.win_dialog_image_corner_radius), 0, RoundedCornersTransformation.CornerType.LEFT).transform(clone);
                                previewView.setImageBitmap(transformed);
                                previewBitmap = transformed;
                            } else {
                                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(App.getInstance().getResources(), bitmap);
                                // Single previews loaded this way use half the corner radius that
                                // saved files get.
                                roundedDrawable.setCornerRadius(App.getInstance().getResources().getDimensionPixelSize(R.dimen.win_dialog_image_corner_radius) / 2f);
                                previewView.setImageDrawable(roundedDrawable);
                                previewBitmap = roundedDrawable.getBitmap();
                                leftFullBitmap = previewBitmap;
                            }
                            previewView.setOnClickListener(this::showFullImage);
                        }
                    }
                }

                private void showFullImage(View v) {
                    new ViewImageDialog(getContext(), leftFullBitmap, false).show();
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }



    private void loadRightPreview(Level level) {
        // Only the right corners are rounded, mirroring the left half so the pair reads as one
        // picture.
        RoundedCornersTransformation cornerTransformation = new RoundedCornersTransformation(App.getInstance().getResources().getDimensionPixelSize(R.dimen.win_dialog_image_corner_radius), 0, RoundedCornersTransformation.CornerType.RIGHT);

        String[] levelsArray = level.getFileName().split("/");
        String levelFileName = levelsArray[levelsArray.length - 1];

        final File levelFile = new File(FilePaths.getFilesSubdir(), levelFileName);

        if (levelFile.exists()) {
            Picasso.get()
                .load(levelFile)
                .into(rightPreviewView, new Callback() {
                    @Override
                    public void onSuccess() {
                        Drawable drawable = rightPreviewView.getDrawable();
                        if (drawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            if (bitmap != null) {

                                // Same two-copy step as the left half: rightFullBitmap keeps an
                                // untouched copy for export and the full-screen view.
                                Bitmap clone = bitmap.copy(bitmap.getConfig(), true);
                                rightFullBitmap = clone.copy(clone.getConfig(), true);

                                Bitmap transformed = cornerTransformation.transform(clone);
                                rightPreviewView.setImageBitmap(transformed);
                                // Download and share require this to be non-null in the two-part
                                // mode.
                                rightPreviewBitmap = transformed;
                                rightPreviewView.setOnClickListener(this::showFullImage);
                            }
                        }
                    }

                    private void showFullImage(View v) {
                        new ViewImageDialog(getContext(), rightFullBitmap, false).show();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
        } else {
            // Falls back to the stock colored preview, built with the same name scheme as the left
            // half.
            ImageLoader.loadColoredPreview(level.getFileName() + "." + DensityUtils.getDefaultScale() + level.getFormat(), rightPreviewView, null, new Callback() {
                @Override
                public void onSuccess() {
                    Drawable drawable = rightPreviewView.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null) {
                            Bitmap clone = bitmap.copy(bitmap.getConfig(), true);
                            rightFullBitmap = clone.copy(clone.getConfig(), true);

                            Bitmap transformed = cornerTransformation.transform(clone);
                            rightPreviewView.setImageBitmap(transformed);
                            rightPreviewBitmap = transformed;
                            rightPreviewView.setOnClickListener(this::showFullImage);
                        }
                    }
                }

                private void showFullImage(View v) {
                    new ViewImageDialog(getContext(), rightFullBitmap, false).show();
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    @OnClick(R.id.continueButton)
    void continueButtonClick(View v) {
        dismiss();
    }

    @OnClick(R.id.backButton)
    void onBackClick() {
        dismiss();
    }

    /**
     * Posts one LevelDeletedEvent per reset level, then a single LevelsDeletedEvent only when
     * several levels were reset.
     */
    @OnClick(R.id.deleteButton)
    void onDeleteClick(View v) {
        if (isSeriesLevel) {
            for (int i = 1; i <= 4; ++i) {
                // Rebuilds part names from the series base, so "set" gives "set_1" to "set_4".
                Level newLevel = new Level(level.getFileName() + "_" + i, "");
                LevelProgressManager.getInstance().resetLevel(newLevel);
                EventBus.getDefault().post(new LevelDeletedEvent(newLevel));
            }
            EventBus.getDefault().post(new LevelsDeletedEvent());
        } else if (isJigsaw) {
            LevelProgressManager.getInstance().resetLevel(leftLevel);
            LevelProgressManager.getInstance().resetLevel(rightLevel);

            EventBus.getDefault().post(new LevelDeletedEvent(leftLevel));
            EventBus.getDefault().post(new LevelDeletedEvent(rightLevel));

            EventBus.getDefault().post(new LevelsDeletedEvent());
        } else {
            LevelProgressManager.getInstance().resetLevel(level);
            EventBus.getDefault().post(new LevelDeletedEvent(level));
        }
        dismiss();
    }


    /**
     * Unregisters when the dialog's window goes away, so a later PermissionGrantedEvent no longer
     * triggers a download from this dialog.
     */
    @Override
    public void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.downloadButton)
    void onDownloadButton() {
        // Both halves must have loaded in the two-part mode, and the left preview in every mode;
        // otherwise the tap is ignored.
        if (isJigsaw && (previewBitmap == null || rightPreviewBitmap == null)) return;
        if (previewBitmap == null) return;

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        // Only the copy into the public folder before Android 10 needs the write permission.
        if (currentapiVersion < android.os.Build.VERSION_CODES.Q && App.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Requests the permission and stops; the download runs again from
            // onPermissionGrantedEvent if the grant arrives while the dialog is still registered.
            EventBus.getDefault().post(new RequestPermissionEvent(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}));
            return;
        }

        // Either the freshly combined pair or the left preview bitmap.
        Bitmap bitmap = getCombinedBitmap();

        // From API level Q the image goes through MediaStore into Pictures/images, with no file
        // path and no storage permission involved.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.Q) {
            ContentResolver resolver = App.getInstance().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, FilePaths.createImageFileName());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "images");
            // A null URI means the entry could not be created, so nothing is written and no
            // message is shown.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri == null) {
                return;
            }

            try (OutputStream fos = resolver.openOutputStream(uri)) {
                // The quality value has no effect on PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (IOException e) {
                // A failed write leaves no entry and shows no completion message
                resolver.delete(uri, null, null);
                return;
            }
        } else {
            // Before Q the image is written as a file in the public Pictures/images directory.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "images");

            if (!directory.exists()) {
                directory.mkdirs();
            }

            // A createNewFile failure is only logged; the copy below still opens the file for
            // writing.
            File file = new File(directory, FilePaths.createImageFileName());

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The PNG is first written to image.png in the files subdirectory, the same scratch
            // file sharing uses, and then copied into the public file.
            File cache = FilePaths.getFilesSubdir();
            File cacheFile;

            try {
                cache.mkdirs();

                cacheFile = new File(cache, "image.png");
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // transferTo copies the whole scratch file in one call, and both channels close when
            // the try ends.
            try (FileChannel dest = new FileOutputStream(file).getChannel();
                 FileChannel src = new FileInputStream(cacheFile).getChannel()) {

                src.transferTo(0, src.size(), dest);
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }

            // Asks the media scanner to index the new file so it shows up in gallery apps.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }

        // Failed writes to MediaStore, to the scratch file or during the copy return before this
        // message.
        Toast.makeText(getContext(), R.string.download_completed_message, Toast.LENGTH_SHORT).show();

        // Logged under the share event with "Download" as the item, the same event that
        // onShareButton logs with "Share".
        AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.OnShareClick, "Download");
    }

    /**
     * Delivered by EventBus while registered; it reruns the whole download, which checks the
     * permission and the loaded bitmaps again.
     */
    @Subscribe
    public void onPermissionGrantedEvent(PermissionGrantedEvent event) {
        onDownloadButton();
    }

    /**
     * Resets the same levels as delete but posts no events.
     */
    @OnClick(R.id.restartButton)
    void onRestartClick(View v) {
        if (isSeriesLevel) {
            for (int i = 1; i <= 4; ++i) {
                Level newLevel = new Level(level.getFileName() + "_" + i, "");
                LevelProgressManager.getInstance().resetLevel(newLevel);
            }
        } else if (isJigsaw) {
            LevelProgressManager.getInstance().resetLevel(leftLevel);
            LevelProgressManager.getInstance().resetLevel(rightLevel);
        } else {
            LevelProgressManager.getInstance().resetLevel(level);
        }
        // Called after the reset so the listener starts from cleared progress.
        startListener.onStart();
        dismiss();
    }

    @OnClick(R.id.shareButton)
    void onShareButton() {
        // Same loaded-bitmap guard as download.
        if (isJigsaw && (previewBitmap == null || rightPreviewBitmap == null)) return;
        if (previewBitmap == null) return;

        Bitmap bitmap = getCombinedBitmap();
        File cache = FilePaths.getFilesSubdir();
        File file;

        try {
            cache.mkdirs();

            // Overwrites image.png in the files subdirectory, replacing any scratch file left by
            // an earlier share or download.
            file = new File(cache, "image.png");
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // FileProvider turns the file into a content URI; it throws if the authority or the file's
        // directory is not covered by the app's provider configuration.
        Uri uri = FileProvider
            .getUriForFile(App.getInstance(),
                "com.rennonix.fileprovider",
                file);
        if (uri != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.rennonix.color.by.number");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null title lets the system chooser use its default heading.
            getContext().startActivity(Intent.createChooser(shareIntent, null));

            AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.OnShareClick, "Share");
        }
    }

    /**
     * Implemented by the caller to start the level again after onRestartClick has reset its
     * progress.
     */
    public interface StartListener {
        void onStart();
    }
}
