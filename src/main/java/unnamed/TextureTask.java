/*
 * A texture handle queued for the apply loop, plus a flag the loop sets while that texture is
 * being set.
 */
package unnamed;

public final class TextureTask {
    public final long textureHandle;
    public boolean inProgress;
    
    public TextureTask(long textureHandle) {
            this.textureHandle = textureHandle;
            this.inProgress = false;
    }
}
