/*
 * Checks that LevelNameComparator, used through List.sort, puts levels whose file name ends in a
 * number first, highest number first, and all other names after them.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;

import com.rennonix.color.by.number.model.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LevelNameComparatorTest {

    /** Saved levels: numbered names first, newest (highest) first; other names last. */
    @Test
    public void numberedNamesComeFirstInDescendingOrder() {
        List<Level> levels = new ArrayList<>();
        for (String name : Arrays.asList("a/1", "b/cat", "3", "a/2", "dog")) {
            levels.add(new Level(name, "png"));
        }
        levels.sort(new LevelNameComparator());
        List<String> names = new ArrayList<>();
        for (Level level : levels) {
            names.add(level.getFileName());
        }
        // Trace: "3", "a/2" and "a/1" end in 3, 2 and 1, so they lead in that order whatever their
        // prefix; "dog" then "b/cat" follow, the reverse of their input order.
        assertEquals(Arrays.asList("3", "a/2", "a/1", "dog", "b/cat"), names);
    }
}
