/*
 * startLoader runs loadApps and then loadWorkspace on the caller's thread, and binds copies of
 * both lists to the weakly held Callbacks. loadApps also hands the installed activities to
 * InstalledAppsTracker, whose add and remove events edit the favorites table and rerun startLoader
 * once a first load has finished. The table keeps desktop items by screen and cell, and folder
 * contents by the folder's row id as container and by rank. The default desktop is written only
 * into an empty table, and it is built from the app list, so apps must load first.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.launcher3.AppInfo;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.mc.activities.MCBoostActivity;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher's model: the installed apps, from the package manager, and the desktop's
 * shortcuts and folders, from the workspace database (made on first start with a tools folder
 * and the installed apps). It binds both to its callbacks, the Launcher, and follows installs and
 * removals.
 */
public class WorkspaceAdder {

    /** What the model binds its lists to. */
    public interface Callbacks {
        /** The desktop's shortcuts and folders (folders with their contents, by rank). */
        void bindWorkspace(ArrayList<ItemInfo> items);

        /** The installed apps, by title. */
        void bindAllApps(ArrayList<AppInfo> apps);
    }

    /**
     * Desktop items and folder contents share this one table; a row's container tells whether it
     * stands on the desktop or in the folder with that _id.
     */
    private static final String TABLE = "favorites";
    /**
     * Handed to the tracker as its preferences name.
     */
    private static final String PREFS_NAME = "installed_apps";

    private final Context context;
    private final DbHelper dbHelper;
    private final IconCache iconCache;
    private final InstalledAppsTracker tracker;
    /**
     * Sorted by title after each load; getApps returns this list itself, which the next load
     * clears and refills.
     */
    private final ArrayList<AppInfo> apps = new ArrayList<>();
    private final ArrayList<ItemInfo> workspaceItems = new ArrayList<>();
    /**
     * Weak, so the model does not keep its callbacks alive; until initialize is called it holds
     * null and binding is skipped.
     */
    private WeakReference<Callbacks> callbacks = new WeakReference<>(null);
    private boolean loaded;
    /**
     * loaded turns true after the first full load; loading is true while startLoader runs, so
     * packages added during a load do not start a nested load.
     */
    private boolean loading;

    public WorkspaceAdder(Context context, IconCache iconCache) {
        // Only the application context is kept, so no activity is held for the model's lifetime.
        this.context = context.getApplicationContext();
        this.iconCache = iconCache;
        dbHelper = new DbHelper(this.context);
        tracker = new InstalledAppsTracker(this.context);
        // From here on the tracker hears package changes, and its handlers call back into this
        // model's table and loader.
        ActivityInfoProvider.getInstance(this.context).addPackageChangeListener(tracker);
    }

    public void initialize(Callbacks callbacks) {
        this.callbacks = new WeakReference<>(callbacks);
    }

    public Callbacks getCallback() {
        return callbacks.get();
    }

