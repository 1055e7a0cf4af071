package com.zaldemex.talkie.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaldemex.talkie.DB.entity.ApplyU2uMsgEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APPLY_U2U_MSG_ENTITY".
 */
public class ApplyU2uMsgEntityDao extends AbstractDao<ApplyU2uMsgEntity, Long> {

    public static final String TABLENAME = "APPLY_U2U_MSG_ENTITY";

    /**
     * Properties of entity ApplyU2uMsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Version = new Property(1, int.class, "version", false, "VERSION");
        public final static Property MsgType = new Property(2, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property FromId = new Property(4, long.class, "fromId", false, "FROM_ID");
        public final static Property MsgContent = new Property(5, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property IsReaded = new Property(6, boolean.class, "isReaded", false, "IS_READED");
        public final static Property ProcessedState = new Property(7, int.class, "processedState", false, "PROCESSED_STATE");
    }


    public ApplyU2uMsgEntityDao(DaoConfig config) {
        super(config);
    }

    public ApplyU2uMsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPLY_U2U_MSG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VERSION\" INTEGER NOT NULL ," + // 1: version
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 2: msgType
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 3: timestamp
                "\"FROM_ID\" INTEGER NOT NULL ," + // 4: fromId
                "\"MSG_CONTENT\" TEXT ," + // 5: msgContent
                "\"IS_READED\" INTEGER NOT NULL ," + // 6: isReaded
                "\"PROCESSED_STATE\" INTEGER NOT NULL );"); // 7: processedState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLY_U2U_MSG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApplyU2uMsgEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVersion());
        stmt.bindLong(3, entity.getMsgType());
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getFromId());

        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(6, msgContent);
        }
        stmt.bindLong(7, entity.getIsReaded() ? 1L: 0L);
        stmt.bindLong(8, entity.getProcessedState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApplyU2uMsgEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVersion());
        stmt.bindLong(3, entity.getMsgType());
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getFromId());

        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(6, msgContent);
        }
        stmt.bindLong(7, entity.getIsReaded() ? 1L: 0L);
        stmt.bindLong(8, entity.getProcessedState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ApplyU2uMsgEntity readEntity(Cursor cursor, int offset) {
        ApplyU2uMsgEntity entity = new ApplyU2uMsgEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // version
            cursor.getInt(offset + 2), // msgType
            cursor.getLong(offset + 3), // timestamp
            cursor.getLong(offset + 4), // fromId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msgContent
            cursor.getShort(offset + 6) != 0, // isReaded
            cursor.getInt(offset + 7) // processedState
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApplyU2uMsgEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersion(cursor.getInt(offset + 1));
        entity.setMsgType(cursor.getInt(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setFromId(cursor.getLong(offset + 4));
        entity.setMsgContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsReaded(cursor.getShort(offset + 6) != 0);
        entity.setProcessedState(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ApplyU2uMsgEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ApplyU2uMsgEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ApplyU2uMsgEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
