/*
 * Opens the per-account database through greenDAO's generated DaoMaster.OpenHelper and adds a
 * schema upgrade step. onUpgrade logs the versions and acts only when the old version is 1: it
 * adds three columns to GROUP_ENTITY, then creates the public channel category table. Other old
 * versions leave the schema unchanged.
 */
package com.zaldemex.talkie.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.talkie.DB.dao.DaoMaster;
import com.zaldemex.talkie.DB.dao.PublicChCategoryBaseEntityDao;

import org.greenrobot.greendao.database.Database;

public class TalkieOpenHelper extends DaoMaster.OpenHelper {

    private static final String TAG = TalkieOpenHelper.class.getSimpleName();

    public TalkieOpenHelper(Context context, String name) {
        super(context, name);
    }

    public TalkieOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 从版本1升级时为GROUP_ENTITY新增列，并创建公共频道分类表
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.i(TAG,"Upgrading schema from version " + oldVersion + " to " + newVersion);
        // Each case ends in break, so upgrading from 1 runs only these steps, whatever newVersion
        // is.
        switch (oldVersion) {
        case 1:
            db.execSQL("ALTER TABLE GROUP_ENTITY ADD \"GROUP_AVATAR\" TEXT");
            // NOT NULL needs a DEFAULT when a column is added to a table that has rows; existing
            // groups get 0.
            db.execSQL("ALTER TABLE GROUP_ENTITY ADD \"JOIN_MODE\" INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE GROUP_ENTITY ADD \"CATEGORY_ID\" INTEGER NOT NULL DEFAULT 0");
            // The false argument is greenDAO's ifNotExists flag, so this fails if the table
            // already exists.
            PublicChCategoryBaseEntityDao.createTable(db, false);
            break;
        default:
            break;
        }
    }
}
