/*
 * Builds one banner page in code: the layout is inflated into this FrameLayout, its image view
 * shows the drawable, and a click anywhere on the page goes to listener.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rennonix.color.by.number.R;

/**
 * One page of the promo banner pager: the given layout, its ImageView "image" showing the banner
 * drawable, and the whole page clickable.
 */
@SuppressLint("ViewConstructor")
public class BannerItem extends FrameLayout {

    public BannerItem(Context context, int layoutResId, int drawableResId, View.OnClickListener listener) {
        super(context);
        // Inflating with this as the root makes the layout a child of this view, so findViewById
        // finds R.id.image; a layout without it gives null, and setImageResource then throws.
        View.inflate(context, layoutResId, this);
        ImageView image = findViewById(R.id.image);
        image.setImageResource(drawableResId);
        setOnClickListener(listener);
    }
}
