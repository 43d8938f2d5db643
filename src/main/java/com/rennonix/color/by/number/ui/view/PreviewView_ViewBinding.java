package com.rennonix.color.by.number.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;
import com.google.android.material.imageview.ShapeableImageView;

import binding.ClickListener;
import binding.ViewFinder;

public class PreviewView_ViewBinding implements Unbinder {
    private PreviewView target;

    private View clickAreaView;

    public PreviewView_ViewBinding(final PreviewView target, View source) {
        this.target = target;

        View view;
        target.imageViewResult = ViewFinder.findRequiredViewAsType(source, R.id.imageViewResult, "field 'imageViewResult'", ShapeableImageView.class);
        target.imageViewForeground = ViewFinder.findRequiredViewAsType(source, R.id.imageViewForeground, "field 'imageViewForeground'", ShapeableImageView.class);
        target.newIndicator = ViewFinder.findRequiredView(source, R.id.newIndicator, "field 'newIndicator'");
        target.unlockContainer = ViewFinder.findRequiredViewAsType(source, R.id.unlockContainer, "field 'unlockContainer'", ViewGroup.class);
        target.unlockPremium = ViewFinder.findRequiredViewAsType(source, R.id.unlockPremium, "field 'unlockPremium'", ImageView.class);
        target.unlockAdsCount = ViewFinder.findRequiredViewAsType(source, R.id.unlockAdsCount, "field 'unlockAdsCount'", TextView.class);
        view = ViewFinder.findRequiredView(source, R.id.clickArea, "method 'onClick'");
        clickAreaView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

}
