package com.zaldemex.talkie.DB.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs of the talk database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * TalkieOpenHelper migrates from version 1, so the current schema is 2.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ApplyU2uMsgEntityDao.createTable(db, ifNotExists);
        GroupEntityDao.createTable(db, ifNotExists);
        GroupMemberEntityDao.createTable(db, ifNotExists);
        GroupMsgHistoryEntityDao.createTable(db, ifNotExists);
        PublicChCategoryBaseEntityDao.createTable(db, ifNotExists);
        RecentGroupEntityDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ApplyU2uMsgEntityDao.dropTable(db, ifExists);
        GroupEntityDao.dropTable(db, ifExists);
        GroupMemberEntityDao.dropTable(db, ifExists);
        GroupMsgHistoryEntityDao.dropTable(db, ifExists);
        PublicChCategoryBaseEntityDao.dropTable(db, ifExists);
        RecentGroupEntityDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ApplyU2uMsgEntityDao.class);
        registerDaoClass(GroupEntityDao.class);
        registerDaoClass(GroupMemberEntityDao.class);
        registerDaoClass(GroupMsgHistoryEntityDao.class);
        registerDaoClass(PublicChCategoryBaseEntityDao.class);
        registerDaoClass(RecentGroupEntityDao.class);
        registerDaoClass(UserEntityDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)};
     * upgrades are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
