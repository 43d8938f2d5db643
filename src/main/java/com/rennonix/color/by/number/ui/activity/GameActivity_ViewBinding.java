/*
 * Wires the game screen layout to GameActivity. The constructor looks up each required view by id
 * and stores it in the matching activity field. It attaches debouncing click listeners to seven
 * views: hint, undo, ad loading overlay, bucket, hint offer, back and shop. Each listener forwards
 * to one activity method. unbind clears every field the constructor set and detaches the seven
 * listeners; nulling the activity reference first makes a later unbind return early.
 */
package com.rennonix.color.by.number.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.game.GameView;
import com.rennonix.color.by.number.ui.view.StrokedTextView;

public class GameActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind and tested there as the sign that unbinding already happened.
     */
    private GameActivity activity;

    /**
     * Only views that carry a listener are kept here, because unbind must detach them; plain views
     * are reached through the activity's fields.
     */
    private View adLoadingView;
    private View backButtonView;
    private View shopButtonView;
    private View hintOfferView;
    private View undoView;
    private View useBucketView;
    private View useHintView;

    public GameActivity_ViewBinding(GameActivity activity, View view) {
        this.activity = activity;

        // The typed lookup also checks the view's class. A missing view or wrong type fails at the
        // constructor, with the description string naming the field.
        activity.gameView = Utils.findRequiredViewAsType(view, R.id.gameView, "field 'gameView'", GameView.class);
        activity.progressRoot = Utils.findRequiredViewAsType(view, R.id.progressRoot, "field 'progressRoot'", ViewGroup.class);
        activity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        activity.progressText = Utils.findRequiredViewAsType(view, R.id.progressText, "field 'progressText'", TextView.class);
        // These fields are plain Views, so no type check is made.
        activity.colorContainer = Utils.findRequiredView(view, R.id.colorContainer, "field 'colorContainer'");
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.colorBackground = Utils.findRequiredViewAsType(view, R.id.colorBackground, "field 'colorBackground'", ImageView.class);

        View clickable;

        // The useHint field is a plain View, so the click target is stored without a cast.
        clickable = Utils.findRequiredView(view, R.id.useHint, "field 'useHint' and method 'useHintClick'");
        activity.useHint = clickable;
        useHintView = clickable;

        // The anonymous listener captures the constructor's activity parameter, not the field.
        // Nulling the field in unbind does not stop it; only detaching the listener does.
        useHintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.useHintClick();
            }
        });

        activity.tutorialHand = Utils.findRequiredViewAsType(view, R.id.tutorialHand, "field 'tutorialHand'", ImageView.class);

        // The id is undo but the field is undoBtn; the description string names both the field and
        // the handler.
        clickable = Utils.findRequiredView(view, R.id.undo, "field 'undoBtn' and method 'onUndoClick'");
        activity.undoBtn = clickable;
        undoView = clickable;

        undoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onUndoClick();
            }
        });

        activity.animContainer = Utils.findRequiredView(view, R.id.animContainer, "field 'animContainer'");
        activity.anim1 = Utils.findRequiredView(view, R.id.anim1, "field 'anim1'");
        activity.colorBackgroundAnim1 = Utils.findRequiredView(view, R.id.colorBackgroundAnim1, "field 'colorBackgroundAnim1'");
        activity.colorNumberAnim1 = Utils.findRequiredViewAsType(view, R.id.colorNumberAnim1, "field 'colorNumberAnim1'", TextView.class);
        activity.anim2 = Utils.findRequiredView(view, R.id.anim2, "field 'anim2'");
        activity.setColorTutorialRoot = Utils.findRequiredViewAsType(view, R.id.setColorTutorialRoot, "field 'setColorTutorialRoot'", ViewGroup.class);
        activity.textAnimationFrame = Utils.findRequiredViewAsType(view, R.id.textAnimationFrame, "field 'textAnimationFrame'", ViewGroup.class);
        activity.circleAnimationView = Utils.findRequiredView(view, R.id.circleAnimationView, "field 'circleAnimationView'");
        activity.particleContainer = Utils.findRequiredViewAsType(view, R.id.particleContainer, "field 'particleContainer'", ViewGroup.class);
        activity.textAnimationView = Utils.findRequiredViewAsType(view, R.id.textAnimationView, "field 'textAnimationView'", StrokedTextView.class);
        activity.hintsCount = Utils.findRequiredViewAsType(view, R.id.hintsCount, "field 'hintsCount'", TextView.class);

        // The overlay is a click target and a ViewGroup field, so it is found once as a View and
        // then cast for the field.
        clickable = Utils.findRequiredView(view, R.id.adLoadingRoot, "field 'adLoadingRoot' and method 'onLoadingClick'");
        activity.adLoadingRoot = Utils.castView(clickable, R.id.adLoadingRoot, "field 'adLoadingRoot'", ViewGroup.class);
        adLoadingView = clickable;

        adLoadingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onLoadingClick();
            }
        });

        // useBucket is a plain View field, like useHint, so no cast is needed.
        clickable = Utils.findRequiredView(view, R.id.useBucket, "field 'useBucket' and method 'onBucketClick'");
        activity.useBucket = clickable;
        useBucketView = clickable;

        useBucketView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onBucketClick();
            }
        });

        activity.bucketsCount = Utils.findRequiredViewAsType(view, R.id.bucketsCount, "field 'bucketsCount'", TextView.class);
        activity.backContainer = Utils.findRequiredViewAsType(view, R.id.backContainer, "field 'backContainer'", ViewGroup.class);
        activity.boostsContainer = Utils.findRequiredViewAsType(view, R.id.boostsContainer, "field 'boostsContainer'", ViewGroup.class);
        activity.adContainer = Utils.findRequiredViewAsType(view, R.id.adContainer, "field 'adContainer'", ViewGroup.class);

        // The same pattern as the overlay: one lookup serves both the ViewGroup field and the
        // listener.
        clickable = Utils.findRequiredView(view, R.id.hintOfferContainer, "field 'hintOfferContainer' and method 'onHintOfferClick'");
        activity.hintOfferContainer = Utils.castView(clickable, R.id.hintOfferContainer, "field 'hintOfferContainer'", ViewGroup.class);
        hintOfferView = clickable;

        hintOfferView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onHintOfferClick();
            }
        });

        activity.hintOfferProgressBar = Utils.findRequiredViewAsType(view, R.id.hintOfferProgressBar, "field 'hintOfferProgressBar'", ProgressBar.class);

        // The back and shop buttons have no activity field; these binding fields are their only
        // references, kept for unbind.
        clickable = Utils.findRequiredView(view, R.id.backButton, "method 'onBackClick'");
        backButtonView = clickable;

        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onBackClick();
            }
        });

        clickable = Utils.findRequiredView(view, R.id.shopBtn, "method 'onShopClick'");
        shopButtonView = clickable;

        shopButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onShopClick();
            }
        });
    }

    @Override
    public void unbind() {
        GameActivity target = activity;
        if (target == null) {
            return;
        }
        // Cleared before anything else so a second call stops at the null check.
        activity = null;

        // All 29 fields set in the constructor are nulled here. A view added to the constructor
        // needs a matching line, or the activity keeps holding it after unbind.
        target.gameView = null;
        target.progressRoot = null;
        target.progressBar = null;
        target.progressText = null;
        target.colorContainer = null;
        target.recyclerView = null;
        target.colorBackground = null;
        target.useHint = null;
        target.tutorialHand = null;
        target.undoBtn = null;
        target.animContainer = null;
        target.anim1 = null;
        target.colorBackgroundAnim1 = null;
        target.colorNumberAnim1 = null;
        target.anim2 = null;
        target.setColorTutorialRoot = null;
        target.textAnimationFrame = null;
        target.circleAnimationView = null;
        target.particleContainer = null;
        target.textAnimationView = null;
        target.hintsCount = null;
        target.adLoadingRoot = null;
        target.useBucket = null;
        target.bucketsCount = null;
        target.backContainer = null;
        target.boostsContainer = null;
        target.adContainer = null;
        target.hintOfferContainer = null;
        target.hintOfferProgressBar = null;

        // Detaching the seven listeners stops clicks from reaching the activity through the
        // captured constructor parameter.
        useHintView.setOnClickListener(null);
        useHintView = null;
        undoView.setOnClickListener(null);
        undoView = null;
        adLoadingView.setOnClickListener(null);
        adLoadingView = null;
        useBucketView.setOnClickListener(null);
        useBucketView = null;
        hintOfferView.setOnClickListener(null);
        hintOfferView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        shopButtonView.setOnClickListener(null);
        shopButtonView = null;
    }
}
