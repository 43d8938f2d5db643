/*
 * Shows the end-of-level dialog: a rounded preview of the finished picture, an optional animated
 * keys progress bar, staggered fade-ins for the buttons and, for users without premium when the
 * flag is on, a banner ad. The constructor starts a background task that writes the bitmap to a
 * PNG in the app files folder. When that task finishes it sets imageFile and shareUri, which the
 * share and download handlers need; until then those handlers do nothing. The dialog stays
 * registered with the EventBus while attached, so a permission-granted event can rerun the
 * download, and it unregisters when detached.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.ads.BannerAds;
import events.PermissionGrantedEvent;
import events.RequestPermissionEvent;
import app.helpers.AnalyticsLogger;
import app.helpers.AppPrefs;
import app.helpers.FilePaths;
import app.helpers.FeatureFlags;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ads.analytics.AdsDataHelper;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.model.Level;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WinDialog extends AppCompatDialog {

    @BindView(R.id.previewView)
    ImageView previewView;
    @BindView(R.id.processPreviewBackground)
    View processPreviewBackground;
    @BindView(R.id.keysProgressRoot)
    ViewGroup keysProgressRoot;
    @BindView(R.id.keysProgressBar)
    ProgressBar keysProgressBar;
    @BindView(R.id.linearLayout4)
    ViewGroup btnsRoot;
    @BindView(R.id.continueButton)
    View continueButton;
    @BindView(R.id.adContainer)
    ViewGroup adContainer;

    private final Level level;
    /**
     * Both stay null until the background PNG write succeeds, then are set together on the main
     * thread in onPostExecute.
     */
    private Uri shareUri;
    private File imageFile;

    /**
     * keys and prevKeys count steps on a three-step bar of 100 units each; animate forces the bar
     * to show even when the counts match.
     */
    public WinDialog(Context context, Level level, Bitmap image, int keys, int prevKeys, boolean animate) {
        super(context, R.style.AppTheme_WinDialog);
        setContentView(R.layout.dialog_win_v2);
        setCancelable(false);
        ButterKnife.bind(this);

        RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(App.getInstance().getResources(), image);
        d.setCornerRadius(App.getInstance().getResources().getDimensionPixelSize(R.dimen.win_dialog_image_corner_radius));
        previewView.setImageDrawable(d);
        this.level = level;

        // Runs after level is assigned because cacheBitmap reads it; with a null level no file is
        // written and share and download stay inert.
        cacheBitmap(image);

        previewView.setOnClickListener((v) -> showFullImage(image, v));

        // The guard is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Show keys progress
        if (AppPrefs.getKeysLimit() < 3 && keys != prevKeys ||
                animate) {
            // Reached when the limit is below 3 and the counts differ, or whenever animate is
            // true, since && binds tighter than ||. Going from zero keys makes the target keys +
            // 1: keys 2 and prevKeys 0 give target 3, so the bar starts at 200 and fills to 300.
            // Otherwise prevKeys is the target: keys 1 and prevKeys 2 run from 100 to 200.
            int addKey = (keys > 0 && prevKeys == 0) ? keys + 1 : 0;
            prevKeys += addKey;
            keysProgressBar.setMax(300);
            keysProgressRoot.setVisibility(View.VISIBLE);
            keysProgressBar.setProgress(keys * 100);

            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(keysProgressRoot, "alpha", 0, 1);
            ObjectAnimator slideUp = ObjectAnimator.ofFloat(keysProgressRoot, "translationY", keysProgressRoot.getTranslationY(), 0F);
            AnimatorSet keysAnimator = new AnimatorSet();
            keysAnimator.setStartDelay(200);
            keysAnimator.setDuration(300);
            keysAnimator.playTogether(fadeIn, slideUp);
            final int finalPrevKeys = prevKeys;
            // The bar only starts filling after the fade and slide finish, then waits a further
            // 500 ms.
            keysAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ObjectAnimator anim = ObjectAnimator.ofInt(keysProgressBar, "progress",
                            keysProgressBar.getProgress(), finalPrevKeys * 100);
                    anim.setDuration(500);
                    anim.setStartDelay(500);
                    anim.start();
                }
            });
            keysAnimator.start();
        } else {
            keysProgressRoot.setVisibility(View.GONE);
        }

        // Delays of 200, 300 and 400 ms stagger the keys bar, the button row and the continue
        // button.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(btnsRoot, "alpha", 0, 1);
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(btnsRoot, "translationY", btnsRoot.getTranslationY(), 0F);
        AnimatorSet buttonsAnimator = new AnimatorSet();
        buttonsAnimator.setStartDelay(300);
        buttonsAnimator.setDuration(300);
        buttonsAnimator.playTogether(fadeIn, slideUp);
        buttonsAnimator.start();

        fadeIn = ObjectAnimator.ofFloat(continueButton, "alpha", 0, 1);
        slideUp = ObjectAnimator.ofFloat(continueButton, "translationY", continueButton.getTranslationY(), 0F);
        AnimatorSet continueAnimator = new AnimatorSet();
        continueAnimator.setStartDelay(400);
        continueAnimator.setDuration(300);
        continueAnimator.playTogether(fadeIn, slideUp);
        continueAnimator.start();

        AmazonApi.getInstance().deleteLevelData(level);

        // The banner loads only when neither premium check holds and the win-screen banner flag is
        // on.
        if (!AppPrefs.hasPremiumSku() && !App.getInstance().isPremium() && FeatureFlags.get().isWinGameBannerEnabled()) {
            loadBannerAd(context);
        }
    }

    private void showFullImage(Bitmap image, View v) {
        new ViewImageDialog(getContext(), image, false).show();
    }

    private void loadBannerAd(Context context) {
        DisplayMetrics metrics = App.getInstance().getResources().getDisplayMetrics();
        // Converts pixels to dp for the adaptive size: 1080 px at density 2.75 gives 392.7,
        // truncated to 392.
        float dpWidth = metrics.widthPixels / metrics.density;
        final AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) dpWidth);

        // One path hands loading to BannerAds and sizes the container when a banner arrives; the
        // other builds a single AdView directly.
        if (FeatureFlags.get().isCascadeBannerEnabled()) {
            final float density = metrics.density;

            BannerAds.loadBanners(context, adSize, new BannerAds.BannerListener() {
                @Override
                public void onAdLoaded(AdView adView) {
                    int adHeight;
                    // Cap the banner at 15% of the screen height
                    if (adSize.getHeight() * density > (metrics.heightPixels * 0.15F)) {
                        // Example: a 60 dp banner at density 3 is 180 px. On a 1920 px screen the
                        // cap is 288, so 180 is kept. On a 1080 px screen the cap is 162, so the
                        // fixed dimension is used.
                        adHeight = App.getInstance().getResources().getDimensionPixelSize(R.dimen.banner_height);
                    } else {
                        adHeight = (int) (adSize.getHeight() * density);
                    }
                    ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                    params.height = adHeight;
                    adContainer.setLayoutParams(params);
                    adContainer.addView(adView);
                }

                @Override
                public void onFailedToLoad() {
                }
            });
        } else {
            // Impressions are reported to the ads data helper, and clicks are logged as
            // game-banner clicks.
            BaseAdView adView = new AdView(context);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    AdsDataHelper.getInstance().reportAdEvent(AdsDataHelper.AdsType.banner);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GameBannerClicked);
                }
            });
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The size and the unit id must be set before loadAd, which the ads library rejects
            // otherwise.
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }

    private void cacheBitmap(Bitmap image) {
        if (level == null) {
            return;
        }
        // The PNG encoding runs off the main thread; onPostExecute runs back on the main thread,
        // so the fields are set where the click handlers read them.
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File sub = FilePaths.getFilesSubdir();
                try {
                    sub.mkdirs();
                    // The name is fixed, so each win overwrites the previous cached image.
                    File imageFilePath = new File(sub, "image.png");
                    if (imageFilePath.exists()) {
                        imageFilePath.delete();
                    }
                    try (FileOutputStream fos = new FileOutputStream(imageFilePath)) {
                        image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    }
                    return imageFilePath;

                } catch (IOException e) {
                    // On failure null is returned and onPostExecute leaves both fields unset.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(File bitmapFile) {
                if (bitmapFile != null) {
                    imageFile = bitmapFile;
                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    shareUri = FileProvider.getUriForFile(App.getInstance(), "com.rennonix.fileprovider", bitmapFile);
                }
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        // Back still closes the dialog despite setCancelable(false), because this override
        // replaces the default cancelable check.
        onContinueClick();
    }

    @OnClick(R.id.continueButton)
    void onContinueClick() {
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Pairs with the registration in the constructor, so events stop reaching a dialog that is
        // no longer shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.downloadButton)
    void onDownloadButton() {
        int sdkVersion = Build.VERSION.SDK_INT;

        // Only the copy into the public folder before Android 10 needs the write permission.
        // Without it, a request event is posted and the method returns. A later
        // PermissionGrantedEvent calls it again.
        if (sdkVersion < Build.VERSION_CODES.Q && App.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new RequestPermissionEvent(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}));
            return;
        }

        // A tap before the background write has finished does nothing.
        if (imageFile == null) {
            return;
        }

        if (sdkVersion >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = App.getInstance().getContentResolver();
            ContentValues contentValues = new ContentValues();
            // From Android 10 the system stores the entry under Pictures/images, with no storage
            // permission needed.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, FilePaths.createImageFileName());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "images");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (imageUri == null) {
                return;
            }
            try (OutputStream fos = resolver.openOutputStream(imageUri)) {
                // Re-decodes the cached PNG and encodes it again straight into the MediaStore
                // stream.
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), new BitmapFactory.Options());
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (IOException exception) {
                // A failed write leaves no entry and shows no completion message
                resolver.delete(imageUri, null, null);
                return;
            }
        } else {
            // Before Android 10 the file is written directly into the public Pictures/images
            // folder.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "images");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (imageFile == null) {
                return;
            }
            File output = new File(dir, FilePaths.createImageFileName());
            try {
                output.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (
                    FileChannel outputChannel = new FileOutputStream(output).getChannel();
                    FileChannel inputChannel = new FileInputStream(imageFile).getChannel();) {
                // Copies the cached bytes as they are, without re-encoding.
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Asks the media scanner to index the new file so that gallery apps list it.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(output)));
        }
        // Reached only after a successful write on either path.
        Toast.makeText(getContext(), R.string.download_completed_message, Toast.LENGTH_SHORT).show();

        AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.OnShareClick, "Download");
    }

    @Subscribe
    public void onPermissionGrantedEvent(PermissionGrantedEvent event) {
        onDownloadButton();
    }

    @OnClick(R.id.shareButton)
    void onShareButton() {
        // Does nothing until the cached file has a content URI.
        if (shareUri != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, shareUri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("image/png");

            // NEW_TASK lets startActivity run when getContext() is not an Activity.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.rennonix.color.by.number");

            getContext().startActivity(Intent.createChooser(share, null));

            AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.OnShareClick, "Share");
        }
    }

}
