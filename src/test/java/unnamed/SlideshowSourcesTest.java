package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestRunner;

/**
 * Where the slideshow takes its pictures from: a folder's file sequence and an album's preview.
 */
@RunWith(AppTestRunner.class)
public class SlideshowSourcesTest {

    private static File folder(String name, String... files) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        dir.mkdirs();
        for (String file : files) {
            assertTrue(new File(dir, file).createNewFile());
        }
        return dir;
    }

    @Test
    public void aFolderSequenceGivesEachPictureOnceARoundAndRefills() throws Exception {
        File dir = folder("album", "b.PNG", "a.jpg", "notes.txt");
        new File(dir, "sub").mkdir();
        FileSequenceSource source = new FileSequenceSource(Collections.singleton("file://" + dir.getPath()), ".jpg;.png;.jpeg");
        assertFalse(source.isEmpty());
        assertEquals(2, source.size());
        Set<Object> pictures = new HashSet<Object>(Arrays.asList(dir + "/a.jpg", dir + "/b.PNG"));
        assertEquals(pictures, new HashSet<Object>(Arrays.asList(source.next(), source.next())));
        assertEquals(pictures, new HashSet<Object>(Arrays.asList(source.next(), source.next())));

        FileSequenceSource empty = new FileSequenceSource(Collections.singleton(folder("empty").getPath()), ".jpg;.png;.jpeg");
        assertTrue(empty.isEmpty());
        assertNull(empty.next());
    }

    @Test
    public void anAlbumsPreviewIsItsFirstPictureAndIsKept() throws Exception {
        File dir = folder("trip", "b.jpg", "a.txt", "c.png");
        assertEquals(dir + "/b.jpg", SlideshowController.resolvePath("file://" + dir.getPath()));
        assertTrue(new File(dir, "b.jpg").delete());
        assertEquals(dir + "/b.jpg", SlideshowController.resolvePath(dir.getPath()));
        assertNull(SlideshowController.resolvePath(folder("nothing", "readme.txt").getPath()));
    }
}
