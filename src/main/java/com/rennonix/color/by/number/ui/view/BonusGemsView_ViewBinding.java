/*
 * Looks up the required gemsTextView in the given root and stores it on the BonusGemsView, failing
 * at once if the id is absent; unbind clears that field and the stored target, and throws if
 * called a second time.
 */
package com.rennonix.color.by.number.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.Utils;

public class BonusGemsView_ViewBinding implements Unbinder {
    private BonusGemsView target;

    public BonusGemsView_ViewBinding(BonusGemsView target, View source) {
        this.target = target;

        target.gemsTextView = Utils.findRequiredViewAsType(source, R.id.gemsTextView, "field 'gemsTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BonusGemsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gemsTextView = null;
    }
}
