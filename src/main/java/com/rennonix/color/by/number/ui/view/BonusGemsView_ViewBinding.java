package com.rennonix.color.by.number.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import binding.ViewFinder;

public class BonusGemsView_ViewBinding implements Unbinder {
    private BonusGemsView target;

    public BonusGemsView_ViewBinding(BonusGemsView target, View source) {
        this.target = target;

        target.gemsTextView = ViewFinder.findRequiredViewAsType(source, R.id.gemsTextView, "field 'gemsTextView'", TextView.class);
    }

}