    public ArrayList<AppInfo> getApps() {
        return apps;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Loads the apps and the desktop on the calling thread, then binds them. */
    public void startLoader() {
        loading = true;
        // Apps load first because an empty table makes loadWorkspace write the default desktop
        // from this app list.
        loadApps();
        loadWorkspace();
        loading = false;
        loaded = true;
        Callbacks cb = callbacks.get();
        if (cb != null) {
            // Copies are bound, so a later reload that clears the model's lists leaves what the
            // callbacks hold unchanged.
            cb.bindWorkspace(new ArrayList<>(workspaceItems));
            cb.bindAllApps(new ArrayList<>(apps));
        }
    }

    private void loadApps() {
        apps.clear();
        UserHandleCompat user = UserHandleCompat.myUserHandle();
        List<ActivityInfoCompat> activities = ActivityInfoProvider.getInstance(context).getActivityList(null, user);
        for (ActivityInfoCompat activity : activities) {
            AppInfo app = new AppInfo();
            app.user = user;
            app.componentName = activity.getComponentName();
            app.intent = AppInfo.makeLaunchIntent(app.componentName);
            iconCache.getTitleAndIcon(app, activity, false);
            apps.add(app);
        }
        // String.valueOf turns a null title into the text null instead of throwing; otherwise
        // titles "b" and "A" sort as A, b, ignoring case.
        Collections.sort(apps, (a, b) -> String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title)));
        // Runs after sorting and while loading is true, so a package add reported from here edits
        // the table without a reload, and loadWorkspace then reads that row.
        tracker.processInstalledApps(activities, user);
    }

    private void loadWorkspace() {
        workspaceItems.clear();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only an empty table gets the default desktop, so it is written on the first start, or
        // again after every row has been deleted.
        if (count(db) == 0) {
            createDefaultWorkspace();
        }
        HashMap<Long, FolderInfo> folders = new HashMap<>();
        ArrayList<ShortcutItemInfo> folderItems = new ArrayList<>();
        // Ordering by container then rank lets each folder's contents be appended below in rank
        // order.
        try (Cursor c = db.query(TABLE, null, null, null, null, null, "container, rank")) {
            while (c.moveToNext()) {
                ItemInfo item;
                // The row's itemType picks the model class; anything that is neither a folder nor
                // the weather clock is read as a shortcut.
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                if (itemType == ItemInfo.ITEM_TYPE_FOLDER) {
                    item = new FolderInfo();
                } else if (itemType == WeatherClockWidgetInfo.ITEM_TYPE) {
                    item = new WeatherClockWidgetInfo();
                } else {
                    ShortcutItemInfo shortcut = new ShortcutItemInfo();
                    try {
                        shortcut.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                    } catch (URISyntaxException e) {
                        // A row whose intent can't be parsed is skipped: it stays in the table but
                        // is not shown.
                        continue;
                    }
                    item = shortcut;
                }
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.title = c.getString(c.getColumnIndexOrThrow("title"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screenId = c.getLong(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.rank = c.getInt(c.getColumnIndexOrThrow("rank"));
                // Folders and desktop items go to the workspace list; any other row is a folder's
                // content, kept aside until every folder row has been read.
                if (item instanceof FolderInfo) {
                    folders.put(item.id, (FolderInfo) item);
                    workspaceItems.add(item);
                } else if (item.container == ItemInfo.CONTAINER_DESKTOP) {
                    workspaceItems.add(item);
                } else {
                    folderItems.add((ShortcutItemInfo) item);
                }
            }
        }
        for (ShortcutItemInfo item : folderItems) {
            FolderInfo folder = folders.get(item.container);
            // Contents whose folder is not found are left out of the model, though their rows stay
            // in the table.
            if (folder != null) {
                folder.contents.add(item);
            }
        }
    }

    /** The weather clock on the first row, a tools folder, then each installed app on the next free cell. */
    private void createDefaultWorkspace() {
        // The clock takes cell (0,0) of screen 0 and the tools folder cell (0,1), the start of the
        // second row.
        addItemToDatabase(new WeatherClockWidgetInfo(), ItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        FolderInfo tools = new FolderInfo();
        tools.title = context.getString(R.string.folder_tools);
        // The folder is saved before its contents because addItemToDatabase sets tools.id, which
        // each addToFolder uses as the container.
        addItemToDatabase(tools, ItemInfo.CONTAINER_DESKTOP, 0, 0, 1);
        addToFolder(KikaWidgetItem.BATTERY.makeShortcut(context, context.getString(R.string.mc_battery_title)), tools, 0);
        addToFolder(KikaWidgetItem.JUNK_CLEANER.makeShortcut(context, context.getString(R.string.mc_cleaner_title)), tools, 1);
        addToFolder(KikaWidgetItem.CPU_COOLER.makeShortcut(context, context.getString(R.string.mc_cooler_title)), tools, 2);
        ShortcutItemInfo boost = new ShortcutItemInfo();
        boost.title = context.getString(R.string.mc_boost_title);
        boost.intent = new Intent(context, MCBoostActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addToFolder(boost, tools, 3);
        addToFolder(KikaWidgetItem.GAME_CENTER.makeShortcut(context, context.getString(R.string.game_center_title)), tools, 4);
        addToFolder(KikaWidgetItem.LUCKY_BOX.makeShortcut(context, context.getString(R.string.lucky_box_title)), tools, 5);

        // Cells are counted across rows and screens; with 4 columns, cell 5 is cellX 1, cellY 1,
        // just right of the tools folder, so the first row stays the clock's.
        int cell = DeviceProfile.NUM_COLUMNS + 1;
        for (AppInfo app : apps) {
            addToNextCell(app.makeShortcut(), cell++);
        }
    }

    private void addToFolder(ShortcutItemInfo item, FolderInfo folder, int rank) {
        item.rank = rank;
        // Ranks fill the folder grid row by row: with 4 folder columns, rank 5 lands at cellX 1,
        // cellY 1.
        addItemToDatabase(item, folder.id, 0, rank % DeviceProfile.NUM_FOLDER_COLUMNS, rank / DeviceProfile.NUM_FOLDER_COLUMNS);
    }

    private void addToNextCell(ShortcutItemInfo item, int cell) {
        // Turns a running cell number into screen, column and row: with 4 columns and 5 rows (20
        // per screen), cell 23 is screen 1, cellX 3, cellY 0.
        int perScreen = DeviceProfile.NUM_COLUMNS * DeviceProfile.NUM_ROWS;
        int onScreen = cell % perScreen;
        addItemToDatabase(item, ItemInfo.CONTAINER_DESKTOP, cell / perScreen,
                onScreen % DeviceProfile.NUM_COLUMNS, onScreen / DeviceProfile.NUM_COLUMNS);
    }

    /** Puts an app shortcut on the first free cell after the desktop's items. */
    private void addToDesktop(ShortcutItemInfo item) {
        int perScreen = DeviceProfile.NUM_COLUMNS * DeviceProfile.NUM_ROWS;
        int last = -1;
        try (Cursor c = dbHelper.getReadableDatabase().query(TABLE, new String[]{"screen", "cellX", "cellY"},
                "container = ?", new String[]{String.valueOf(ItemInfo.CONTAINER_DESKTOP)}, null, null, null)) {
            while (c.moveToNext()) {
                // Each desktop item's place becomes the same running number that addToNextCell
                // reads: screen 0, cellX 2, cellY 1 with 4 columns is 6, so the new item goes to
                // cell 7. An empty desktop gives cell 0, and free cells before the last one are
                // not reused.
                last = Math.max(last, c.getInt(0) * perScreen + c.getInt(2) * DeviceProfile.NUM_COLUMNS + c.getInt(1));
            }
        }
        addToNextCell(item, last + 1);
    }

    private static int count(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            // An empty result cursor counts as zero rows.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Saves a new item in container (a folder's id or the desktop) and gives it its id. */
    public void addItemToDatabase(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = values(item);
        // A null title is stored as SQL NULL; any other title is stored as plain text, dropping
        // styling.
        values.put("title", item.title == null ? null : item.title.toString());
        values.put("itemType", item.itemType);
        if (item instanceof ShortcutItemInfo) {
            // Only shortcuts carry an intent, stored as a URI string that loadWorkspace and
            // deletePackageItems parse back with Intent.parseUri.
            values.put("intent", ((ShortcutItemInfo) item).intent.toUri(0));
        }
        // insert returns the new row id, or -1 on failure, and that value becomes item.id, which a
        // folder's contents use as their container.
        item.id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** Moves an item to a new place and saves it there. */
    public static void moveItemInDatabase(Context context, ItemInfo item, long container, long screenId, int cellX, int cellY) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        // Being static, this reaches the table through the shared LauncherAppState's model; only
        // place and rank are rewritten, not title, type or intent.
        LauncherAppState.getInstance().getWorkspaceAdder().dbHelper.getWritableDatabase()
                .update(TABLE, values(item), "_id = ?", new String[]{String.valueOf(item.id)});
    }

    public void deleteItemFromDatabase(ItemInfo item) {
        // Only the item's own row is removed; for a folder, rows that name it as container stay in
        // the table and are no longer loaded.
        dbHelper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(item.id)});
    }

    /**
     * The place columns shared by inserts and moves; title, type and intent are added only on
     * insert.
     */
    private static ContentValues values(ItemInfo item) {
        ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("screen", item.screenId);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("rank", item.rank);
        return values;
    }

    /** Deletes the shortcuts of a package, wherever they stand. */
    private void deletePackageItems(String packageName) {
        ArrayList<Long> ids = new ArrayList<>();
        // Every row with an intent is parsed, since the package is inside the stored URI string
        // and is not matched in SQL.
        try (Cursor c = dbHelper.getReadableDatabase().query(TABLE, new String[]{"_id", "intent"},
                "intent IS NOT NULL", null, null, null, null)) {
            while (c.moveToNext()) {
                try {
                    ComponentName component = Intent.parseUri(c.getString(1), 0).getComponent();
                    // Rows whose intent has no component, or can't be parsed, are kept.
                    if (component != null && component.getPackageName().equals(packageName)) {
                        ids.add(c.getLong(0));
                    }
                } catch (URISyntaxException ignored) {
                }
            }
        }
        // Ids are gathered first and deleted after the cursor is closed, so rows are not removed
        // while the query is still being read.
        for (long id : ids) {
            dbHelper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** Newly installed apps go to the desktop; removed apps leave it and their folders. */
    private class InstalledAppsTracker extends UserPackageTracker {
        InstalledAppsTracker(Context context) {
            super(context, PREFS_NAME);
        }

        @Override
        protected void onPackagesAdded(List<TimedPackage> packages, UserHandleCompat user, boolean checkNew) {
            // The first record of the installed apps finds nothing new: the default desktop has them.
            if (!checkNew) {
                return;
            }
            // Each new package becomes a shortcut on the next free desktop cell, in the order the
            // tracker lists them.
            for (TimedPackage item : packages) {
                AppInfo app = new AppInfo();
                app.componentName = item.info.getComponentName();
                app.title = item.info.getLabel();
                addToDesktop(app.makeShortcut());
            }
            // A reload follows only after the first load and when none is running; an add reported
            // during startLoader is read by that same load's loadWorkspace.
            if (loaded && !loading) {
                startLoader();
            }
        }

        @Override
        protected void onPackageRemoved(String packageName, UserHandleCompat user) {
            // The rows and the cached icon go first, so a reload rebuilds both lists without the
            // package; before the first load nothing is rebound.
            deletePackageItems(packageName);
            iconCache.remove(packageName);
            if (loaded) {
                startLoader();
            }
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Version 1 with an empty onUpgrade: onCreate is the only place the schema is made.
            super(new ThemedContextWrapper(context), "launcher.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A folder's _id is the container value of its contents, and rank orders the rows
            // within a container.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, intent TEXT, "
                    + "container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, rank INTEGER, itemType INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
