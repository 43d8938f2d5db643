/*
 * Text view that outlines its text. When the stroke width is positive, onDraw paints the text
 * twice: first as a stroke in the outline colour, then filled in the normal text colour on top.
 */
package com.rennonix.color.by.number.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.rennonix.color.by.number.R;

public class StrokedTextView extends AppCompatTextView {
  private int strokeColor;
  /**
   * True only during the two-pass draw; invalidate ignores requests while it is set, since the
   * setTextColor calls inside onDraw would otherwise request another redraw each frame.
   */
  private boolean drawingStroke;
  private float strokeWidth;

  public StrokedTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (attrs != null) {
      TypedArray styledAttributes =
          context.obtainStyledAttributes(attrs, R.styleable.StrokedTextView);
      // The colour defaults to the current text colour and the width to 0, which disables the
      // outline; the width attribute is read as sp.
      strokeColor = styledAttributes.getColor(R.styleable.StrokedTextView_textStrokeColor, getCurrentTextColor());
      strokeWidth = styledAttributes.getFloat(R.styleable.StrokedTextView_textStrokeWidth, 0);
      styledAttributes.recycle();
    } else {
      strokeColor = getCurrentTextColor();
      strokeWidth = 0;
    }
    setStrokeWidth(strokeWidth);
  }

  private int spToPx(Context context, float sp) {
    // Rounds to the nearest pixel: 2 sp at scaledDensity 3 gives 6.5, truncated to 6; at 1.5 it
    // gives 3.5, truncated to 3.
    return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
  }

  @Override public void invalidate() {
    if (drawingStroke) {
      return;
    }
    super.invalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    if (strokeWidth > 0) {
      drawingStroke = true;
      Paint paint = getPaint();
      int color = getCurrentTextColor();
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(strokeWidth);
      setTextColor(strokeColor);
      super.onDraw(canvas);
      // The shared paint's colour and style are restored, so later draws see the normal fill
      // settings.
      setTextColor(color);
      paint.setStyle(Paint.Style.FILL);
      super.onDraw(canvas);
      drawingStroke = false;
    } else {
      super.onDraw(canvas);
    }
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = spToPx(getContext(), strokeWidth);
  }
}
