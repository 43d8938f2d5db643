/*
 * Sets each page's alpha from how far the page sits from the centre of the pager.
 */
package animation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Fades a page out as it slides away from the centre; a page fully off screen is transparent.
 */
public class CustomPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // For example, position 0.25 gives alpha 0.75; at ±1 or beyond, the value is clamped to 0.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
