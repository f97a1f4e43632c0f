/*
 * Shows a TextView's text turned a quarter turn by swapping width and height during measure and
 * layout and rotating the canvas in draw. A bottom vertical gravity becomes top gravity and makes
 * the text run bottom to top; any other gravity rotates it clockwise so it reads top to bottom.
 */
package com.brisano.en.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView
{
	final boolean topDown;

	public VerticalTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		final int gravity = getGravity();
		if(Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM)
		{
			setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
			topDown = false;
		}
		else
			topDown = true;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if(topDown)
		{
			canvas.translate(getHeight(), 0);
			canvas.rotate(90);
		}
		else
		{
			// Counter-clockwise case: shift down by the width, then rotate -90 so the text's
			// baseline runs upward.
			canvas.translate(0, getWidth());
			canvas.rotate(-90);
		}
		// The clip is set in rotated coordinates, so it covers the TextView's unrotated box and
		// replaces any clip from the parent.
		canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
		super.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Measures as a normal TextView with the parent's limits swapped, then swaps the result
		// back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b)
	{
		// Keeps the left/top corner but swaps the frame size, so the frame matches the swapped
		// measured size.
		return super.setFrame(l, t, l + (b - t), t + (r - l));
	}
}
