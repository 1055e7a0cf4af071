/*
 * Opens the app's greenDAO database and, on a schema version upgrade, brings an older file
 * forward. It runs every migration step from the file's old version up to the newest, relying on
 * the intentional fall-through in onUpgrade.
 */
package com.zaldemex.beebird.DB;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.beebird.DB.dao.BindDeviceEntityDao;
import com.zaldemex.beebird.DB.dao.ConfigChannelEntityDao;
import com.zaldemex.beebird.DB.dao.ConfigFileEntityDao;
import com.zaldemex.beebird.DB.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class AppOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = AppOpenHelper.class.getSimpleName();

    public AppOpenHelper(Context context, String name) {
        super(context, name);
    }

    public AppOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion);
        // Each step falls through so that all later migrations are applied as well
        switch (oldVersion) {
            // From version 1, the bind-device table is dropped and recreated, so its rows are
            // lost, and the config tables are created.
            case 1:
                BindDeviceEntityDao.dropTable(db, true);
                BindDeviceEntityDao.createTable(db, false);
                ConfigFileEntityDao.createTable(db, false);
                ConfigChannelEntityDao.createTable(db, false);
            // From version 2, the bind-device table is dropped and recreated again, losing its
            // rows.
            case 2:
                BindDeviceEntityDao.dropTable(db, true);
                BindDeviceEntityDao.createTable(db, false);
            case 3:
                // A failing statement is printed and skipped, so the later migration steps still
                // run. If the first rename fails, the second is skipped too, because both share
                // one try block.
                try {
                    db.execSQL("ALTER TABLE A108_CONFIG_FILE_ENTITY RENAME TO CONFIG_FILE_ENTITY");
                    db.execSQL("ALTER TABLE A108_CONFIG_CHANNEL_ENTITY RENAME TO CONFIG_CHANNEL_ENTITY");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 4:
                try {
                    // Shifts every stored CHANNEL_SEQ up by one. A row with 0 becomes 1.
                    db.execSQL("UPDATE CONFIG_CHANNEL_ENTITY SET CHANNEL_SEQ = CHANNEL_SEQ + 1");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 5:
                try {
                    // Existing rows get CHANNEL_TYPE 1, FROM_TYPE 8 and a null CHANNEL_NAME. A
                    // failing ALTER skips the statements after it in this try block.
                    db.execSQL("ALTER TABLE CONFIG_CHANNEL_ENTITY ADD \"CHANNEL_TYPE\" INTEGER NOT NULL DEFAULT 1");
                    db.execSQL("ALTER TABLE CONFIG_CHANNEL_ENTITY ADD \"CHANNEL_NAME\" TEXT");
                    db.execSQL("ALTER TABLE CONFIG_FILE_ENTITY ADD \"FROM_TYPE\" INTEGER NOT NULL DEFAULT 8");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            // Old versions outside 1 to 5 get no migration.
            default:
                break;
        }
    }
}
