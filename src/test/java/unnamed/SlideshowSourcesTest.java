/*
 * Creates empty files in folders under the app's cache dir and checks FileSequenceSource,
 * SlideshowController's background picks and its resolvePath. The pick test is asynchronous. It
 * listens for the bg_changed event and records the controller's current background each time. It
 * then waits up to 10 s, idling the main looper every 20 ms, for the expected number of picks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestRunner;

/**
 * Where the slideshow takes its pictures from: a folder's file sequence and an album's preview;
 * a picture deleted from the folder is not shown.
 */
@RunWith(AppTestRunner.class)
public class SlideshowSourcesTest {

    private static File folder(String name, String... files) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        dir.mkdirs();
        for (String file : files) {
            // createNewFile returns false for a file that already exists, so each name may be
            // created only once per folder.
            assertTrue(new File(dir, file).createNewFile());
        }
        return dir;
    }

    @Test
    public void aFolderSequenceGivesEachPictureOnceARoundAndRefills() throws Exception {
        File dir = folder("album", "b.PNG", "a.jpg", "notes.txt");
        new File(dir, "sub").mkdir();
        // Extensions match without regard to case, so b.PNG counts for .png; notes.txt and the sub
        // folder are left out, which gives size 2.
        FileSequenceSource source = new FileSequenceSource(Collections.singleton("file://" + dir.getPath()), ".jpg;.png;.jpeg");
        assertFalse(source.isEmpty());
        assertEquals(2, source.size());
        Set<Object> pictures = new HashSet<Object>(Arrays.asList(dir + "/a.jpg", dir + "/b.PNG"));
        // Sets compare the picks without order: each round of two gives both pictures once, and
        // the third and fourth calls begin a new round.
        assertEquals(pictures, new HashSet<Object>(Arrays.asList(source.next(), source.next())));
        assertEquals(pictures, new HashSet<Object>(Arrays.asList(source.next(), source.next())));

        FileSequenceSource empty = new FileSequenceSource(Collections.singleton(folder("empty").getPath()), ".jpg;.png;.jpeg");
        assertTrue(empty.isEmpty());
        assertNull(empty.next());
    }

    @Test
    public void aPictureDeletedSinceTheFolderWasReadIsSkipped() throws Exception {
        File dir = folder("gone", "a.jpg", "b.jpg");
        // The listener may be called on a thread other than the test's, so the list it fills is a
        // copy-on-write list that awaitPicks can read safely while it polls.
        final List<String> picks = new CopyOnWriteArrayList<String>();
        Events.register(new EventListener() {
            @Override
            public void onEvent(String event, Object... args) {
                picks.add(SlideshowController.get().getCurrentBackground());
            }
        }, "bg_changed");
        // With a one-hour interval the slideshow does not change by itself during the test, so the
        // second pick comes from scheduleRetry.
        SlideshowController.get().setPendingBackground("file://" + dir.getPath(), 3600000);
        awaitPicks(picks, 1);
        // the picture due next is deleted
        assertTrue(new File(picks.get(0).endsWith("a.jpg") ? dir + "/b.jpg" : dir + "/a.jpg").delete());
        SlideshowController.get().scheduleRetry();
        awaitPicks(picks, 2);
        // With the other file gone only the first picture is left, so the retry picks it again.
        assertEquals(picks.get(0), picks.get(1));
    }

    private static void awaitPicks(List<String> picks, int count) throws Exception {
        // Polls in real time with sleeps, since the pick may happen off the main looper; the
        // assertion fails once 10 s pass without enough picks.
        for (long end = System.currentTimeMillis() + 10000; picks.size() < count; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anAlbumsPreviewIsItsFirstPictureAndIsKept() throws Exception {
        File dir = folder("trip", "b.jpg", "a.txt", "c.png");
        // b.jpg is chosen over c.png, and a.txt is skipped as not a picture.
        assertEquals(dir + "/b.jpg", SlideshowController.resolvePath("file://" + dir.getPath()));
        assertTrue(new File(dir, "b.jpg").delete());
        // After b.jpg is deleted the same path still comes back, even asked by the plain path, so
        // the preview is kept rather than looked up in the folder again.
        assertEquals(dir + "/b.jpg", SlideshowController.resolvePath(dir.getPath()));
        // A folder with no picture gives null.
        assertNull(SlideshowController.resolvePath(folder("nothing", "readme.txt").getPath()));
    }
}
