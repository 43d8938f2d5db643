/*
 * Supplies the banner pages for a ViewPager: two pages when the constructor flag is true and three
 * when it is false. instantiateItem builds one BannerItem per position from a layout, a drawable
 * and a click action. It adds the item to the container and returns the view itself as the page
 * key, so isViewFromObject compares by identity and destroyItem casts the key back to a View. A
 * click either posts a PromoEvent on the default EventBus for subscribers to handle, or opens a
 * store listing and logs an analytics event. Every page takes its width from one shared dimension
 * resource.
 */
package app.gallery.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;

import app.helpers.AnalyticsLogger;
import org.greenrobot.eventbus.EventBus;
import events.PromoEvent;
import views.BannerItem;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Chooses the page set and is fixed at construction. getCount and instantiateItem both read
     * it, so the page count and the pages built always agree.
     */
    private boolean variant;

    public BannerPagerAdapter(boolean variant) {
        this.variant = variant;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key returned by instantiateItem is the view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if(variant) {
            return 2;
        } else {
            return 3;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public float getPageWidth(int position) {
        TypedValue outValue = new TypedValue();
        // Resolves the dimension resource to a float. ViewPager treats the result as the fraction
        // of its own width that each page takes, so a value below 1 lets neighbouring pages show
        // at the edges. The same width is returned for every position.
        App.getInstance().getResources().getValue(R.dimen.view_pager_spacing, outValue, true);
        return outValue.getFloat();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final BannerItem v;

        final Context context = container.getContext();
        // Positions map as follows. With the flag true, 0 posts PromoEvent 4 and 1 opens the
        // store. With the flag false, 0 posts PromoEvent 3, 1 posts PromoEvent 4 and 2 opens the
        // store. Any later position falls into the last else of its branch.
        if(variant) {
            if (position == 0) {
                v = new BannerItem(context, R.layout.view_pager_facebook, R.drawable.banner_facebbok_3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new PromoEvent(4));
                    }
                });
            } else {
                v = new BannerItem(context, R.layout.view_pager_item3, R.drawable.promo_baner_word_s, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Open the store app, falling back to the web page
                        try {
                            // The market scheme opens the listing in an installed store app. If no
                            // activity handles it, the ActivityNotFoundException path sends the
                            // same listing to a browser through the https URL. The click is logged
                            // only after an intent has been started.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.puzzlegame&referrer=utm_source%3DColorBookLite_GalleryBanner")));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.puzzlegame&referrer=utm_source%3DColorBookLite_GalleryBanner")));
                        }

                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.CrossPromoSmartWordsClick);
                    }
                });
            }
        } else {
            if (position == 0) {
                v = new BannerItem(context, R.layout.view_pager_item, R.drawable.banner_premium, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new PromoEvent(3));
                    }
                });
            } else if (position == 1) {
                v = new BannerItem(context, R.layout.view_pager_facebook, R.drawable.banner_facebbok_3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new PromoEvent(4));
                    }
                });
            } else {
                // This is the same store action as the two-page set, but it uses a different
                // drawable.
                v = new BannerItem(context, R.layout.view_pager_item3, R.drawable.promo_baner_word_s_ripple, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Open the store app, falling back to the web page
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.puzzlegame&referrer=utm_source%3DColorBookLite_GalleryBanner")));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.puzzlegame&referrer=utm_source%3DColorBookLite_GalleryBanner")));
                        }

                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.CrossPromoSmartWordsClick);
                    }
                });
            }
        }
        // ViewPager expects instantiateItem to attach the page to the container itself, not just
        // return it.
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
