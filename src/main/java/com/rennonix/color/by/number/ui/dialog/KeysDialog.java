/*
 * Offers to open a level using keys, showing the user's key count and a preview of the level. On
 * yes it posts a PromoEvent, then a LevelSelectedEvent for that level, on the default EventBus,
 * and then dismisses. No only dismisses, and the dialog is cancelable.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.Level;

import app.helpers.AppPrefs;
import app.helpers.DensityUtils;
import app.helpers.ImageLoader;

import events.LevelSelectedEvent;
import events.PromoEvent;

import org.greenrobot.eventbus.EventBus;

public class KeysDialog extends AppCompatDialog {

    @BindView(R.id.keysCount)
    TextView keysCount;

    @BindView(R.id.imageView)
    ImageView imageView;

    private Level level;

    public KeysDialog(Context context, Level level) {
        super(context, R.style.AppTheme);
        this.level = level;
        setContentView(R.layout.dialog_keys);
        setCancelable(true);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The key count is read from AppPrefs at construction and is not refreshed while the
        // dialog is open.
        keysCount.setText(context.getString(R.string.you_get_keys, AppPrefs.getKeysLimit()));
        // The preview name joins the file name, the context's density scale and the format with no
        // separator, so a scale of 2 puts 2 directly between the name and the format.
        ImageLoader.loadPreview(level.getFileName()
                        + "" + DensityUtils.getScaleForContext(getContext())
                        + level.getFormat(),
                imageView, null);
    }

    @OnClick(R.id.noButton)
    void onNoButton() {
        dismiss();
    }

    @OnClick(R.id.yesButton)
    void onYesButton() {
        // The two events are posted in this order, before the dialog closes.
        EventBus.getDefault().post(new PromoEvent(2));
        EventBus.getDefault().post(new LevelSelectedEvent(level));
        dismiss();
    }
}
