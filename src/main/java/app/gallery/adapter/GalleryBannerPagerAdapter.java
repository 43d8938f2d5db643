/*
 * Supplies three fixed pages for a ViewPager, each a ViewPagerItemGalleryV2 built from the stored
 * context and its page position. instantiateItem adds the view to the container and returns it as
 * the page key. isViewFromObject therefore compares by identity, and destroyItem removes that same
 * view.
 */
package app.gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rennonix.color.by.number.ui.view.ViewPagerItemGalleryV2;

public class GalleryBannerPagerAdapter extends PagerAdapter {

    private Context context;

    public GalleryBannerPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Uses the context passed to the constructor rather than the container's context.
        ViewPagerItemGalleryV2 v = new ViewPagerItemGalleryV2(context, position);
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
