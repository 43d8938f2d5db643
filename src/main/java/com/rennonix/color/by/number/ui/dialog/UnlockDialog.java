/*
 * Asks the player to confirm unlocking a level, showing its preview and a message formatted with
 * the number 3. Yes calls the confirm listener and then closes, and no only closes.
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

import app.helpers.DensityUtils;
import app.helpers.ImageLoader;

/**
 * Dialog for unlocking with the keys
 */
public class UnlockDialog extends AppCompatDialog {

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.keysCount)
    TextView keysCount;

    /**
     * Called from onYesButton without a check, so it must be non-null.
     */
    private ConfirmListener confirmListener;

    public UnlockDialog(Context context, Level level, ConfirmListener confirmListener) {
        super(context, R.style.AppTheme);
        this.confirmListener = confirmListener;
        setContentView(R.layout.dialog_unlock);
        setCancelable(true);
        ButterKnife.bind(this);
        // Dims the screen behind the dialog to 80% while the dialog's own background is
        // transparent; FLAG_DIM_BEHIND makes the dim amount take effect.
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        keysCount.setText(context.getString(R.string.unlock_message, 3));
        // Uses the scale for this context rather than the default scale, with name, scale and
        // format joined directly.
        ImageLoader.loadPreview(level.getFileName() + "" + DensityUtils.getScaleForContext(getContext()) + level.getFormat(), imageView, null);
    }

    @OnClick(R.id.noButton)
    void onNoButton() {
        dismiss();
    }

    @OnClick(R.id.yesButton)
    void onYesButton() {
        // The listener runs before dismiss, so it is called while the dialog is still showing.
        confirmListener.onConfirm();
        dismiss();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
