/*
 * Loads the coloring catalog, a JSON document of category files, locks, titles, and new, popular,
 * event and daily entries, and turns it into Category, Level and JigsawLevel lists served by one
 * shared instance. It also downloads and deletes the image files of each level. fetchRemoteData
 * downloads a gzipped copy and caches it once it parses; on any failure it falls back to loadData,
 * which tries that cache and then a bundled plain-JSON asset. Every accepted parse runs
 * buildCatalog, which swaps in all list fields together and posts DataLoadedEvent. The getters
 * call loadData lazily while their field is null, and download results reach the UI only as
 * EventBus events.
 */
package com.rennonix.color.by.number.api;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.OkHttpClient;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.db.AppDatabase;
import com.rennonix.color.by.number.model.Category;
import com.rennonix.color.by.number.model.JigsawLevel;
import com.rennonix.color.by.number.model.Level;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import app.helpers.AppPrefs;
import app.helpers.FilePaths;
import app.helpers.LevelNameComparator;
import app.helpers.FeatureFlags;
import app.progress.LevelProgressManager;

import events.ColorLevelLoadedEvent;
import events.DataLoadedEvent;
import events.ColorLevelProgressEvent;
import events.LevelFailedEvent;
import events.BwLevelProgressEvent;
import events.TextureLevelProgressEvent;
import events.UpdateDataEvent;
import events.BwLevelLoadedEvent;
import events.TextureLevelLoadedEvent;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import com.google.gson.stream.JsonReader;

import org.greenrobot.eventbus.EventBus;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

/**
 * Eager singleton whose fields are read and written from getter calls, OkHttp callbacks and
 * download callbacks alike.
 */
public class AmazonApi {

    /**
     * Remote gzipped catalog; its bytes overwrite the local cache only after they parse into a
     * ColorData.
     */
    private static final String JSON_URL_AMAZON = "https://storage-a.example/files_v5_coloring.json.gz";

    /**
     * Compared as a string against the first 23 characters of a level name in getImageExtension;
     * names at or after it use .webp. The fixed-width, zero-padded fields of FILE_DATE_FORMAT make
     * string order match time order.
     */
    private static final String START_WEBP_TIME = "2019.08.14_12.13.28.985";

    /**
     * Only this many matching entries from the new-files list get the new-today flag, taken in
     * list order.
     */
    public static final int NEW_TODAY_TOTAL_COUNT = 10;

    /**
     * Cache of the last remote catalog that parsed, stored gzipped in the app files dir exactly as
     * received.
     */
    private static final String FILENAME_GZ = "files.json.gz";

    /**
     * Bundled catalog used when no valid cache exists; it is read as plain JSON, without gzip
     * decoding.
     */
    private static final String FILENAME_ASSETS = "files.json";

    private static final String FILENAME_S3 = "files_v5_coloring.json.gz";

    /**
     * The pattern is 23 characters long, which is why getImageExtension cuts names to 23
     * characters before parsing.
     */
    public static final String FILE_DATE_FORMAT = "yyyy.MM.dd_HH.mm.ss.SSS";

    public static final String MAIN_URL_AMAZON = "https://storage-a.example/";

    /**
     * Level images are fetched from MAIN_URL_BUNNY first, and MAIN_URL_AMAZON is the single retry
     * base.
     */
    public static final String MAIN_URL_BUNNY = "https://cdn-b.example/";

    public static final String MUSIC_FILENAME = "music";
    public static final String MUSIC_URL_BUNNY = "https://cdn-b.example/backgroundmusic/music";

    private static AmazonApi instance = new AmazonApi();

    private Gson gson;

    /**
     * Views derived from colorData by buildCatalog. Each stays null until the first successful
     * build, and the getters treat null as the signal to load.
     */
    private List<Category> categories;
    private List<Level> levels;
    private List<Level> newLevels;
    private List<JigsawLevel> jigsawLevels;
    private List<Level> eventLevels;
    private List<Pair<String, Level>> dailyLevels;

    /**
     * Last catalog document accepted by either parse path; buildCatalog reads it through this
     * field, so it must be set before that call.
     */
    private ColorData colorData;

    private List<Level> popularLevels;
    /**
     * Empty string when the catalog has no event with levels; set together with eventLevels.
     */
    private String eventTitle;

    private AmazonApi() {
        gson = new Gson();
    }

