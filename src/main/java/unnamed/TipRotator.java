/*
 * Cycles tip messages through a TextView and forwards clicks. startRotating shows the current
 * message and posts TipRotatorTask after intervalMs; container, textView and messages must be set
 * before it is called. A click reaches clickListener only when clickable is true.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TipRotator implements View.OnClickListener
{
	Activity activity;

	ViewGroup container;

	TextView textView;

	String[] messages;

	int index;

	int intervalMs;

	boolean clickable;

	TipClickListener clickListener;

	boolean canRotate = true;

	Runnable rotateTask = new TipRotatorTask(this);

	public TipRotator(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (this.clickListener != null)
		{
			if (this.clickable)
			{
				this.clickListener.onTipClick();
			}
		}
	}

	final void startRotating()
	{
		if (this.container != null)
		{
			// Clearing canRotate blocks a second start and also keeps TipRotatorTask reposting
			// itself.
			if (this.canRotate)
			{
				if (this.container.getVisibility() == ViewGroup.VISIBLE)
				{
					// rotation is started only once
					this.canRotate = false;
					this.textView.setText(this.messages[this.index]);
					this.textView.postDelayed(this.rotateTask, this.intervalMs);
				}
			}
		}
	}
}
