/*
 * Shows a full-screen promotion for another app. The intent supplies the promo id, package name
 * and image resource. The image is shown sharp over a blurred copy of itself. Tapping it opens the
 * store page for the package and logs a click. Without an image resource the screen finishes at
 * once. The close button finishes it on the first tap only.
 */
package com.rennonix.color.by.number.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;
import com.squareup.picasso.Picasso;
import com.tenjin.android.TenjinSDK;

import app.helpers.AnalyticsLogger;
import jp.wasabeef.picasso.transformations.BlurTransformation;

public class CrossPromoActivity extends AppCompatActivity {

    @BindView(R.id.imageViewBackground)
    ImageView background;

    @BindView(R.id.imageView)
    ImageView imageView;

    /**
     * -1 when the intent lacks it; it is used only in the analytics item.
     */
    private int promoId;
    private String promoPackage;

    // Guards against closing the screen twice
    private boolean closeAllowed = true;

    @OnClick(R.id.imageView)
    void onAdClick() {
        // The market scheme opens the store app; if no activity handles it, the same package and
        // referrer are opened as a web URL instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promoPackage + "&referrer=utm_source%3DColorBook")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + promoPackage + "&referrer=utm_source%3DColorBook")));
        }

        // The item joins package and id with an underscore: package p and id 3 give "p_3".
        AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.PromoBannerClick, promoPackage + "_" + promoId);
    }

    @OnClick(R.id.closeBtn)
    void onCloseClick() {
        if (!closeAllowed) {
            return;
        }

        closeAllowed = false;

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_promo);

        ButterKnife.bind(this);

        promoId = getIntent().getIntExtra("promo_id", -1);
        promoPackage = getIntent().getStringExtra("promo_package");
        // 0 means no image was passed, which ends the screen below.
        int resId = getIntent().getIntExtra("promo_image_res_id", 0);

        if (resId != 0) {
            // The same image is loaded twice: once through BlurTransformation for the
            // backdrop and once unchanged for the promo.
            Picasso.get().load(resId).transform(new BlurTransformation(this, 5, 10)).into(background);
            Picasso.get().load(resId).into(imageView);
        } else {
            // Without an image there is nothing to promote, so the screen closes right after
            // creation.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Connects on every resume, not only the first.
        TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY").connect();
    }
}
