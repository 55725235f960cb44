/*
 * Start and stop hooks that the start and stop runnables call.
 */
package unnamed;

public interface RendererCallback2 {
	void onStart();
	
	void onStop();
}
