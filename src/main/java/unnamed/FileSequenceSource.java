/*
 * Hands out strings from a native file sequence built from a set of entries, refilling it from the
 * same entries whenever it runs out, so next() keeps producing values. All native calls go through
 * the handle held by FileSequence; with null entries there is no source, next() gives null and
 * size() gives 0.
 */
package unnamed;

import com.oblatia.wallpapers.base.NativeUtils;

import java.util.Set;

public final class FileSequenceSource implements ItemPool {
    private boolean empty = true;

    private FileSequence source;

    private String lastValue;

    private void refill() {
        if (source != null) {
            FileSequence seq = source;
            NativeUtils.nFileSeqClear(seq.handle);
            for (String entry : (Set<String>) seq.entries) {
                NativeUtils.nFileSeqFill(seq.handle, entry, seq.name);
            }
            TinyLog.logDebugFormatted("[FilesSeq] filled with %d", Integer.valueOf(seq.size()));
            // empty changes only here, so isEmpty() reports the state after the last refill, not
            // after clear() or next().
            empty = NativeUtils.nFileSeqIsEmpty(source.handle);
        }
    }

    public FileSequenceSource(Set entries, String title) {
        if (entries != null) {
            source = new FileSequence(entries, title);
            refill();
        }
    }

    @Override
    public final Object next() {
        String nextVal = null;
        if (source != null) {
            if (!NativeUtils.nFileSeqHasCurrent(source.handle)) {
                refill();
            }
            // The current value is read before advancing; an empty string comes back as null.
            String res = NativeUtils.nFileSeqCurrent(source.handle);
            NativeUtils.nFileSeqNext(source.handle);
            nextVal = (StringUtils.isEmpty(res)) ? null : res;
            lastValue = nextVal;
        }
        return nextVal;
    }

    @Override
    public final void clear() {
        if (source != null) {
            NativeUtils.nFileSeqClear(source.handle);
        }
    }

    @Override
    public final boolean isEmpty() {
        return empty;
    }

    @Override
    public final int size() {
        return source != null ? source.size() : 0;
    }

    @Override
    public final void remove(Object o) {
    }

    @Override
    public final void addAll(Object[] pool) {
        throw new RuntimeException("Stub");
    }

}
