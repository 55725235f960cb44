/*
 * Advances TipRotator's index, wrapping to 0 after the last message, shows that message, and posts
 * itself again while canRotate is false. For example, with three messages index 2 wraps to 0.
 */
package unnamed;

final class TipRotatorTask implements Runnable
{
	final TipRotator owner;

	TipRotatorTask(TipRotator owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.index += 1;
		if (this.owner.index > this.owner.messages.length - 1)
		{
			this.owner.index = 0;
		}
		this.owner.textView.setText(this.owner.messages[this.owner.index]);

		if (!this.owner.canRotate)
		{
			this.owner.textView.postDelayed(this, this.owner.intervalMs);
		}
	}
}
