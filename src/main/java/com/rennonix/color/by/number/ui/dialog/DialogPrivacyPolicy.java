/*
 * Presents the privacy policy in a dimmed dialog that back and outside touches cannot close.
 * Tapping accept notifies the PrivacyPolicyListener and then dismisses. Links inside the policy
 * text are made tappable.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;

public class DialogPrivacyPolicy extends AppCompatDialog {

    private final PrivacyPolicyListener listener;

    @BindView(R.id.privacyText)
    TextView text;

    public interface PrivacyPolicyListener {
        void onAccept();
    }

    public DialogPrivacyPolicy(Context context,
                               PrivacyPolicyListener listener) {
        super(context, R.style.AppTheme);
        this.listener = listener;
        setCancelable(false);
        setContentView(R.layout.dialog_privacy_policy);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // LinkMovementMethod makes link spans in the text respond to taps. text is non-null here
        // only because bind ran above.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.acceptBtn)
    void onAcceptClick() {
        // There is no null check here, so the constructor's listener must be non-null before
        // accept is tapped.
        listener.onAccept();
        dismiss();
    }

}
