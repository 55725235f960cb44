/*
 * A RelativeLayout that, once inflated, finds its children with the platform ids text1, text2 and
 * widget_frame and keeps them in fields.
 */
package com.pelmetix.lib.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TwoLinesText extends RelativeLayout
{
	private TextView primaryText;
	private TextView secondaryText;
	private View frame;

	public TwoLinesText(Context context)
	{
		super(context);
	}

	public TwoLinesText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TwoLinesText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// findViewById returns null for a missing id; a cast fails if text1 or text2 is not a
		// TextView.
		primaryText = (TextView) findViewById(android.R.id.text1);
		secondaryText = (TextView) findViewById(android.R.id.text2);
		frame = findViewById(android.R.id.widget_frame);
	}
}
