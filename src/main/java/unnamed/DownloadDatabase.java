/*
 * Stores and looks up download records keyed by local file path in an SQLite database, through one
 * lazily created instance shared by the process. The database is opened in the private constructor
 * with the config held in dbConfig, and each query method then works on that handle. Every data
 * method catches DatabaseException, logs it and returns a fallback value instead of throwing, so
 * callers must check those values.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.common.update.db.model.DownloadModel;

public class DownloadDatabase {
    private static final String TAG = DownloadDatabase.class.getName();
    /**
     * Marked volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile DownloadDatabase instance = null;
    private final  Database db;

    /**
     * Schema version 1; write-ahead logging is switched on each time the database opens, and an
     * upgrade only logs the two versions without migrating anything.
     */
    private final Database.Config dbConfig = new Database.Config()
            .setVersion( 1)
            .setName("teddy_update.db")
            .setOpenListener(new Database.OpenListener() {
                @Override
                public void onOpened(Database db) {
                    db.getSQLiteDatabase().enableWriteAheadLogging();
                }
            })
            .setUpgradeListener(new Database.UpgradeListener() {
                @Override
                public void onUpgrade(Database db, int oldVersion, int newVersion) {
                    UpdateLog.debug(TAG, "teddy_update.db oldVersion = " + oldVersion + ", newVersion = "
                            + newVersion);
                }
            });

    private DownloadDatabase() {
        db = createDb(dbConfig);
    }


    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from each opening a database.
     */
    public static DownloadDatabase getInstance() {
        if (instance == null) {
            synchronized (DownloadDatabase.class) {
                if (instance == null) {
                    instance = new DownloadDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Save download item to db
     *
     * @param path local path
     * @param link source link
     */
    public void saveDownload(String path, String link) {
        try {
            DownloadModel downloadModel = new DownloadModel();
            downloadModel.setLink(link);
            downloadModel.setPath(path);
            // A new row is inserted only if no stored record for this path has a non-empty path,
            // so saving the same path twice keeps the first link. If the lookup fails, findByPath
            // returns null and the insert still goes ahead.
            DownloadModel model = findByPath(path);
            if (model == null || TextUtils.isEmpty(model.getPath())) {
                db.save(downloadModel);
            }
        } catch (DatabaseException ex) {
            UpdateLog.error(TAG, "exception", ex);
        }
    }

    /**
     * find download item from db
     *
     * @param path local path
     */
    public DownloadModel findByPath(String path) {
        try {
            DownloadModel downloadItem = db.findFirst(DownloadModel.class, WhereClause.of
                    ("path", "=", path));
            return downloadItem;
        } catch (DatabaseException ex) {
            UpdateLog.error(TAG, "exception", ex);
            // Null means either no matching row or a failed query; callers cannot tell these
            // apart.
            return null;
        }
    }

    /**
     * Count download items by path
     */
    public int countByPath(String path) {
        try {
            int downloadItem = db.count(DownloadModel.class,
                    WhereClause.of("path", "=", path));
            return downloadItem;
        } catch (DatabaseException ex) {
            UpdateLog.error(TAG, "exception", ex);
            // Integer.MIN_VALUE marks failure, which keeps it distinct from a real count of 0.
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Delete download items by path
     */
    public int deleteByPath(String path) {
        try {
            return db.delete(DownloadModel.class, WhereClause.of("path", "=", path));
        } catch (DatabaseException ex) {
            UpdateLog.error(TAG, "exception", ex);
            // Failure returns 0, the same as deleting nothing.
            return 0;
        }
    }

    /**
     * Called from the constructor to open the handle from the given config.
     */
    public Database createDb(Database.Config config) {
        return DatabaseFactory.open(config);
    }
}
