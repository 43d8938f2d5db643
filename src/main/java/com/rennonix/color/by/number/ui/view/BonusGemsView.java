/*
 * Frame that keeps a bonus gem count and shows it as a label prefixed with a plus sign, so 12
 * reads +12; gemsTextView must be bound before setGems runs.
 */
package com.rennonix.color.by.number.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rennonix.color.by.number.R;

public class BonusGemsView extends FrameLayout {
    @BindView(R.id.gemsTextView) TextView gemsTextView;
    private int gems;

    public BonusGemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getGems() {
        return gems;
    }

    public void setGems(int value) {
        this.gems = value;
        gemsTextView.setText("+" + value);
    }
}
