package app.helpers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h_2;

public class LinearScrollGuard extends h_2 {

    @Override
    public View h(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // For a LinearLayoutManager, a false isNotAtEnd returns null without consulting
            // super.h. Other layout managers always go to super.h.
            if (!isNotAtEnd(linearLayoutManager)) {
                return null;
            }
        }
        return super.h(layoutManager);
    }

    public boolean isNotAtEnd(LinearLayoutManager lm) {
        return lm.W1() != 0 && lm.b2() != lm.Y() - 1;
    }


}
