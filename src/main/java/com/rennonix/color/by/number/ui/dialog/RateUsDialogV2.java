/*
 * Shows a non-cancelable rating prompt on a transparent, dimmed window where the user picks one to
 * five stars and then confirms or declines. The outcome goes to a RateUsListener. Star taps fill
 * the stars up to the tapped one and call updateRating. updateRating reveals the yes button with
 * the star count and points it at either the rate path or the feedback path. A five-star pick also
 * swaps the artwork and texts, marks the rating done and locks the stars. Each button path calls
 * the listener, if it is still set, and then dismisses.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.helpers.AnalyticsLogger;
import app.helpers.AnalyticsLogger.AnalyticsEvent;
import app.helpers.AppPrefs;

public class RateUsDialogV2 extends AppCompatDialog {
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.bottomText)
    TextView bottomText;
    @BindView(R.id.rateYesBtn)
    TextView yesBtn;
    @BindViews({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    List<ImageView> stars;
    @BindView(R.id.rateUsRoot)
    ViewGroup rateUsRoot;

    /**
     * May be null, so each callback checks it first. It is cleared on detach, so the dialog drops
     * its reference once it leaves the window.
     */
    private RateUsListener listener;

    public RateUsDialogV2(Context context, RateUsListener listener) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_rate_us_v2);
        setCancelable(false);
        ButterKnife.bind(this);
        this.listener = listener;
        // The 0.8 dim behind a clear window background darkens the screen behind the dialog.
        // FLAG_DIM_BEHIND is what makes dimAmount take effect.
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //prefetch
        Picasso.get().load(R.drawable.star_v_2_full).fetch();
        Picasso.get().load(R.drawable.star_v_2_empty).fetch();

        //set tags
        int starNo = 0;
        // Tags 1 to 5 follow the binding's list order; onStarClick compares against them to decide
        // which stars to fill.
        for (ImageView star : stars) {
            starNo++;
            star.setTag(starNo);
            Picasso.get()
                    .load(R.drawable.star_v_2_empty)
                    .into(star);
        }
    }

    private void updateRating(int stars) {
        // Picks below five can be changed by tapping another star, so RatingGiven is logged once
        // per tap, not once per dialog.
        AnalyticsLogger.logEventWithQuantity(AnalyticsEvent.RatingGiven, stars);
        // Starting the transition before the changes below animates the yes button appearing and
        // the text swap inside rateUsRoot.
        TransitionManager.beginDelayedTransition(rateUsRoot);
        yesBtn.setVisibility(View.VISIBLE);
        // stars_pattern is formatted with the count, for example 3 for a three-star pick.
        yesBtn.setText(App.getInstance().getString(R.string.stars_pattern, stars));
        // Each pick replaces the yes button's listener, so the last pick decides the path: 1 to 4
        // stars lead to onFeedback and 5 stars to onRate.
        if (stars == 5) {
            background.setImageResource(R.drawable.rate_bg_v2_5_stars);
            title.setText(R.string.rate_us_title_v_2_1);
            bottomText.setText(R.string.rate_us_subtitle_v_2_1);
            AppPrefs.setRatingDone();
            AnalyticsLogger.logEvent(AnalyticsEvent.RateUs5StarsGiven);
            // Removing the star listeners makes a five-star pick final. Later taps do nothing, so
            // the yes button stays on the rate path.
            for (ImageView star : this.stars) {
                star.setOnClickListener(null);
            }
            yesBtn.setOnClickListener(this::onRateClick);
        } else {
            yesBtn.setOnClickListener(this::onFeedbackClick);
        }
    }

    private void onRateClick(View view) {
        if (listener != null) {
            listener.onRate();
        }
        dismiss();
    }

    private void onFeedbackClick(View view) {
        if (listener != null) {
            listener.onFeedback();
        }
        dismiss();
    }

    @OnClick(R.id.rateNoBtn)
    void onCloseClick() {
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the listener before detaching means no callback can reach it after the dialog
        // is gone.
        listener = null;
        super.onDetachedFromWindow();
    }

    @OnClick({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    void onStarClick(View starView) {
        // Example: tapping star2 gives 2, so stars 1 and 2 load the full image and stars 3 to 5
        // load the empty one.
        int stars = (int) starView.getTag();
        for (ImageView star : this.stars) {
            if ((int) star.getTag() <= stars) {
                Picasso.get().load(R.drawable.star_v_2_full).into(star);
            } else {
                Picasso.get().load(R.drawable.star_v_2_empty).into(star);
            }
        }
        updateRating(stars);
    }

    /**
     * Callbacks for the three ways the dialog ends. Each button calls at most one of them, just
     * before dismiss.
     */
    public interface RateUsListener {
        void onRate();

        void onFeedback();

        void onClose();
    }
}
