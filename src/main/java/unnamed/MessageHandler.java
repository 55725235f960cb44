/*
 * A Handler that runs HostActivity actions for two message codes. The no-argument Handler
 * constructor binds it to the current thread's Looper, so it must be built on such a thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Message processor.
 */
final class MessageHandler extends Handler
{
	private static final int MESSAGE_HIDE = 1;
	
	private static final int MESSAGE_CLEAR_STATE = 2;
	
	final HostActivity controller;
	
	MessageHandler( final HostActivity activity )
	{
		super();
		this.controller = activity;
	}
	
	@Override
	public final void handleMessage( final Message msg )
	{
		switch( msg.what )
		{
			case MESSAGE_HIDE:
			{
				// Skips the call when the host is already hidden.
				if( this.controller.hostVisible )
				{
					this.controller.setHostVisible(false);
				}
			}
				break;
			
			case MESSAGE_CLEAR_STATE:
			{
				this.controller.reset();
				this.controller.fragmentHost.clearState();
			}
				break;
			
			default:
				super.handleMessage(msg);
		}
	}
}
