/*
 * Announces an unlocked level with a preview image in a dimmed dialog that back and outside taps
 * cannot close. OK starts GameActivity for that level and dismisses.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.ui.activity.GameActivity;

import app.helpers.DensityUtils;
import app.helpers.ImageLoader;

public class LevelUnlockedDialog extends AppCompatDialog {

    @BindView(R.id.previewView)
    ImageView previewView;

    private Level level;

    public LevelUnlockedDialog(Context context, Level level) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_level_unlocked);
        setCancelable(false);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.level = level;
        // Unlike the keys dialog, the preview name uses the default scale rather than one from
        // this context, joined to the name and format with no separator.
        ImageLoader.loadPreview(level.getFileName()
                + "" + DensityUtils.getDefaultScale()
                + level.getFormat(), previewView, null);
    }

    @OnClick(R.id.ok)
    void onOkClick() {
        // The game is started from the dialog's context before dismissing, using the level stored
        // in the constructor.
        getContext().startActivity(GameActivity.getStartIntent(getContext(), level));
        dismiss();
    }
}
