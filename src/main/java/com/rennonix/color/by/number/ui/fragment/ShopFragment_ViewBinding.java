/*
 * Wires the shop screen's views to a ShopFragment. The constructor looks up each required view in
 * the given root, stores it in the fragment's fields, and attaches debounced click listeners that
 * forward taps on buy1 to buy4 and on the details button to the fragment's handler methods. The
 * five clicked views are also kept in this binder's own fields. Later, unbind uses them to clear
 * the fragment's view fields, detach those listeners and drop the references; a second unbind
 * fails.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShopFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private ShopFragment target;

    /**
     * Clicked views are held here because buy1 and detailsButton have no matching field on the
     * fragment, and unbind needs every view whose listener it must remove.
     */
    private View buy4View;

    private View buy2View;

    private View buy3View;

    private View detailsButtonView;

    private View buy1View;

    /**
     * Every lookup is required: a missing id, or a view of the wrong class, stops the constructor
     * with an exception whose message names the field or method, so the layout must contain all
     * these ids.
     */
    public ShopFragment_ViewBinding(final ShopFragment target, View source) {
        this.target = target;

        // Reused for each clickable view; the copy stored in the matching binder field is what
        // unbind works with later.
        View view;
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
        target.hintBackground = Utils.findRequiredViewAsType(source, R.id.hintBackground, "field 'hintBackground'", ImageView.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", ImageView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.itemBox1 = Utils.findRequiredViewAsType(source, R.id.itemBox1, "field 'itemBox1'", ImageView.class);
        target.item1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'item1'", ImageView.class);
        target.sticker1 = Utils.findRequiredViewAsType(source, R.id.sticker1, "field 'sticker1'", ImageView.class);
        target.itemBox2 = Utils.findRequiredViewAsType(source, R.id.itemBox2, "field 'itemBox2'", ImageView.class);
        target.item2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'item2'", ImageView.class);
        target.sticker2 = Utils.findRequiredViewAsType(source, R.id.sticker2, "field 'sticker2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.buy2, "field 'buy2' and method 'buy2ButtonClick'");
        // The same view serves both as the fragment's buy2 field, cast to TextView, and as the
        // click source for buy2ButtonClick.
        target.buy2 = Utils.castView(view, R.id.buy2, "field 'buy2'", TextView.class);
        buy2View = view;
        // The debouncing listener filters rapid repeated taps before they reach the fragment's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buy2ButtonClick();
            }
        });
        target.itemBox3 = Utils.findRequiredViewAsType(source, R.id.itemBox3, "field 'itemBox3'", ImageView.class);
        target.item3 = Utils.findRequiredViewAsType(source, R.id.item3, "field 'item3'", ImageView.class);
        target.sticker3 = Utils.findRequiredViewAsType(source, R.id.sticker3, "field 'sticker3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.buy3, "field 'buy3' and method 'buy3ButtonClick'");
        target.buy3 = Utils.castView(view, R.id.buy3, "field 'buy3'", TextView.class);
        buy3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buy3ButtonClick();
            }
        });
        target.itemBox4 = Utils.findRequiredViewAsType(source, R.id.itemBox4, "field 'itemBox4'", ImageView.class);
        target.item4 = Utils.findRequiredViewAsType(source, R.id.item4, "field 'item4'", ImageView.class);
        target.sticker4 = Utils.findRequiredViewAsType(source, R.id.sticker4, "field 'sticker4'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.buy4, "field 'buy4' and method 'buy4ButtonClick'");
        target.buy4 = Utils.castView(view, R.id.buy4, "field 'buy4'", TextView.class);
        buy4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buy4ButtonClick();
            }
        });
        target.space1 = Utils.findRequiredView(source, R.id.space1, "field 'space1'");
        target.premiumContainer = Utils.findRequiredView(source, R.id.premiumContainer, "field 'premiumContainer'");
        target.space2 = Utils.findRequiredView(source, R.id.space2, "field 'space2'");
        // Only the click handler is bound here; the fragment holds no field for this button, so
        // its reference lives only in detailsButtonView.
        view = Utils.findRequiredView(source, R.id.detailsButton, "method 'detailsButtonClick'");
        detailsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.detailsButtonClick();
            }
        });
        // Like detailsButton, buy1 is bound for its click handler only.
        view = Utils.findRequiredView(source, R.id.buy1, "method 'buy1ButtonClick'");
        buy1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buy1ButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first makes any later unbind call throw
        // instead of touching the fragment twice.
        ShopFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every view field lets the fragment outlive its view hierarchy without holding
        // on to those views.
        target.background = null;
        target.hintBackground = null;
        target.frame = null;
        target.avatar = null;
        target.itemBox1 = null;
        target.item1 = null;
        target.sticker1 = null;
        target.itemBox2 = null;
        target.item2 = null;
        target.sticker2 = null;
        target.buy2 = null;
        target.itemBox3 = null;
        target.item3 = null;
        target.sticker3 = null;
        target.buy3 = null;
        target.itemBox4 = null;
        target.item4 = null;
        target.sticker4 = null;
        target.buy4 = null;
        target.space1 = null;
        target.premiumContainer = null;
        target.space2 = null;

        // Removing the listeners stops the views from calling back into the fragment; these calls
        // rely on the constructor having completed, since it is the only place the clicked-view
        // fields are set.
        buy4View.setOnClickListener(null);
        buy4View = null;
        buy2View.setOnClickListener(null);
        buy2View = null;
        buy3View.setOnClickListener(null);
        buy3View = null;
        detailsButtonView.setOnClickListener(null);
        detailsButtonView = null;
        buy1View.setOnClickListener(null);
        buy1View = null;
    }
}
