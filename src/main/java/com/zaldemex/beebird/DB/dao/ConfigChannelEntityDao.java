/*
 * Maps ConfigChannelEntity objects to rows of the CONFIG_CHANNEL_ENTITY SQLite table through
 * greenDAO's AbstractDao. Writes go from the entity through bindValues to a statement. Reads go
 * from a cursor through readEntity. After an insert, updateKeyAfterInsert stores the generated id
 * in the entity. The Properties ordinals, the createTable column order, the cursor offsets and the
 * bind positions (ordinal plus one) share one order of 11 columns. A change to a column must be
 * repeated in each place at the same index.
 */
package com.zaldemex.beebird.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONFIG_CHANNEL_ENTITY".
 */
public class ConfigChannelEntityDao extends AbstractDao<ConfigChannelEntity, Long> {

    public static final String TABLENAME = "CONFIG_CHANNEL_ENTITY";

    /**
     * Properties of entity ConfigChannelEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the boxed primary key on "_id". A null id means the entity has not been inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ConfigId is a boxed Long and its column is nullable, so a channel may exist without one.
         * The schema puts no foreign key or unique constraint on it, so several channels can share
         * one configId.
         */
        public final static Property ConfigId = new Property(1, Long.class, "configId", false, "CONFIG_ID");
        public final static Property ChannelSeq = new Property(2, int.class, "channelSeq", false, "CHANNEL_SEQ");
        public final static Property ChannelType = new Property(3, int.class, "channelType", false, "CHANNEL_TYPE");
        public final static Property ChannelName = new Property(4, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property ReceiveFreq = new Property(5, int.class, "receiveFreq", false, "RECEIVE_FREQ");
        public final static Property SendFreq = new Property(6, int.class, "sendFreq", false, "SEND_FREQ");
        public final static Property ReceiveToneType = new Property(7, int.class, "receiveToneType", false, "RECEIVE_TONE_TYPE");
        public final static Property ReceiveToneValue = new Property(8, int.class, "receiveToneValue", false, "RECEIVE_TONE_VALUE");
        public final static Property SendToneType = new Property(9, int.class, "sendToneType", false, "SEND_TONE_TYPE");
        public final static Property SendToneValue = new Property(10, int.class, "sendToneValue", false, "SEND_TONE_VALUE");
    }

    public ConfigChannelEntityDao(DaoConfig config) {
        super(config);
    }

    public ConfigChannelEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes creation a no-op on an existing table. With false, SQLite reports
        // an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG_CHANNEL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONFIG_ID\" INTEGER," + // 1: configId
                "\"CHANNEL_SEQ\" INTEGER NOT NULL ," + // 2: channelSeq
                "\"CHANNEL_TYPE\" INTEGER NOT NULL ," + // 3: channelType
                "\"CHANNEL_NAME\" TEXT," + // 4: channelName
                "\"RECEIVE_FREQ\" INTEGER NOT NULL ," + // 5: receiveFreq
                "\"SEND_FREQ\" INTEGER NOT NULL ," + // 6: sendFreq
                "\"RECEIVE_TONE_TYPE\" INTEGER NOT NULL ," + // 7: receiveToneType
                "\"RECEIVE_TONE_VALUE\" INTEGER NOT NULL ," + // 8: receiveToneValue
                "\"SEND_TONE_TYPE\" INTEGER NOT NULL ," + // 9: sendToneType
                "\"SEND_TONE_VALUE\" INTEGER NOT NULL );"); // 10: sendToneValue
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG_CHANNEL_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigChannelEntity entity) {
        // Clears values left from an earlier entity on a reused statement. Without this, a null
        // configId or channelName would silently take the previous row's value.
        stmt.clearBindings();

        // Leaving parameter 1 NULL lets AUTOINCREMENT assign the id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // configId and channelName are the only fields besides id bound conditionally. All the int
        // fields are bound every time, matching their NOT NULL columns.
        Long configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindLong(2, configId);
        }
        stmt.bindLong(3, entity.getChannelSeq());
        stmt.bindLong(4, entity.getChannelType());

        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }
        stmt.bindLong(6, entity.getReceiveFreq());
        stmt.bindLong(7, entity.getSendFreq());
        stmt.bindLong(8, entity.getReceiveToneType());
        stmt.bindLong(9, entity.getReceiveToneValue());
        stmt.bindLong(10, entity.getSendToneType());
        stmt.bindLong(11, entity.getSendToneValue());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigChannelEntity entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement. The two must
        // stay identical in order and null handling.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindLong(2, configId);
        }
        stmt.bindLong(3, entity.getChannelSeq());
        stmt.bindLong(4, entity.getChannelType());

        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }
        stmt.bindLong(6, entity.getReceiveFreq());
        stmt.bindLong(7, entity.getSendFreq());
        stmt.bindLong(8, entity.getReceiveToneType());
        stmt.bindLong(9, entity.getReceiveToneValue());
        stmt.bindLong(10, entity.getSendToneType());
        stmt.bindLong(11, entity.getSendToneValue());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, the position of this entity's first column in the cursor. For
        // example, offset 0 reads column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ConfigChannelEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull, so that NULL becomes Java null. The NOT NULL
        // int columns are read directly.
        ConfigChannelEntity entity = new ConfigChannelEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // configId
                cursor.getInt(offset + 2), // channelSeq
                cursor.getInt(offset + 3), // channelType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelName
                cursor.getInt(offset + 5), // receiveFreq
                cursor.getInt(offset + 6), // sendFreq
                cursor.getInt(offset + 7), // receiveToneType
                cursor.getInt(offset + 8), // receiveToneValue
                cursor.getInt(offset + 9), // sendToneType
                cursor.getInt(offset + 10) // sendToneValue
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfigChannelEntity entity, int offset) {
        // Refreshes an existing instance by overwriting all 11 fields, including setting configId
        // or channelName back to null when the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfigId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChannelSeq(cursor.getInt(offset + 2));
        entity.setChannelType(cursor.getInt(offset + 3));
        entity.setChannelName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReceiveFreq(cursor.getInt(offset + 5));
        entity.setSendFreq(cursor.getInt(offset + 6));
        entity.setReceiveToneType(cursor.getInt(offset + 7));
        entity.setReceiveToneValue(cursor.getInt(offset + 8));
        entity.setSendToneType(cursor.getInt(offset + 9));
        entity.setSendToneValue(cursor.getInt(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ConfigChannelEntity entity, long rowId) {
        // rowId equals the "_id" value because that column is INTEGER PRIMARY KEY. For example, an
        // insert that gets rowId 7 sets the entity's id to 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ConfigChannelEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ConfigChannelEntity entity) {
        // Requires a non-null entity. A false result marks an entity that has not been stored yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update stored rows and to refresh instances in place.
        return true;
    }

}
