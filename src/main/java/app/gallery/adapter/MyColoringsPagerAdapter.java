/*
 * Builds a two-page ViewPager from one pre-loaded bundle of two level lists and a UserInfo. Each
 * page is a ViewPagerItemMyColorings given its own list. The view itself is the page key, so
 * isViewFromObject compares by identity.
 */
package app.gallery.adapter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.model.UserInfo;
import com.rennonix.color.by.number.ui.view.ViewPagerItemMyColorings;

import java.util.ArrayList;
import java.util.List;

public class MyColoringsPagerAdapter extends PagerAdapter {

    private List<List<Level>> pages = new ArrayList<>();
    private UserInfo userInfo;

    public MyColoringsPagerAdapter(Pair<Pair<List<Level>, List<Level>>, UserInfo> criticalLoadData) {
        // The outer pair, its inner pair and the UserInfo must all be non-null. The first inner
        // list becomes page 0 and the second becomes page 1.
        pages.add(criticalLoadData.first.first);
        pages.add(criticalLoadData.first.second);
        userInfo = criticalLoadData.second;
        // The coloring count is the size of the page-1 list; for example, 7 levels on page 1 give
        // a count of 7.
        userInfo.setColoringCount(pages.get(1).size());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewPagerItemMyColorings v = new ViewPagerItemMyColorings(container.getContext(), pages.get(position));
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
