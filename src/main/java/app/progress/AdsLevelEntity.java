/*
 * Room row for one level's remaining ad-watch count, keyed by the level filename and stored in the
 * watch_ads_left column.
 */
package app.progress;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class AdsLevelEntity {

    @PrimaryKey @NonNull public String filename;

    @ColumnInfo(name = "watch_ads_left")
    public int watchAdsLeft;

    public AdsLevelEntity(String filename, int watchAdsLeft) {
        this.filename = filename;
        this.watchAdsLeft = watchAdsLeft;
    }

}
