/*
 * Draws one tab of the bar: it inflates an icon, a title and a dot container, and swaps the icon
 * and the title color between an active and an inactive pair. The owner must call setContent
 * before setActive, because only setActive redraws with the stored icon resources. The dot is
 * shown and hidden separately from the active state.
 */
package com.rennonix.color.by.number.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;

public class TabView extends FrameLayout {

  @BindView(R.id.dotRoot)
  ViewGroup dotRoot;

  @BindView(R.id.image)
  ImageView image;

  @BindView(R.id.title)
  TextView title;

  /**
   * Resolved once at construction, so a later change to these colors needs a new view.
   */
  private int activeTextColor;
  private int inactiveTextColor;

  /**
   * Both stay 0 until setContent runs.
   */
  private int activeIconRes;
  private int inactiveIconRes;

  private boolean active;

  public TabView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupViews();
  }

  private void setupViews() {
    View.inflate(getContext(), R.layout.view_tab, this);
    ButterKnife.bind(this);

    activeTextColor = ContextCompat.getColor(getContext(), R.color.text_active);
    inactiveTextColor = ContextCompat.getColor(getContext(), R.color.text_inactive);
  }

  /**
   * Reads the active flag and both icon fields, so it draws the right icon only after setContent.
   */
  private void updateAppearance() {
    if (active) {
      image.setImageResource(activeIconRes);
      title.setTextColor(activeTextColor);
    } else {
      image.setImageResource(inactiveIconRes);
      title.setTextColor(inactiveTextColor);
    }
  }

  public void hideDot() {
    dotRoot.setVisibility(GONE);
  }

  /**
   * Stores the icons without redrawing; only the title text is applied at once.
   */
  public void setContent(int resId, int activeIconRes, int inactiveIconRes) {
    this.activeIconRes = activeIconRes;
    this.inactiveIconRes = inactiveIconRes;
    title.setText(resId);
  }

  public void showDot() {
    dotRoot.setVisibility(VISIBLE);
  }

  public void setActive(boolean active) {
    this.active = active;
    updateAppearance();
  }
}