    /**
     * Starts an asynchronous catalog download and returns at once. Success replaces the catalog
     * and cache; a network error, an HTTP error or an unparseable body falls back to loadData.
     * Either way a sticky UpdateDataEvent follows, so late subscribers still learn the catalog
     * settled.
     */
    public void fetchRemoteData() {
        // Each of the connect, write and read phases may take up to 40 seconds before onFailure
        // fires.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .build();
        // The Firebase Performance wrapper records the call. OkHttp runs the callbacks on its
        // dispatcher threads, so buildCatalog and loadData run off the main thread on this path.
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(new Request.Builder()
                .url(ServerUrl.of(JSON_URL_AMAZON))
                .build()),
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failure: the catalog comes from cache or assets instead.
                        loadData();
                        EventBus.getDefault().postSticky(new UpdateDataEvent());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful() && response.body() != null) {
                            byte[] responseBytes;
                            try {
                                // The whole body is held in memory so the same bytes can be parsed
                                // first and then written to the cache.
                                responseBytes = response.body().bytes();
                            } catch (IOException e) {
                                // A body cut off mid-read is handled like a network failure.
                                onFailure(call, e);
                                return;
                            }
                            // Returns null on corrupt gzip or JSON, which sends control to
                            // loadData below.
                            ColorData colorData = parseGzipColorData(new ByteArrayInputStream(responseBytes));

                            if (colorData != null) {
                                File toFile = new File(App.getInstance().getFilesDir(), FILENAME_GZ);
                                // Written only after a successful parse, so the cache file holds a
                                // document Gson could read.
                                copyStreamToFile(new ByteArrayInputStream(responseBytes), toFile);

                                // Must come before buildCatalog, which reads the field and returns
                                // early while it is null.
                                AmazonApi.this.colorData = colorData;
                                buildCatalog();
                            } else {
                                loadData();
                            }

                            // Every path, whether remote success or fallback, ends with
                            // UpdateDataEvent.
                            EventBus.getDefault().postSticky(new UpdateDataEvent());
                        } else {
                            // Closing an unsuccessful response releases its connection before
                            // falling back.
                            response.close();
                            loadData();
                            EventBus.getDefault().postSticky(new UpdateDataEvent());
                        }
                    }
                });
    }

    /**
     * Rebuilds every catalog list from colorData. Levels are created per category file entry,
     * filtered by lock rules and indexed by file name. The index then resolves the new, event and
     * popular name lists; names missing from it are skipped. Jigsaw categories become JigsawLevel
     * groups, and all results replace the fields together at the end.
     */
    private void buildCatalog() {
        if (colorData == null) {
            return;
        }
        Map<String, Level> levelMap = new HashMap<>();
        List<Category> categories = new ArrayList<>();
        List<Level> levelsList = new ArrayList<>();
        List<Level> newLevels = new ArrayList<>();
        List<Level> eventLevels = new ArrayList<>();
        List<Level> popularLevels = new ArrayList<>();
        List<Pair<String, Level>> dailyLevels = new ArrayList<>();

        // Entry order matters. The four jigsaw categories must be the last four, and "exclusive"
        // must sit just before them, because they are later removed by position.
        List<Category> list = new ArrayList<Category>();
        list.add(new Category("fantasy", 17, R.string.category_fantasy, R.drawable.fantasy_icon, R.drawable.new2_fantasy_category));
        list.add(new Category("people", 9, R.string.category_people, R.drawable.people_icon, R.drawable.new2_people_category));
        list.add(new Category("animals", 4, R.string.category_animals, R.drawable.animals_icon, R.drawable.new2_animals_category));
        list.add(new Category("flowers", 6, R.string.category_flowers, R.drawable.flowers_icon, R.drawable.new2_flowers_category));
        list.add(new Category("nature", 8, R.string.category_nature, R.drawable.nature_icon, R.drawable.new2_nature_category));
        list.add(new Category("mandalas", 5, R.string.category_mandalas, R.drawable.mandals_icon, R.drawable.new2_mandals_category));
        list.add(new Category("cities", 10, R.string.category_cities, R.drawable.city_icon, R.drawable.new2_city_category));
        list.add(new Category("love", 7, R.string.category_love, R.drawable.love_icon, R.drawable.new2_love_category));
        list.add(new Category("kids", 11, R.string.category_for_kids, R.drawable.for_children_icon, R.drawable.new2_for_children_category));
        list.add(new Category("food", 16, R.string.category_food, R.drawable.food_icon, R.drawable.new2_food_category));
        list.add(new Category("other", 12, R.string.category_other, R.drawable.others_icon, R.drawable.new2_other_category));
        list.add(new Category("anime", 13, R.string.category_anime, R.drawable.others_icon, R.drawable.new2_anime_category));
        list.add(new Category("artist_for_coloring", 14, R.string.category_artist, R.drawable.fantasy_icon, R.drawable.new2_artist_category));
        list.add(new Category("quotes", 15, R.string.category_quotes, R.drawable.quotes_icon, R.drawable.new2_quotes_category));
        // Patterns has no background drawable (0), unlike the other visible categories.
        list.add(new Category("patterns", 0, R.string.category_patterns, R.drawable.pattern_icon, 0));

        // Placeholder entries whose levels are collected like the others. They are removed from
        // the visible categories below, but their levels stay in levelsList and levelMap.
        list.add(new Category("exclusive", 0,0, 0, 0));


        list.add(new Category("jigsaw", 0,0, 0, 0));

        list.add(new Category("jigsaw_simple", 0,0, 0, 0));

        list.add(new Category("jigsaw4x", 0,0, 0, 0));

        list.add(new Category("jigsaw4x_simple", 0,0, 0, 0));

        // Used only to test whether a name begins with a valid timestamp; the parsed value itself
        // is discarded.
        DateFormat fileNameFormat = new SimpleDateFormat(FILE_DATE_FORMAT, Locale.US);
        fileNameFormat.setTimeZone(TimeZone.getTimeZone("GMT+2:00"));

        // These maps are dereferenced without null checks; parseColorData confirms they are
        // non-null before building.
        Map<String, Locked> lockedFiles = colorData.getLocked();
        Map<String, ExclusiveLocked> exclusiveLocked = colorData.getExclusiveLocked();
        Map<String, String> titles = colorData.getTitles();

        for (Category category : list) {
            List<Level> catLevels = new ArrayList<>();

            // Files are keyed by category folder. A folder missing from the map yields no levels,
            // and the category is then left out.
            List<String> fileNameList = colorData.getCategoryFiles().get(category.getFolder());

            if (fileNameList != null) {
                for (String fileName : fileNameList) {

                    List<String> tagList = null;
                    // Inline tags follow the name, for example "cats/tiger;cute;wild" becomes file
                    // "cats/tiger" with tags [cute, wild]. A name without ';' keeps null tags.
                    if (fileName.contains(";")) {
                        String[] fileAndTags = fileName.split(";");
                        if (fileAndTags.length > 1) {
                            fileName = fileAndTags[0];
                            tagList = new ArrayList<>();

                            for (int i = 1; i < fileAndTags.length; i++) {
                                tagList.add(fileAndTags[i]);
                            }
                        }
                    }

                    Locked locked = lockedFiles.get(fileName);
                    // A lock entry of type "premium" drops the level entirely; other lock types
                    // keep it but locked.
                    if (locked != null) {
                        // remove premium levels from the catalog
                        if ("premium".equals(locked.getType())) {
                            continue;
                        }
                    } else if (fileName.startsWith("exclusive/")) {
                        ExclusiveLocked exclusiveL = exclusiveLocked.get(fileName);
                        if (exclusiveL != null && exclusiveL.getCount() == 0) {
                            continue;
                        }
                    }
                    // The extension comes from the name's date prefix, so it is known without any
                    // file request.
                    Level level = new Level(fileName, getImageExtension(fileName, fileNameFormat));

                    level.setTags(tagList);

                    if (titles != null) {
                        // The title may be null when the titles map has no entry for this name.
                        level.setName(titles.get(fileName));
                    }

                    // Levels with a lock entry take its type and price; all others start unlocked.
                    if (locked != null) {
                        level.setUnlockType(locked.getType());
                        level.setUnlockPrice(locked.getPrice());
                    } else {
                        level.setUnlocked(true);
                    }

                    // A regular lock wins. Only unlocked exclusive levels get the "exclusive"
                    // unlock type, with the exclusive price used as the video count.
                    if (fileName.startsWith("exclusive/")) {
                        ExclusiveLocked exclusiveL = exclusiveLocked.get(level.getFileName());
                        if (exclusiveL != null) {
                            level.setExclusive(true);
                            if (locked == null) {
                                level.setExclusiveVideos(exclusiveL.getPrice());
                                level.setUnlockType("exclusive");
                            }
                        }
                    }

                    catLevels.add(level);

                    // If a name appears in two categories, the later Level replaces the earlier
                    // one here, so new, event and popular lists point to the later object while
                    // levelsList keeps both.
                    levelMap.put(fileName, level);
                }
            }
            // Categories whose files were all filtered out, or that had none, are not shown.
            if (!catLevels.isEmpty()) {
                categories.add(category);
                category.setLevels(catLevels);
                levelsList.addAll(catLevels);
            }
        }

        // For example, 15 new names that all resolve give 15 entries in newLevels, and only the
        // first 10 are flagged new today. Names not in the index do not use up the count.
        if (colorData.getNewFiles() != null) {
            int count = 0;
            for (String newLevel : colorData.getNewFiles()) {
                Level level = levelMap.get(newLevel);
                if (level != null) {
                    newLevels.add(level);

                    if (count < NEW_TODAY_TOTAL_COUNT) {
                        level.setNewToday(true);
                        ++count;
                    }
                }
            }
        }

        String title = "";
        // The event is used only when it has a non-empty level list; otherwise the title stays
        // empty and eventLevels stays empty.
        if (colorData.getEvent() != null && colorData.getEvent().getLevels() != null && !colorData.getEvent().getLevels().isEmpty()) {
            for (String event : colorData.getEvent().getLevels()) {
                Level level = levelMap.get(event);
                if (level != null) {
                    eventLevels.add(level);
                }
            }
            title = colorData.getEvent().getTitle();
        }
        eventTitle = title;

        // Daily levels are fresh Level objects, not taken from levelMap. They are always unlocked
        // and free, and a file name ending in "E" marks one exclusive.
        if (colorData.getDailyFiles() != null && !colorData.getDailyFiles().isEmpty()) {
            Set<String> dates = colorData.getDailyFiles().keySet();

            for (String date : dates) {
                String levelName = colorData.getDailyFiles().get(date);
                if (!TextUtils.isEmpty(levelName)) {
                    Level level = new Level(levelName, getImageExtension(levelName, fileNameFormat));
                    level.setNewToday(false);
                    level.setUnlocked(true);
                    level.setUnlockPrice(0);
                    level.setUnlockType("daily");
                    if (level.getFileName().endsWith("E")) {
                        level.setExclusive(true);
                    }
                    dailyLevels.add(Pair.create(date, level));
                }
            }
        }

        // Sorted by key string in descending order; keys with equal width and field order
        // therefore come out latest first.
        Collections.sort(dailyLevels, (pair1, pair2) -> pair2.first.compareTo(pair1.first));

        // Removal by position depends on the order in which list was filled above; reordering
        // those entries would pull the wrong categories out.
        int lastIndex = list.size() - 1;

        Category jigsaw4x_simpleCategory = list.remove(lastIndex--);
        Category jigsaw4xCategory = list.remove(lastIndex--);
        Category jigsaw_simpleCategory = list.remove(lastIndex--);
        Category jigsawCategory = list.remove(lastIndex--);

        // The jigsaw categories leave the visible list, but their levels remain in levelsList and
        // levelMap.
        categories.remove(jigsaw4x_simpleCategory);
        categories.remove(jigsaw4xCategory);
        categories.remove(jigsaw_simpleCategory);
        categories.remove(jigsawCategory);

        // The jigsaw folder alternates plain and bordered images: index 0 is plain, index 1
        // bordered, index 2 plain, and so on. Each odd index pairs with the even index before it.
        // These levels are forced exclusive.
        List<JigsawLevel> jigsawLev = new ArrayList<>();
        if (jigsawCategory != null && jigsawCategory.getLevels() != null) {
            Level nonBorder = null;
            for (int i = 0; i < jigsawCategory.getLevels().size(); i++) {
                if (i % 2 == 0) {
                    nonBorder = jigsawCategory.getLevels().get(i);
                    nonBorder.setJigsaw(true);
                    nonBorder.setExclusive(true);
                } else {
                    Level withBorder = jigsawCategory.getLevels().get(i);
                    withBorder.setJigsaw(true);
                    withBorder.setExclusive(true);
                    // A pair is kept only when the two file names end in different characters;
                    // names ending in the same character add no puzzle.
                    if (withBorder.getFileName().charAt(withBorder.getFileName().length() - 1) != nonBorder.getFileName().charAt(nonBorder.getFileName().length() - 1)) {
                        jigsawLev.add(new JigsawLevel(withBorder, nonBorder));
                    }
                }
            }
        }

        // Same pairing as above, but these levels are marked non-exclusive.
        if (jigsaw_simpleCategory != null && jigsaw_simpleCategory.getLevels() != null) {
            Level nonBorder = null;
            for (int i = 0; i < jigsaw_simpleCategory.getLevels().size(); i++) {
                if (i % 2 == 0) {
                    nonBorder = jigsaw_simpleCategory.getLevels().get(i);
                    nonBorder.setJigsaw(true);
                    nonBorder.setExclusive(false);
                } else {
                    Level withBorder = jigsaw_simpleCategory.getLevels().get(i);
                    withBorder.setJigsaw(true);
                    withBorder.setExclusive(false);
                    if (withBorder.getFileName().charAt(withBorder.getFileName().length() - 1) != nonBorder.getFileName().charAt(nonBorder.getFileName().length() - 1)) {
                        jigsawLev.add(new JigsawLevel(withBorder, nonBorder));
                    }
                }
            }
        }

        // Four-piece puzzles come in consecutive groups of four, marked exclusive; a JigsawLevel
        // is added only when the fourth item of a group arrives.
        if (jigsaw4xCategory != null && jigsaw4xCategory.getLevels() != null) {
            Level level1 = null;
            Level level2 = null;
            Level level3 = null;
            Level level4 = null;
            for (int i = 0; i < jigsaw4xCategory.getLevels().size(); i++) {
                if (i % 4 == 0) {
                    level1 = jigsaw4xCategory.getLevels().get(i);
                    level1.setJigsaw(true);
                    level1.setExclusive(true);
                } else if (i % 4 == 1) {
                    level2 = jigsaw4xCategory.getLevels().get(i);
                    level2.setJigsaw(true);
                    level2.setExclusive(true);
                } else if (i % 4 == 2) {
                    level3 = jigsaw4xCategory.getLevels().get(i);
                    level3.setJigsaw(true);
                    level3.setExclusive(true);
                } else {
                    level4 = jigsaw4xCategory.getLevels().get(i);
                    level4.setJigsaw(true);
                    level4.setExclusive(true);
                    // Constructor order is fourth, second, third, first. A trailing incomplete
                    // group, such as items 4 and 5 of six, gets its flags but adds no puzzle.
                    jigsawLev.add(new JigsawLevel(level4, level2, level3, level1));
                }
            }
        }

        if (jigsaw4x_simpleCategory != null && jigsaw4x_simpleCategory.getLevels() != null) {
            Level level1 = null;
            Level level2 = null;
            Level level3 = null;
            Level level4 = null;
            for (int i = 0; i < jigsaw4x_simpleCategory.getLevels().size(); i++) {
                if (i % 4 == 0) {
                    level1 = jigsaw4x_simpleCategory.getLevels().get(i);
                    level1.setJigsaw(true);
                    level1.setExclusive(false);
                } else if (i % 4 == 1) {
                    level2 = jigsaw4x_simpleCategory.getLevels().get(i);
                    level2.setJigsaw(true);
                    level2.setExclusive(false);
                } else if (i % 4 == 2) {
                    level3 = jigsaw4x_simpleCategory.getLevels().get(i);
                    level3.setJigsaw(true);
                    level3.setExclusive(false);
                } else {
                    level4 = jigsaw4x_simpleCategory.getLevels().get(i);
                    level4.setJigsaw(true);
                    level4.setExclusive(false);
                    // Same grouping and constructor order as the exclusive four-piece set, with
                    // non-exclusive levels.
                    jigsawLev.add(new JigsawLevel(level4, level2, level3, level1));
                }
            }
        }

        final LevelNameComparator levelNameComparator = new LevelNameComparator();
        // Puzzles from all four sources are merged into one list ordered by their top-left level's
        // name.
        Collections.sort(jigsawLev, (jigsaw1, jigsaw2) -> levelNameComparator.compare(jigsaw1.getTopLeftLevel(), jigsaw2.getTopLeftLevel()));

        // After the four jigsaw removals, "exclusive" is now the last entry of list.
        Category exclusiveCategory = list.remove(list.size() - 1);
        categories.remove(exclusiveCategory);

        // Popular names that do not resolve in the index are skipped.
        if (colorData.getPopularFiles() != null) {
            for (String popularLevel : colorData.getPopularFiles()) {
                Level level = levelMap.get(popularLevel);
                if (level != null) {
                    popularLevels.add(level);
                }
            }
        }

        // Every field is assigned only after all lists are complete, so a reader never sees a
        // half-built list in place.
        this.categories = categories;
        this.levels = levelsList;
        this.newLevels = newLevels;
        this.jigsawLevels = jigsawLev;
        this.eventLevels = eventLevels;
        this.dailyLevels = dailyLevels;

        this.popularLevels = popularLevels;

        // Non-sticky, so only subscribers registered at this moment receive it; this differs from
        // the sticky UpdateDataEvent of fetchRemoteData.
        EventBus.getDefault().post(new DataLoadedEvent());
    }

    /**
     * Decodes gzip and JSON in one pass. Any exception, such as a bad gzip header or malformed
     * JSON, is printed and turned into null. No fields are checked here.
     */
    private ColorData parseGzipColorData(InputStream stream) {
        try (JsonReader reader = new JsonReader(new InputStreamReader(new BufferedInputStream(
                new GZIPInputStream(stream))))) {
            return gson.fromJson(reader, ColorData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses plain JSON and accepts it only when the document and all five of its collections are
     * non-null. Only then does it replace colorData and rebuild. On false the previous catalog
     * stays in place.
     */
    private boolean parseColorData(InputStream stream) {
        ColorData tmpColorData = null;
        try (JsonReader reader = new JsonReader(new InputStreamReader(new BufferedInputStream(stream)))) {
            tmpColorData = gson.fromJson(reader, ColorData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (tmpColorData != null
                && tmpColorData.getNewFiles() != null
                && tmpColorData.getPopularFiles() != null
                && tmpColorData.getCategoryFiles() != null
                && tmpColorData.getExclusiveLocked() != null
                && tmpColorData.getLocked() != null) {
            colorData = tmpColorData;
            buildCatalog();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The cache is tried first; the bundled asset is used only when the cache file is missing,
     * unreadable or fails validation.
     */
    private void loadData() {
        if (!loadFromCache()) {
            loadFromAssets();
        }
    }

    /**
     * The result is ignored. If the asset also fails, the fields keep their previous values, which
     * are null before any build.
     */
    private void loadFromAssets() {
        try {
            parseColorData(App.getInstance().getAssets().open(FILENAME_ASSETS));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the cached file exists, decompresses and passes parseColorData's
     * checks.
     */
    private boolean loadFromCache() {
        File file = new File(App.getInstance().getFilesDir(), FILENAME_GZ);
        if (!file.exists()) {
            return false;
        }

        try (InputStream fileStream = new FileInputStream(file)) {
            // A damaged gzip header throws IOException in the GZIPInputStream constructor, which
            // ends in false below.
            return parseColorData(new GZIPInputStream(fileStream));
        } catch (IOException ignored) {

        }
        return false;
    }

    /**
     * Makes sure the images of a level exist locally, downloading them when needed. When files
     * already exist and the call is in the foreground, the loaded events fire at once. Background
     * calls only fill the cache and post nothing.
     */
    public void ensureLevelFiles(final Level level, boolean isBackground) {
        File rootDir = FilePaths.getFilesSubdir();
        String levelName = level.getFileName();
        String coloredLevelName = level.getFileName();
        String textureLevelName = level.getFileName();

        // The low-resolution preference inserts ".small" before each suffix.
        if (AppPrefs.isLowResVersion()) {
            levelName += ".small";
            coloredLevelName += ".small";
            textureLevelName += ".small";
        }

        // For example, "cats/tiger" with format ".png" in low-res mode gives
        // "cats/tiger.small.png", "cats/tiger.small.colored.png" and
        // "cats/tiger.small.texture.jpg".
        levelName += level.getFormat();
        coloredLevelName += ".colored" + level.getFormat();
        textureLevelName += ".texture.jpg";

        final File fileBw = new File(rootDir, levelName);

        final File fileColored = new File(rootDir, coloredLevelName);

        final File fileTexture = new File(rootDir, textureLevelName);

        // Exclusive levels need a texture as well. If any required file is missing, every required
        // file is downloaded again, including ones already present.
        if (level.isExclusive()) {
            if (!fileBw.exists() || !fileColored.exists() || !fileTexture.exists()) {
                downloadBwFile(rootDir, levelName, fileBw, isBackground);
                downloadColorFile(rootDir, coloredLevelName, fileColored, isBackground);
                downloadTextureFile(rootDir, textureLevelName, fileTexture, isBackground);
            } else {
                if (!isBackground) {
                    EventBus.getDefault().post(new BwLevelLoadedEvent(fileBw));
                    EventBus.getDefault().post(new ColorLevelLoadedEvent(fileColored));
                    EventBus.getDefault().post(new TextureLevelLoadedEvent(fileTexture));
                }
            }
        } else {
            // Non-exclusive levels need only the black-and-white and colored images.
            if (!fileBw.exists() || !fileColored.exists()) {
                downloadBwFile(rootDir, levelName, fileBw, isBackground);
                downloadColorFile(rootDir, coloredLevelName, fileColored, isBackground);
            } else {
                if (!isBackground) {
                    EventBus.getDefault().post(new BwLevelLoadedEvent(fileBw));
                    EventBus.getDefault().post(new ColorLevelLoadedEvent(fileColored));
                }
            }
        }
    }

    /**
     * Always starts at MAIN_URL_BUNNY; downloadBwFileFromUrl performs the single fallback.
     */
    private void downloadBwFile(final File rootDir, String levelName, final File fileBw, final boolean isInBackground) {
        downloadBwFileFromUrl(MAIN_URL_BUNNY, rootDir, levelName, fileBw, isInBackground);
    }

    private void downloadBwFileFromUrl(final String MAIN_URL, final File rootDir,
                                       final String levelName, final File fileBw, final boolean isInBackground) {

        // The file is saved in rootDir under levelName, which can contain a subfolder taken from
        // the level's file name.
        PRDownloader.download(ServerUrl.of(MAIN_URL) + levelName, rootDir.getAbsolutePath(), levelName)
                .build()
                .setOnProgressListener(progress -> postBwDownloadProgress(isInBackground, progress))
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Background downloads finish silently; only foreground requests announce
                        // the file.
                        if (!isInBackground) {
                            EventBus.getDefault().post(new BwLevelLoadedEvent(fileBw));
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // There is a single fallback. A failure on MAIN_URL_BUNNY retries once on
                        // MAIN_URL_AMAZON, and a failure there ends the chain. LevelFailedEvent
                        // is raised only for foreground requests.
                        if (MAIN_URL.equals(MAIN_URL_BUNNY)) {
                            downloadBwFileFromUrl(MAIN_URL_AMAZON, rootDir, levelName, fileBw, isInBackground);
                        } else if (!isInBackground) {
                            EventBus.getDefault().post(new LevelFailedEvent());
                        }
                    }
                });
    }

    private void downloadColorFile(final File rootDir, String coloredLevelName, final File fileColored, final boolean isInBackground) {
        downloadColorFileFromUrl(MAIN_URL_BUNNY, rootDir, coloredLevelName, fileColored, isInBackground);
    }

    /**
     * Colored-image counterpart of downloadBwFileFromUrl, with the same retry and event rules,
     * posting ColorLevelLoadedEvent on success.
     */
    private void downloadColorFileFromUrl(final String MAIN_URL, final File rootDir,
                                          final String coloredLevelName, final File fileColored, final boolean isInBackground) {
        PRDownloader.download(ServerUrl.of(MAIN_URL) + coloredLevelName, rootDir.getAbsolutePath(), coloredLevelName)
                .build()
                .setOnProgressListener(progress -> postColorDownloadProgress(isInBackground, progress))
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (!isInBackground) {
                            EventBus.getDefault().post(new ColorLevelLoadedEvent(fileColored));
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        if (MAIN_URL.equals(MAIN_URL_BUNNY)) {
                            downloadColorFileFromUrl(MAIN_URL_AMAZON, rootDir, coloredLevelName, fileColored, isInBackground);
                        } else if (!isInBackground) {
                            EventBus.getDefault().post(new LevelFailedEvent());
                        }
                    }
                });
    }

    private void downloadTextureFile(final File rootDir, final String textureLevelName, final File fileTexture, final boolean isInBackground) {

        downloadTextureFileFromUrl(MAIN_URL_BUNNY, rootDir, textureLevelName, fileTexture, isInBackground);
    }

    private void downloadTextureFileFromUrl(final String MAIN_URL, final File rootDir,
                                            final String textureLevelName, final File fileTexture, final boolean isInBackground) {

        // The texture file name always ends in .texture.jpg, whatever the level's own format.
        PRDownloader.download(ServerUrl.of(MAIN_URL) + textureLevelName, rootDir.getAbsolutePath(), textureLevelName)
                .build()
                .setOnProgressListener(progress -> postTextureDownloadProgress(isInBackground, progress))
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (!isInBackground) {
                            EventBus.getDefault().post(new TextureLevelLoadedEvent(fileTexture));
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        if (MAIN_URL.equals(MAIN_URL_BUNNY)) {
                            downloadTextureFileFromUrl(MAIN_URL_AMAZON, rootDir, textureLevelName, fileTexture, isInBackground);
                        } else if (!isInBackground) {
                            EventBus.getDefault().post(new LevelFailedEvent());
                        }
                    }
                });
    }

    /**
     * Removes the files of every catalog level. getColorData runs first so levels is loaded before
     * it is copied.
     */
    public void deleteAllLevelFiles() {
        getColorData();
        // Iterates a snapshot, so a rebuild that replaces the levels field mid-loop does not
        // affect this pass.
        List<Level> levels = new ArrayList<>(this.levels);
        for (Level tmpLevel : levels) {
            deleteLevelAndPreview(tmpLevel);
        }
    }

    /**
     * Cache images in both sizes are always removed. Drawing and preview files are removed only
     * when LevelProgressManager allows it.
     */
    private void deleteLevelAndPreview(Level level) {
        deleteLevelCacheFiles(level, true);
        deleteLevelCacheFiles(level, false);

        // delete drawing and preview files when the progress manager allows it
        if (LevelProgressManager.getInstance().canDeleteFiles(level)) {
            FilePaths.getFileInFilesDir(level.getFileName()).delete();
            // Only the last path segment names the image files; for "cats/tiger" the files
            // images/tiger and images/tiger.png are removed.
            String[] separatedPath = level.getFileName().split("/");
            String name = separatedPath[separatedPath.length - 1];

            File appDir = FilePaths.getImagesDir();
            new File(appDir, name).delete();
            new File(appDir, name + ".png").delete();
        }
    }

    /**
     * Removes cached images in both sizes and the drawing file in the files dir, but not the
     * preview images, and without asking LevelProgressManager.
     */
    public void deleteLevelData(Level level) {
        deleteLevelCacheFiles(level, true);
        deleteLevelCacheFiles(level, false);
        FilePaths.getFileInFilesDir(level.getFileName()).delete();
    }

    /**
     * Builds the same three names as ensureLevelFiles for the given size, independent of the
     * current low-res preference. A missing file just makes delete return false, which is ignored.
     */
    private void deleteLevelCacheFiles(Level level, boolean isSmall) {
        File rootDir = FilePaths.getFilesSubdir();
        String levelName = level.getFileName();
        String coloredLevelName = level.getFileName();
        String textureLevelName = level.getFileName();

        if (isSmall) {
            levelName += ".small";
            coloredLevelName += ".small";
            textureLevelName += ".small";
        }

        levelName += level.getFormat();
        coloredLevelName += ".colored" + level.getFormat();
        textureLevelName += ".texture.jpg";

        File fileBw = new File(rootDir, levelName);

        File fileColored = new File(rootDir, coloredLevelName);

        File fileTexture = new File(rootDir, textureLevelName);

        fileBw.delete();
        fileColored.delete();
        fileTexture.delete();
    }

    /**
     * Full reset: every level's cache, drawing and preview files go, with no canDeleteFiles check.
     * Progress and all shared preferences are cleared after that.
     */
    public void clearAllData() {
        getColorData();
        List<Level> levels = new ArrayList<>(this.levels);
        for (Level tmpLevel : levels) {
            deleteLevelCacheFiles(tmpLevel, true);
            deleteLevelCacheFiles(tmpLevel, false);

            FilePaths.getFileInFilesDir(tmpLevel.getFileName()).delete();

            String[] separatedPath = tmpLevel.getFileName().split("/");
            String name = separatedPath[separatedPath.length - 1];

            File appDir = FilePaths.getImagesDir();
            new File(appDir, name).delete();
            new File(appDir, name + ".png").delete();
        }

        LevelProgressManager.getInstance().clearAll();

        SharedPreferences preferences = App.getInstance().getPreferences();
        // commit writes synchronously, so the preferences are empty before AppPrefs.reset runs.
        preferences.edit().clear().commit();

        AppPrefs.reset();
    }

    /**
     * Copies with a 10 KiB buffer. IO errors are printed and swallowed, so callers get no failure
     * signal.
     */
    private static void copyStreamToFile(InputStream in, File dst) {
        try {
            try (OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[10 * 1024];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns ".webp" only when the name after the last slash is at least 23 characters, its first
     * 23 parse as FILE_DATE_FORMAT, and they sort at or after START_WEBP_TIME. Otherwise it
     * returns ".png"; for example "cats/tiger" is too short and stays ".png".
     */
    private String getImageExtension(String fileName, DateFormat fileNameFormat) {
        // With no slash, lastIndexOf returns -1, so the whole name is used.
        String fileDate = fileName.substring(fileName.lastIndexOf("/") + 1);
        String ext = ".png";
        if (fileDate.length() >= 23) {
            if (fileDate.length() > 23) {
                fileDate = fileDate.substring(0, 23);
            }
            try {
                fileNameFormat.parse(fileDate);
                if (fileDate.compareTo(START_WEBP_TIME) >= 0) {
                    ext = ".webp";
                }
            } catch (ParseException e) {
                // names without a date prefix keep the png extension
            }
        }
        return ext;
    }

    public static AmazonApi getInstance() {
        return instance;
    }

    /**
     * Lazily loads from cache or assets. This can still return null if neither source passes
     * validation.
     */
    public List<Category> getCategories() {
        if (categories == null) {
            loadData();
        }
        return categories;
    }

    /**
     * Returns catalog levels whose file names appear in the started-level database, kept in
     * catalog order. It is empty when nothing has been started.
     */
    public List<Level> getSavedLevels() {
        if (levels == null || colorData == null) {
            loadData();
        }

        List<Level> levels = new ArrayList<>();

        List<String> list = AppDatabase.getInstance().startedLevelDao().getFilenames();

        if (list != null && !list.isEmpty()) {
            Set<String> savedLevelNames = new HashSet<>(list);
            // Iterates a copy of the current list rather than the field itself.
            List<Level> levelsCopy = new LinkedList<>(this.levels);
            for (Level level : levelsCopy) {
                if (savedLevelNames.contains(level.getFileName())) {
                    levels.add(level);
                }
            }
        }
        return levels;
    }

    public List<JigsawLevel> getJigsawLevels() {
        if (jigsawLevels == null) {
            loadData();
        }

        return jigsawLevels;
    }

    /**
     * Caps the result at the feature-flag count.
     */
    public List<Level> getNewLevels() {
        if (newLevels == null) {
            loadData();
        }

        if (newLevels.size() > FeatureFlags.get().getNewImagesCount()) {
            // The shortened subList view replaces the field, so later calls keep the cut even if
            // the flag grows; for example 25 new levels with a flag of 12 leave 12 for good, until
            // the next rebuild.
            newLevels = newLevels.subList(0, FeatureFlags.get().getNewImagesCount());
        }

        return newLevels;
    }

    public List<Level> getPopularLevels() {
        if (popularLevels == null) {
            loadData();
        }

        return popularLevels;
    }

    public List<Pair<String, Level>> getDailyLevels() {
        if (dailyLevels == null) {
            loadData();
        }
        return dailyLevels;
    }

    public ColorData getColorData() {
        if (colorData == null) {
            loadData();
        }
        return colorData;
    }

    public List<Level> getEventLevels() {
        if (eventLevels == null) {
            loadData();
        }
        return eventLevels;
    }

    public String getEventTitle() {
        // Checks eventLevels because buildCatalog sets eventTitle in the same pass.
        if (eventLevels == null) {
            loadData();
        }
        return eventTitle;
    }

    /**
     * The fraction is currentBytes divided by totalBytes as float. A totalBytes of 0 yields NaN or
     * Infinity rather than an exception, and background downloads post nothing.
     */
    private static void postBwDownloadProgress(boolean isInBackground, Progress progress) {
        if (!isInBackground) {
            EventBus.getDefault().post(new BwLevelProgressEvent((float) progress.currentBytes / progress.totalBytes));
        }
    }

    private static void postColorDownloadProgress(boolean isInBackground, Progress progress) {
        if (!isInBackground) {
            EventBus.getDefault().post(new ColorLevelProgressEvent((float) progress.currentBytes / progress.totalBytes));
        }
    }

    private static void postTextureDownloadProgress(boolean isInBackground, Progress progress) {
        if (!isInBackground) {
            EventBus.getDefault().post(new TextureLevelProgressEvent((float) progress.currentBytes / progress.totalBytes));
        }
    }
}
