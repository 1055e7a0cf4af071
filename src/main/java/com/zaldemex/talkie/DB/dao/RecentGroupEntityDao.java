package com.zaldemex.talkie.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaldemex.talkie.DB.entity.RecentGroupEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECENT_GROUP_ENTITY".
 */
public class RecentGroupEntityDao extends AbstractDao<RecentGroupEntity, Long> {

    public static final String TABLENAME = "RECENT_GROUP_ENTITY";

    /**
     * Properties of entity RecentGroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property ThirdGid = new Property(2, String.class, "thirdGid", false, "THIRD_GID");
        public final static Property LastMsgUserId = new Property(3, Long.class, "lastMsgUserId", false, "LAST_MSG_USER_ID");
        public final static Property LastMsgContent = new Property(4, String.class, "lastMsgContent", false, "LAST_MSG_CONTENT");
        public final static Property LastUpdateTime = new Property(5, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property UnReadCount = new Property(6, int.class, "unReadCount", false, "UN_READ_COUNT");
    }

    private DaoSession daoSession;


    public RecentGroupEntityDao(DaoConfig config) {
        super(config);
    }

    public RecentGroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_GROUP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"THIRD_GID\" TEXT ," + // 2: thirdGid
                "\"LAST_MSG_USER_ID\" INTEGER ," + // 3: lastMsgUserId
                "\"LAST_MSG_CONTENT\" TEXT ," + // 4: lastMsgContent
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL ," + // 5: lastUpdateTime
                "\"UN_READ_COUNT\" INTEGER NOT NULL );"); // 6: unReadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentGroupEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());

        String thirdGid = entity.getThirdGid();
        if (thirdGid != null) {
            stmt.bindString(3, thirdGid);
        }

        Long lastMsgUserId = entity.getLastMsgUserId();
        if (lastMsgUserId != null) {
            stmt.bindLong(4, lastMsgUserId);
        }

        String lastMsgContent = entity.getLastMsgContent();
        if (lastMsgContent != null) {
            stmt.bindString(5, lastMsgContent);
        }
        stmt.bindLong(6, entity.getLastUpdateTime());
        stmt.bindLong(7, entity.getUnReadCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentGroupEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());

        String thirdGid = entity.getThirdGid();
        if (thirdGid != null) {
            stmt.bindString(3, thirdGid);
        }

        Long lastMsgUserId = entity.getLastMsgUserId();
        if (lastMsgUserId != null) {
            stmt.bindLong(4, lastMsgUserId);
        }

        String lastMsgContent = entity.getLastMsgContent();
        if (lastMsgContent != null) {
            stmt.bindString(5, lastMsgContent);
        }
        stmt.bindLong(6, entity.getLastUpdateTime());
        stmt.bindLong(7, entity.getUnReadCount());
    }

    @Override
    protected final void attachEntity(RecentGroupEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecentGroupEntity readEntity(Cursor cursor, int offset) {
        RecentGroupEntity entity = new RecentGroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thirdGid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastMsgUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastMsgContent
            cursor.getLong(offset + 5), // lastUpdateTime
            cursor.getInt(offset + 6) // unReadCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecentGroupEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setThirdGid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastMsgUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLastMsgContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastUpdateTime(cursor.getLong(offset + 5));
        entity.setUnReadCount(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecentGroupEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecentGroupEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentGroupEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
