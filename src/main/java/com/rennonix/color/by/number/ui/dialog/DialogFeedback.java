/*
 * Collects feedback through ten tappable answer views that toggle their selected state. On submit
 * it logs one analytics event per selected answer and closes; the back button closes without
 * logging. The answer list is filled by the binding class during ButterKnife.bind.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;

import java.util.List;

import app.helpers.AnalyticsLogger;

public class DialogFeedback extends AppCompatDialog {

    @BindViews({
            R.id.feedbackCheck1, R.id.feedbackCheck2, R.id.feedbackCheck3,
            R.id.feedbackCheck4, R.id.feedbackCheck5, R.id.feedbackCheck6,
            R.id.feedbackCheck7, R.id.feedbackCheck8, R.id.feedbackCheck9,
            R.id.feedbackCheck10
    })
    List<TextView> answers;

    public DialogFeedback(Context context) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_feedback);
        setCancelable(false);
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Must run after bind, which fills answers. Each tap flips the view's selected flag, and
        // that flag is what submit reads.
        for (TextView textView : answers) {
            textView.setOnClickListener(v -> v.setSelected(!v.isSelected()));
        }
    }

    @OnClick(R.id.backButton)
    void onBackClick() {
        dismiss();
    }

    @OnClick(R.id.submitBtn)
    void onSubmitClick() {
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).isSelected()) {
                // Numbers are 1-based positions in the bound list, so selecting the third and
                // tenth answers logs FeedbackAnswerSelected3 and FeedbackAnswerSelected10.
                AnalyticsLogger.logCustomEvent("FeedbackAnswerSelected" + (i + 1));
            }
        }
        dismiss();
    }

}
