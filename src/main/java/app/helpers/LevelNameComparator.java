/*
 * Orders levels by the last "/" segment of their file names. Names that sort at or before "9" come
 * before names that sort after it. Within each group names are in descending string order.
 */
package app.helpers;

import com.rennonix.color.by.number.model.Level;

import java.util.Comparator;

public class LevelNameComparator implements Comparator<Level> {

    @Override
    public int compare(Level o1, Level o2) {
        String[] tmp = o1.getFileName().split("/");
        String name1 = tmp[tmp.length - 1];

        tmp = o2.getFileName().split("/");
        String name2 = tmp[tmp.length - 1];

        // A negative result means the name sorts after "9": "a.json" and "9x" do, while "1.json"
        // and "9" do not.
        int nineVsName1 = "9".compareTo(name1);
        int nineVsName2 = "9".compareTo(name2);
        if (nineVsName1 < 0) {
            if (nineVsName2 < 0) {
                return name2.compareTo(name1);
            } else {
                // o1 sorts after "9" and o2 does not, so o1 goes after o2: "1.json" comes before
                // "a.json".
                return 1;
            }
        } else if (nineVsName2 < 0) {
            return -1;
        }
        // Both names are on the same side of "9", so names compare in reverse, e.g. "2" before
        // "1".
        return name2.compareTo(name1);
    }

}
