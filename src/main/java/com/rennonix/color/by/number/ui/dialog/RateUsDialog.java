/*
 * Shows a non-cancelable star-rating prompt over a preview bitmap. One tap on any of five stars
 * fills the stars up to it, logs the rating and opens the next dialog. The constructor inflates
 * the layout, binds the views through ButterKnife and numbers the stars 1 to 5 in their tags.
 * onStarClick reads the tapped star's tag and passes it to rate. A rating of four or five also
 * tries to open the app's store page and marks the rating done in AppPrefs. The dialog dismisses
 * itself after every tap that counts.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.helpers.AnalyticsLogger;
import app.helpers.AnalyticsLogger.AnalyticsEvent;
import app.helpers.AppPrefs;

public class RateUsDialog extends AppCompatDialog {
    @BindView(R.id.previewView)
    ImageView previewView;
    @BindView(R.id.background2)
    ImageView background2;
    @BindViews({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    List<ImageView> stars;

    /**
     * Shown at the start of rate for every rating, whatever the star count. rate calls show on it
     * without a check, so it must be non-null.
     */
    private Dialog nextDialog;
    /**
     * Set on the first star tap and never cleared, so later taps on this instance do nothing.
     */
    private boolean rated;
    public RateUsDialog(Context context, Dialog nextDialog, Bitmap previewBitmap) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_rate_us);
        setCancelable(false);
        // Binding must come after setContentView, because ButterKnife looks the views up in the
        // dialog's window. previewView, background2 and stars stay null until this call.
        ButterKnife.bind(this);
        this.nextDialog = nextDialog;
        previewView.setImageBitmap(previewBitmap);
        Picasso.get()
                .load(R.drawable.gradient_box_settings)
                .into(background2);
        //prefetch
        Picasso.get().load(R.drawable.star).fetch();
        Picasso.get().load(R.drawable.star_empty).fetch();

        //set tags
        int starNo = 0;
        // Tags follow the list order from the binding, star1 to star5, so the third star gets tag
        // 3. onStarClick uses these tags to find which star was hit and which stars to fill.
        for ( ImageView star : stars) {
            starNo++;
            star.setTag(starNo);
            Picasso.get()
                    .load(R.drawable.star_empty)
                    .into(star);
        }

    }

    private void rate(int stars) {
        nextDialog.show();
        AnalyticsLogger.logEventWithQuantity(AnalyticsEvent.RatingGiven, stars);
        // Four or five stars send the user to the store. The market: scheme is tried first, and
        // the web URL only if no activity handles it. If neither resolves, nothing opens, but the
        // rating is still marked done.
        if (stars >= 4) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                } catch (ActivityNotFoundException anfe2) {
                    // do nothing
                }
            }
            AppPrefs.setRatingDone();
        }
        if (stars == 5) {
            AnalyticsLogger.logEvent(AnalyticsEvent.RateUs5StarsGiven);
        }
        // Dismissal is posted with a delay so the filled stars stay visible for 200 ms.
        // background2 serves only as the view that runs the post.
        background2.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },200);
    }

    @OnClick({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    void onStarClick(View starView) {
        // Only the first star tap counts; the dialog closes 200 ms later.
        if (rated) {
            return;
        }
        rated = true;
        // Example: tapping star3 gives starNo 3, so tags 1 to 3 load the full star and tags 4 and
        // 5 load the empty one.
        int starNo = (int) starView.getTag();
        for ( ImageView star : stars) {
            if ((int)star.getTag() <= starNo) {
                Picasso.get().load(R.drawable.star).into(star);
            } else {
                Picasso.get().load(R.drawable.star_empty).into(star);
            }
        }
        rate(starNo);
    }
}
