/*
 * A one-second periodic callback on a Handler. resume starts the chain, each run reposts itself,
 * and pause or destroy cancel it.
 */
package com.oblatia.wallpapers.utils;

import android.os.Handler;

/**
 * Runs a listener once a second on the given handler while resumed.
 */
public final class FrameTicker implements Runnable {
    private static final long PERIOD = 1000L;
    private final Handler handler;
    private Runnable listener;

    public FrameTicker(Handler handler, Runnable listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void resume() {
        // Clearing first keeps repeated resume calls from starting a second chain.
        handler.removeCallbacks(this);
        handler.postDelayed(this, PERIOD);
    }

    public void pause() {
        handler.removeCallbacks(this);
    }

    public void destroy() {
        handler.removeCallbacks(this);
        // With the listener null, a pending run neither calls out nor reposts.
        listener = null;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.run();
            handler.postDelayed(this, PERIOD);
        }
    }
}
