/*
 * Binds the main screen layout to MainActivity's six view fields and routes taps on the ad loading
 * overlay to onAdLoadingRootClick through a debouncing listener. unbind clears those fields and
 * detaches the listener. Because it nulls the activity reference first, a repeated call returns
 * early.
 */
package com.rennonix.color.by.number.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ui.view.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity activity;

    /**
     * The only view with a listener, kept so unbind can detach it.
     */
    private View adLoadingView;

    public MainActivity_ViewBinding(MainActivity activity, View view) {
        this.activity = activity;

        activity.menuRoot = Utils.findRequiredViewAsType(view, R.id.menuRoot, "field 'menuRoot'", ViewGroup.class);
        activity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // background and progressBar are plain Views, so these lookups check presence only, not
        // type.
        activity.background = Utils.findRequiredView(view, R.id.background, "field 'background'");
        activity.progressBar = Utils.findRequiredView(view, R.id.progressBar, "field 'progressBar'");
        activity.tutorialHand = Utils.findRequiredViewAsType(view, R.id.tutorialHand, "field 'tutorialHand'", ImageView.class);

        View clickable;

        // The overlay is both a click target and a ViewGroup field, so it is found once as a View
        // and then cast.
        clickable = Utils.findRequiredView(view, R.id.adLoadingRoot, "field 'adLoadingRoot' and method 'onAdLoadingRootClick'");
        activity.adLoadingRoot = Utils.castView(clickable, R.id.adLoadingRoot, "field 'adLoadingRoot'", ViewGroup.class);
        adLoadingView = clickable;

        // The listener captures the constructor's activity parameter, so detaching it in unbind is
        // what stops the calls.
        adLoadingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onAdLoadingRootClick();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = activity;
        if (target == null) {
            return;
        }
        // Nulling the reference first makes a repeated unbind a no-op.
        activity = null;

        target.menuRoot = null;
        target.tabLayout = null;
        target.background = null;
        target.progressBar = null;
        target.tutorialHand = null;
        // Every field the constructor set is cleared, so the activity holds no views after unbind.
        target.adLoadingRoot = null;

        adLoadingView.setOnClickListener(null);
        adLoadingView = null;
    }
}
