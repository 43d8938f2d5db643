/*
 * Row holder for cross-promotion. The constructor installs one click listener for the holder's
 * lifetime, bind stores the current item, and a click opens that item's store page through an
 * ACTION_VIEW intent.
 */
package holders;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.color.by.number.model.CrossPromoItem;

/**
 * A gallery row advertising another app. The picture is in the row's layout; a tap opens the
 * app's store page, falling back to the web page.
 */
public class CrossPromoViewHolder extends RecyclerView.ViewHolder {

    private CrossPromoItem item;

    public CrossPromoViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this::onClick);
    }

    /**
     * The cast is unchecked, so passing anything other than a CrossPromoItem throws
     * ClassCastException.
     */
    public void bind(Object item) {
        this.item = (CrossPromoItem) item;
    }

    private void onClick(View view) {
        // Clicks that come before the first bind are ignored.
        if (item == null) {
            return;
        }
        Context context = view.getContext();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + item.getPackageName())));
        }
    }
}
