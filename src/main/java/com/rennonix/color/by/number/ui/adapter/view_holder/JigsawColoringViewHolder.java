/*
 * Draws a jigsaw card of two or four level previews and, once every piece is finished, plays a
 * one-time animation that slides the pieces together and bursts white circles over the card.
 * bindLevel decides from saved progress and the last finished image id whether the card shows
 * split, merged or pending the animation. Each preview's bitmap-loaded callback sets a flag, and
 * the last of them to arrive triggers startAnimation. That method runs only when bindLevel left
 * animationPending set. Its animation's stop callback then calls playPieceAnimation. register and
 * unregister attach the holder to the default EventBus so a deletion event can rebind the current
 * jigsaw.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.Utils;
import com.github.jinatonic.confetti.confetto.Confetto;

import com.github.florent37.viewanimator.ViewAnimator;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.JigsawLevel;
import com.rennonix.color.by.number.ui.view.PreviewView;

import app.helpers.AppPrefs;
import app.helpers.BitmapSticker;
import app.progress.LevelProgressManager;

import events.LevelsDeletedEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The four loaded flags, hasBottomLevels and animationPending are reset on every bindLevel,
 * because a recycled holder must not carry them over from the previous jigsaw.
 */
public class JigsawColoringViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.topLeftLevel)
    PreviewView topLeftLevel;

    @BindView(R.id.topRightLevel)
    PreviewView topRightLevel;

    @BindView(R.id.bottomLeftLevel)
    PreviewView bottomLeftLevel;

    @BindView(R.id.bottomRightLevel)
    PreviewView bottomRightLevel;

    @BindView(R.id.animationView)
    FrameLayout animationView;

    @BindView(R.id.border)
    View border;

    @BindView(R.id.verticalDivider)
    View verticalDivider;

    @BindView(R.id.horizontalDivider)
    View horizontalDivider;

    /**
     * The four loaded flags record which previews have reported a bitmap since the last bind or
     * the last animation trigger.
     */
    private boolean topLeftLoaded;
    private boolean topRightLoaded;
    private boolean bottomLeftLoaded;
    private boolean bottomRightLoaded;

    /**
     * Kept so onEvent can rebind the same jigsaw after levels are deleted.
     */
    private JigsawLevel level;
    /**
     * Set only when every piece is finished and one of them matches the last finished image id; it
     * is cleared on first use, so the animation plays once per such bind.
     */
    private boolean animationPending;
    private Interpolator interpolator;
    /**
     * Cache of confetto generators keyed by an int; only key -1, the white circle, is ever stored.
     */
    private Map<Integer, ConfettoGenerator> pieceFactories;
    /**
     * Pixel size from the preview padding dimension, reused as the size of the white circle
     * bitmap.
     */
    private int imagePadding;
    private boolean hasBottomLevels;

    public JigsawColoringViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        imagePadding = itemView.getResources().getDimensionPixelSize(R.dimen.preview_image_padding);
        pieceFactories = new HashMap<>();
        interpolator = JigsawColoringViewHolder::interpolate;
        topLeftLevel.setBitmapLoadedListener(this::onTopLeftLoaded);
        topRightLevel.setBitmapLoadedListener(this::onTopRightLoaded);
        bottomLeftLevel.setBitmapLoadedListener(this::onBottomLeftLoaded);
        bottomRightLevel.setBitmapLoadedListener(this::onBottomRightLoaded);
    }

    /**
     * The early return makes the callbacks harmless when no animation is pending, since they fire
     * on every bitmap load.
     */
    private void startAnimation() {
        if (!animationPending) return;
        animationPending = false;

        // Translations and border scale are zeroed first so the animation always starts from the
        // split layout.
        topLeftLevel.setTranslationX(0);
        topRightLevel.setTranslationX(0);
        bottomLeftLevel.setTranslationX(0);
        bottomRightLevel.setTranslationX(0);
        topLeftLevel.setTranslationY(0);
        topRightLevel.setTranslationY(0);
        bottomLeftLevel.setTranslationY(0);
        bottomRightLevel.setTranslationY(0);
        border.setScaleX(1);

        Context context = itemView.getContext();
        int distanceBetweenJigsaw = context.getResources().getDimensionPixelSize(R.dimen.distance_between_jigsaw);
        // The gap is split between the two sides so the pieces close it exactly: a gap of 9 px
        // gives 4 px for the left or top pieces and 5 px for the right or bottom ones.
        int topLeftDeltaXY = distanceBetweenJigsaw / 2;
        int bottomRightDeltaXY = distanceBetweenJigsaw - topLeftDeltaXY;
        int topRowDeltaY = 0;
        int bottomRowDeltaY = 0;

        // For a jigsaw without a bottom row, topRowDeltaY and bottomRowDeltaY stay 0.
        if (hasBottomLevels) {
            topRowDeltaY = topLeftDeltaXY;
            bottomRowDeltaY = bottomRightDeltaXY;
        }

        // Shrinks the border by the same gap the pieces close: a 300 px border with a 9 px gap
        // scales to (300 - 9) / 300 = 0.97.
        float scaleX = (border.getWidth() - 1f * distanceBetweenJigsaw) / border.getWidth();

        // Move the four pieces together and shrink the border, then play the piece burst
        ViewAnimator.animate(topLeftLevel)
                .translationX(0, topLeftDeltaXY).translationY(0, topRowDeltaY).startDelay(200)
                .duration(300).andAnimate(topRightLevel)
                .translationX(0, -bottomRightDeltaXY).translationY(0, topRowDeltaY).startDelay(200)
                .duration(300).andAnimate(bottomLeftLevel)
                .translationX(0, topLeftDeltaXY).translationY(0, -bottomRowDeltaY).startDelay(200)
                .duration(300).andAnimate(bottomRightLevel)
                .translationX(0, -bottomRightDeltaXY).translationY(0, -bottomRowDeltaY).startDelay(200)
                .duration(300).andAnimate(border)
                .scaleX(1, scaleX).startDelay(200)
                .duration(300).onStop(() -> playPieceAnimation(context)).start();
    }

    /**
     * Scale falls in [0.33, 1.0) and rotation in [0, 360) degrees; a random value of 0.5 gives
     * scale 0.665 and rotation 180.
     */
    private static Confetto createPiece(Bitmap bitmap, Random random) {
        float scale = 0.33f + 0.67f * random.nextFloat();
        float rotation = 360f * random.nextFloat();
        return new BitmapSticker(bitmap, scale, rotation);
    }

    /**
     * Particles start anywhere inside animationView and may reach speeds up to 30% of its height;
     * a four-piece jigsaw emits at twice the rate of a two-piece one.
     */
    private void playPieceAnimation(Context context) {
        float distance = animationView.getHeight() * 0.3f;
        ConfettiSource bounds = new ConfettiSource(0, 0, animationView.getWidth(), animationView.getHeight());

        // The circle bitmap and its generator are built on the first burst and reused by later
        // ones.
        if (pieceFactories.get(-1) == null) {
            Bitmap bitmap = Utils.createCircleBitmap(Color.WHITE, imagePadding);
            ConfettoGenerator factory = random -> createPiece(bitmap, random);
            pieceFactories.put(-1, factory);
        }

        new ConfettiManager(context, pieceFactories.get(-1), bounds, animationView)
                .setEmissionDuration(200)
                .setEmissionRate(hasBottomLevels ? 1000 : 500).enableFadeOut(interpolator)
                .setRotationalVelocity(360, 360)
                .setVelocityX(0, distance)
                .setVelocityY(0, distance)
                .setTTL(1000)
                .animate();
    }

    /**
     * Passed to the confetti fade-out: it holds 0.75 until t reaches 0.75, then returns 1 - t, so
     * t = 0.9 yields 0.1 and t = 1 yields 0.
     */
    private static float interpolate(float t) {
        if (t < 0.75) {
            return 0.75f;
        }

        return 1 - t;
    }

    // The animation starts once all four previews have loaded their bitmaps
    private void onTopLeftLoaded() {
        // Whichever preview loads last finds the other three flags set, clears them and starts the
        // animation; its own flag is never set in that case.
        if (topRightLoaded && bottomLeftLoaded && bottomRightLoaded) {
            topRightLoaded = false;
            bottomLeftLoaded = false;
            bottomRightLoaded = false;
            startAnimation();
        } else {
            topLeftLoaded = true;
        }
    }

    private void onTopRightLoaded() {
        if (topLeftLoaded && bottomLeftLoaded && bottomRightLoaded) {
            topLeftLoaded = false;
            bottomLeftLoaded = false;
            bottomRightLoaded = false;
            startAnimation();
        } else {
            topRightLoaded = true;
        }
    }

    private void onBottomLeftLoaded() {
        if (topLeftLoaded && topRightLoaded && bottomRightLoaded) {
            topLeftLoaded = false;
            topRightLoaded = false;
            bottomRightLoaded = false;
            startAnimation();
        } else {
            bottomLeftLoaded = true;
        }
    }

    private void onBottomRightLoaded() {
        if (topLeftLoaded && topRightLoaded && bottomLeftLoaded) {
            topLeftLoaded = false;
            topRightLoaded = false;
            bottomLeftLoaded = false;
            startAnimation();
        } else {
            bottomRightLoaded = true;
        }
    }

    /**
     * The levels are set on the previews before the layout state is decided, and those previews
     * later report their bitmaps through the loaded callbacks.
     */
    public void bindLevel(JigsawLevel jigsawLevel) {
        level = jigsawLevel;
        // All four flags are cleared so loads from a previous binding cannot count toward this
        // one.
        topLeftLoaded = topRightLoaded = bottomLeftLoaded = bottomRightLoaded = false;
        topLeftLevel.setLevel(jigsawLevel.getTopLeftLevel());
        topRightLevel.setLevel(jigsawLevel.getTopRightLevel());

        boolean topLeftFinished = LevelProgressManager.getInstance().hasFinishTime(jigsawLevel.getTopLeftLevel());
        boolean topRightFinished = LevelProgressManager.getInstance().hasFinishTime(jigsawLevel.getTopRightLevel());
        boolean bottomLeftFinished;
        boolean bottomRightFinished;

        // A jigsaw with no bottom-left level is treated as two pieces. Its bottom previews are
        // hidden, and both bottom flags and both bottom finished values are preset to true. As a
        // result, the two top loads alone start the animation, and the two top pieces alone decide
        // completion.
        if (jigsawLevel.getBottomLeftLevel() == null) {
            hasBottomLevels = false;
            bottomLeftLevel.setLevel(null);
            bottomRightLevel.setLevel(null);

            bottomLeftLevel.setVisibility(View.GONE);
            bottomRightLevel.setVisibility(View.GONE);

            bottomLeftLoaded = bottomRightLoaded = true;
            bottomLeftFinished = true;
            bottomRightFinished = true;
        } else {
            hasBottomLevels = true;

            bottomLeftLevel.setVisibility(View.VISIBLE);
            bottomRightLevel.setVisibility(View.VISIBLE);

            bottomLeftLevel.setLevel(jigsawLevel.getBottomLeftLevel());
            bottomRightLevel.setLevel(jigsawLevel.getBottomRightLevel());

            bottomLeftFinished = LevelProgressManager.getInstance().hasFinishTime(jigsawLevel.getBottomLeftLevel());
            bottomRightFinished = LevelProgressManager.getInstance().hasFinishTime(jigsawLevel.getBottomRightLevel());
        }

        String lastFinishedImageId = AppPrefs.getLastFinishedImageId();

        // A recycled holder may still hold the offsets from an earlier animation, so they are
        // cleared here.
        topLeftLevel.setTranslationX(0);
        topRightLevel.setTranslationX(0);
        bottomLeftLevel.setTranslationX(0);
        bottomRightLevel.setTranslationX(0);
        topLeftLevel.setTranslationY(0);
        topRightLevel.setTranslationY(0);
        bottomLeftLevel.setTranslationY(0);
        bottomRightLevel.setTranslationY(0);

        // If any piece is unfinished, the dividers stay visible and the border is full width.
        if (!topLeftFinished || !topRightFinished || !bottomLeftFinished || !bottomRightFinished) {
            verticalDivider.setVisibility(View.VISIBLE);
            horizontalDivider.setVisibility(View.VISIBLE);
            border.setScaleX(1);
        } else if (jigsawLevel.getTopLeftLevel().getFileName().equals(lastFinishedImageId)
                || jigsawLevel.getTopRightLevel().getFileName().equals(lastFinishedImageId)
                || (jigsawLevel.getBottomLeftLevel() != null && jigsawLevel.getBottomLeftLevel().getFileName().equals(lastFinishedImageId))
                || (jigsawLevel.getBottomRightLevel() != null && jigsawLevel.getBottomRightLevel().getFileName().equals(lastFinishedImageId))) {
            border.setScaleX(1);
            verticalDivider.setVisibility(View.VISIBLE);
            horizontalDivider.setVisibility(View.VISIBLE);
            AppPrefs.setLastFinishedImageId(null);
            animationPending = true;
            return;
        } else {
            border.setScaleX(1);
            verticalDivider.setVisibility(View.GONE);
            horizontalDivider.setVisibility(View.GONE);
        }

        animationPending = false;
    }

    @Subscribe
    public void onEvent(LevelsDeletedEvent event) {
        if (level != null) {
            bindLevel(level);
        }
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
