package com.zaldemex.talkie.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaldemex.talkie.DB.entity.GroupMsgHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_MSG_HISTORY_ENTITY".
 */
public class GroupMsgHistoryEntityDao extends AbstractDao<GroupMsgHistoryEntity, Long> {

    public static final String TABLENAME = "GROUP_MSG_HISTORY_ENTITY";

    /**
     * Properties of entity GroupMsgHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property ThirdGid = new Property(2, String.class, "thirdGid", false, "THIRD_GID");
        public final static Property MsgTime = new Property(3, long.class, "msgTime", false, "MSG_TIME");
        public final static Property MsgType = new Property(4, int.class, "msgType", false, "MSG_TYPE");
        public final static Property AudioOwner = new Property(5, Long.class, "audioOwner", false, "AUDIO_OWNER");
        public final static Property AudioOwnerThirdUid = new Property(6, String.class, "audioOwnerThirdUid", false, "AUDIO_OWNER_THIRD_UID");
        public final static Property AudioMediaData = new Property(7, byte[].class, "audioMediaData", false, "AUDIO_MEDIA_DATA");
        public final static Property AudioMediaDataLen = new Property(8, int.class, "audioMediaDataLen", false, "AUDIO_MEDIA_DATA_LEN");
        public final static Property AudioIsPlayed = new Property(9, boolean.class, "audioIsPlayed", false, "AUDIO_IS_PLAYED");
        public final static Property Tag = new Property(10, long.class, "tag", false, "TAG");
        public final static Property EventText = new Property(11, String.class, "eventText", false, "EVENT_TEXT");
    }


    public GroupMsgHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public GroupMsgHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MSG_HISTORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER ," + // 1: groupId
                "\"THIRD_GID\" TEXT ," + // 2: thirdGid
                "\"MSG_TIME\" INTEGER NOT NULL ," + // 3: msgTime
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 4: msgType
                "\"AUDIO_OWNER\" INTEGER ," + // 5: audioOwner
                "\"AUDIO_OWNER_THIRD_UID\" TEXT ," + // 6: audioOwnerThirdUid
                "\"AUDIO_MEDIA_DATA\" BLOB ," + // 7: audioMediaData
                "\"AUDIO_MEDIA_DATA_LEN\" INTEGER NOT NULL ," + // 8: audioMediaDataLen
                "\"AUDIO_IS_PLAYED\" INTEGER NOT NULL ," + // 9: audioIsPlayed
                "\"TAG\" INTEGER NOT NULL ," + // 10: tag
                "\"EVENT_TEXT\" TEXT );"); // 11: eventText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MSG_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMsgHistoryEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }

        String thirdGid = entity.getThirdGid();
        if (thirdGid != null) {
            stmt.bindString(3, thirdGid);
        }
        stmt.bindLong(4, entity.getMsgTime());
        stmt.bindLong(5, entity.getMsgType());

        Long audioOwner = entity.getAudioOwner();
        if (audioOwner != null) {
            stmt.bindLong(6, audioOwner);
        }

        String audioOwnerThirdUid = entity.getAudioOwnerThirdUid();
        if (audioOwnerThirdUid != null) {
            stmt.bindString(7, audioOwnerThirdUid);
        }

        byte[] audioMediaData = entity.getAudioMediaData();
        if (audioMediaData != null) {
            stmt.bindBlob(8, audioMediaData);
        }
        stmt.bindLong(9, entity.getAudioMediaDataLen());
        stmt.bindLong(10, entity.getAudioIsPlayed() ? 1L: 0L);
        stmt.bindLong(11, entity.getTag());

        String eventText = entity.getEventText();
        if (eventText != null) {
            stmt.bindString(12, eventText);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMsgHistoryEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }

        String thirdGid = entity.getThirdGid();
        if (thirdGid != null) {
            stmt.bindString(3, thirdGid);
        }
        stmt.bindLong(4, entity.getMsgTime());
        stmt.bindLong(5, entity.getMsgType());

        Long audioOwner = entity.getAudioOwner();
        if (audioOwner != null) {
            stmt.bindLong(6, audioOwner);
        }

        String audioOwnerThirdUid = entity.getAudioOwnerThirdUid();
        if (audioOwnerThirdUid != null) {
            stmt.bindString(7, audioOwnerThirdUid);
        }

        byte[] audioMediaData = entity.getAudioMediaData();
        if (audioMediaData != null) {
            stmt.bindBlob(8, audioMediaData);
        }
        stmt.bindLong(9, entity.getAudioMediaDataLen());
        stmt.bindLong(10, entity.getAudioIsPlayed() ? 1L: 0L);
        stmt.bindLong(11, entity.getTag());

        String eventText = entity.getEventText();
        if (eventText != null) {
            stmt.bindString(12, eventText);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupMsgHistoryEntity readEntity(Cursor cursor, int offset) {
        GroupMsgHistoryEntity entity = new GroupMsgHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thirdGid
            cursor.getLong(offset + 3), // msgTime
            cursor.getInt(offset + 4), // msgType
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // audioOwner
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // audioOwnerThirdUid
            cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // audioMediaData
            cursor.getInt(offset + 8), // audioMediaDataLen
            cursor.getShort(offset + 9) != 0, // audioIsPlayed
            cursor.getLong(offset + 10), // tag
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // eventText
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupMsgHistoryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setThirdGid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgTime(cursor.getLong(offset + 3));
        entity.setMsgType(cursor.getInt(offset + 4));
        entity.setAudioOwner(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAudioOwnerThirdUid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudioMediaData(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
        entity.setAudioMediaDataLen(cursor.getInt(offset + 8));
        entity.setAudioIsPlayed(cursor.getShort(offset + 9) != 0);
        entity.setTag(cursor.getLong(offset + 10));
        entity.setEventText(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupMsgHistoryEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupMsgHistoryEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupMsgHistoryEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
