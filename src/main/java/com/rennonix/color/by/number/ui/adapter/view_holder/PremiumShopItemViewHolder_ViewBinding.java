/*
 * Binds the premium shop holder, where only detailsButton is required and every other view and
 * click handler may be absent. Each optional view that is present is assigned or wired to its
 * handler with a debouncing listener. Any view that is missing leaves its field null or its
 * handler unwired. unbind clears the fields and detaches only the listeners that were set.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PremiumShopItemViewHolder_ViewBinding implements Unbinder {
    private PremiumShopItemViewHolder target;

    private View view0;
    private View view1;
    private View view2;
    private View view3;

    public PremiumShopItemViewHolder_ViewBinding(PremiumShopItemViewHolder target, View source) {
        this.target = target;

        // The only required lookup, so a layout without this id fails at bind time.
        target.detailsButton = Utils.findRequiredView(source, R.id.detailsButton, "field 'detailsButton'");

        // Optional lookups return null when the id is absent. bind relies on that null to skip its
        // setup.
        target.priceWeek = Utils.findOptionalViewAsType(source, R.id.priceWeek, "field 'priceWeek'", TextView.class);
        target.priceMonth = Utils.findOptionalViewAsType(source, R.id.priceMonth, "field 'priceMonth'", TextView.class);
        target.priceYear = Utils.findOptionalViewAsType(source, R.id.priceYear, "field 'priceYear'", TextView.class);
        target.privacyBtn = Utils.findOptionalViewAsType(source, R.id.privacyBtn, "field 'privacyBtn'", TextView.class);
        target.policyBtn = Utils.findOptionalViewAsType(source, R.id.policyBtn, "field 'policyBtn'", TextView.class);

        // Plain findViewById returns null for a missing container, and the listener is only
        // attached when the view exists.
        view0 = source.findViewById(R.id.weekContainer);

        if (view0 != null) {
            view0.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onWeekContainerClick();
                }
            });
        }

        view1 = source.findViewById(R.id.monthContainer);

        if (view1 != null) {
            view1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onMonthContainerClick();
                }
            });
        }

        view2 = source.findViewById(R.id.yearContainer);

        if (view2 != null) {
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onYearContainerClick();
                }
            });
        }

        view3 = source.findViewById(R.id.subscribeButton);

        if (view3 != null) {
            view3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onSubscribeButtonClick();
                }
            });
        }

        // Missing containers are dropped from the list rather than kept as nulls. If the weekly
        // container were absent, for example, the monthly container would move to index 0, and
        // selectSubscription would then highlight by the shifted positions.
        target.subscriptionTypes = Utils.listFilteringNull(new View[]{
                source.findViewById(R.id.weekContainer),
                source.findViewById(R.id.monthContainer),
                source.findViewById(R.id.yearContainer),
        });
    }

    @Override
    public void unbind() {
        // Throws on a second call, since target is already null.
        PremiumShopItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detailsButton = null;
        target.priceWeek = null;
        target.priceMonth = null;
        target.priceYear = null;
        target.privacyBtn = null;
        target.policyBtn = null;
        target.subscriptionTypes = null;

        // Each saved view is checked before its listener is removed, matching the conditional
        // wiring above.
        if (view0 != null) {
            view0.setOnClickListener(null);
            view0 = null;
        }
        if (view1 != null) {
            view1.setOnClickListener(null);
            view1 = null;
        }
        if (view2 != null) {
            view2.setOnClickListener(null);
            view2 = null;
        }
        if (view3 != null) {
            view3.setOnClickListener(null);
            view3 = null;
        }
    }
}
