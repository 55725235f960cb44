/*
 * A Handler that can hold back messages. While paused, dispatchMessage copies each incoming
 * message into a concurrent queue instead of handling it, and resume replays them at the front of
 * the looper's queue in their original order. After destroy, every message is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class PausableHandler extends Handler {

	private Queue queue;
	private Runnable flushTask;
	private volatile boolean paused;
	private boolean destroyed;

	public PausableHandler() {
		this.queue = new ConcurrentLinkedQueue();
		this.flushTask = new FlushTask(this);
	}

	public PausableHandler(Looper looper) {
		super(looper);
		this.queue = new ConcurrentLinkedQueue();
		this.flushTask = new FlushTask(this);
	}

	public PausableHandler(Looper looper, Callback callback) {
		super(looper, callback);
		this.queue = new ConcurrentLinkedQueue();
		this.flushTask = new FlushTask(this);
	}

	// while paused, messages are queued and replayed on resume
	@Override
	public final void dispatchMessage(Message msg) {
		if(!this.destroyed) {
			if(msg.getCallback() != this.flushTask && this.paused) {
				// The copy is needed because the looper recycles the original Message once
				// dispatch returns.
				this.queue.add(Message.obtain(msg));
			} else {
				super.dispatchMessage(msg);
			}

		}
	}

	/**
	 * Until resume, messages are held back.
	 */
	public final void pause() {
		this.paused = true;
	}

	/**
	 * Queued messages go to the front, in the order in which they were sent.
	 */
	public final void resume() {
		this.removeCallbacks(this.flushTask);
		this.paused = false;

		Deque<Message> held = new ArrayDeque<Message>();
		while(!this.queue.isEmpty()) {
			held.push((Message)this.queue.poll());
		}
		while(!held.isEmpty()) {
			// Queued A, B, C sit on the stack as C over B over A; sending C, then B, then A to the
			// front leaves A, B, C at the head of the queue.
			this.sendMessageAtFrontOfQueue(held.pop());
		}

	}

	public final void destroy() {
		this.destroyed = true;
		this.paused = false;
		this.queue.clear();
	}

}
