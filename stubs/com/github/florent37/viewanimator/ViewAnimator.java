// Stand-in for ViewAnimator (com.github.florent37.viewanimator.ViewAnimator): runs the asked view
// animations through Android's property animators. Each ViewAnimator is one step, an AnimatorSet
// playing its builders' animations together; a step made by thenAnimate starts when the one
// before it ends. cancel() stops the whole chain; the running step still reports onStop.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final List<AnimationBuilder> animationList = new ArrayList<>();
    long duration = 3000;
    long startDelay = 0;
    Interpolator interpolator;
    int repeatCount = 0;
    int repeatMode = ValueAnimator.RESTART;
    AnimationListener.Start startListener;
    AnimationListener.Stop stopListener;

    private ViewAnimator prev;
    private ViewAnimator next;
    private AnimatorSet animatorSet;
    private boolean cancelled;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        animationList.add(builder);
        return builder;
    }

    AnimationBuilder thenAnimate(View... views) {
        ViewAnimator nextStep = new ViewAnimator();
        nextStep.prev = this;
        next = nextStep;
        return nextStep.addAnimationBuilder(views);
    }

    private ViewAnimator first() {
        ViewAnimator step = this;
        while (step.prev != null) {
            step = step.prev;
        }
        return step;
    }

    /**
     * Starts the chain from its first step.
     */
    ViewAnimator start() {
        first().run();
        return this;
    }

    private void run() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : animationList) {
            for (Animator animator : builder.animators) {
                ValueAnimator valueAnimator = (ValueAnimator) animator;
                valueAnimator.setRepeatCount(repeatCount);
                valueAnimator.setRepeatMode(repeatMode);
                animators.add(animator);
            }
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (!cancelled && next != null) {
                    next.run();
                }
            }
        });
        animatorSet.start();
    }

    public void cancel() {
        for (ViewAnimator step = first(); step != null; step = step.next) {
            step.cancelled = true;
            if (step.animatorSet != null) {
                step.animatorSet.cancel();
            }
        }
    }
}
