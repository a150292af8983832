/*
 * A LinearLayout that passes its width measure spec as the height spec too, so it measures square
 * against the width the parent offers.
 */
package android.bebras.ir.bebras.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class SquareLinearLayout extends LinearLayout
{
  public SquareLinearLayout(Context context, AttributeSet attrs)
  {
    // Chains to the three-argument constructor with a default style attribute of 0.
    this(context, attrs, 0);
  }

  public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(21)
  public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  // Measures with the width spec for both sides so the layout stays square
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // The height spec given by the parent is discarded entirely.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
