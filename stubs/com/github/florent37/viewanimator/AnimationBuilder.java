// Stand-in for ViewAnimator's AnimationBuilder (com.github.florent37.viewanimator): the property
// animations of some views within one step. Timing, listeners and repeats belong to the step
// (ViewAnimator); andAnimate adds views to the same step, thenAnimate starts a step that runs
// after this one.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    final List<Animator> animators = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    private AnimationBuilder property(String propertyName, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, propertyName, values));
        }
        return this;
    }

    public AnimationBuilder translationX(float... x) {
        return property("translationX", x);
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", y);
    }

    public AnimationBuilder scaleX(float... scaleX) {
        return property("scaleX", scaleX);
    }

    public AnimationBuilder scale(float... scale) {
        property("scaleX", scale);
        return property("scaleY", scale);
    }

    /**
     * Grows the views by a tenth and back.
     */
    public AnimationBuilder pulse() {
        return scale(1f, 1.1f, 1f);
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.duration = duration;
        return this;
    }

    public AnimationBuilder startDelay(long startDelay) {
        viewAnimator.startDelay = startDelay;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        viewAnimator.interpolator = interpolator;
        return this;
    }

    /**
     * A ValueAnimator repeat mode: RESTART (1) or REVERSE (2).
     */
    public AnimationBuilder repeatMode(int repeatMode) {
        viewAnimator.repeatMode = repeatMode;
        return this;
    }

    /**
     * -1 repeats until cancelled.
     */
    public AnimationBuilder repeatCount(int repeatCount) {
        viewAnimator.repeatCount = repeatCount;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        viewAnimator.startListener = startListener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.stopListener = stopListener;
        return this;
    }

    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    public AnimationBuilder thenAnimate(View... views) {
        return viewAnimator.thenAnimate(views);
    }

    public ViewAnimator start() {
        viewAnimator.start();
        return viewAnimator;
    }
}
