package com.rennonix.color.by.number.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.s_2;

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

import nd.c_2;

public class KeysDialog extends s_2 {

    @BindView
    TextView keysCount;

    @BindView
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

        keysCount.setText(context.getString(R.string.you_get_keys, AppPrefs.getKeysLimit()));
        ImageLoader.loadPreview(level.getFileName()
                        + "" + DensityUtils.getScaleForContext(getContext())
                        + level.getFormat(),
                imageView, null);
    }

    @OnClick
    void onNoButton() {
        dismiss();
    }

    @OnClick
    void onYesButton() {
        c_2.c().l(new PromoEvent(2));
        c_2.c().l(new LevelSelectedEvent(level));
        dismiss();
    }
}
