/*
 * Maps BindDeviceEntity objects to rows of the BIND_DEVICE_ENTITY SQLite table through greenDAO's
 * AbstractDao, which calls the hooks here when it writes, loads, refreshes or deletes rows. Writes
 * go from the entity through bindValues into a statement. Reads go from a cursor through
 * readEntity. After an insert, updateKeyAfterInsert copies the new row id back into the entity.
 * The Properties ordinals, the column order in createTable, the cursor offsets in both readEntity
 * methods and the bind positions (ordinal plus one, because SQLite parameters start at 1) all
 * follow one order of 22 columns. Any column change must be made in all of them at the same
 * position.
 */
package com.zaldemex.beebird.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaldemex.beebird.DB.entity.BindDeviceEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BIND_DEVICE_ENTITY".
 */
public class BindDeviceEntityDao extends AbstractDao<BindDeviceEntity, Long> {

    /**
     * Table name without quotes. createTable and dropTable write the same name in quotes, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "BIND_DEVICE_ENTITY";

    /**
     * Properties of entity BindDeviceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, mapped to the "_id" column. Its type is the boxed
         * Long so that null can mean "not inserted yet".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceType = new Property(1, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceMac = new Property(3, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property DeviceName = new Property(4, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceNameSpelling = new Property(5, String.class, "deviceNameSpelling", false, "DEVICE_NAME_SPELLING");
        public final static Property DeviceAvatar = new Property(6, String.class, "deviceAvatar", false, "DEVICE_AVATAR");
        public final static Property DevicePhone = new Property(7, String.class, "devicePhone", false, "DEVICE_PHONE");
        public final static Property DeviceColor = new Property(8, int.class, "deviceColor", false, "DEVICE_COLOR");
        public final static Property VersionSoft = new Property(9, int.class, "versionSoft", false, "VERSION_SOFT");
        public final static Property VersionHw = new Property(10, int.class, "versionHw", false, "VERSION_HW");
        public final static Property DevicePower = new Property(11, int.class, "devicePower", false, "DEVICE_POWER");
        public final static Property OnlineStatus = new Property(12, int.class, "onlineStatus", false, "ONLINE_STATUS");
        public final static Property Permission = new Property(13, int.class, "permission", false, "PERMISSION");
        public final static Property FromId = new Property(14, long.class, "fromId", false, "FROM_ID");
        public final static Property FromName = new Property(15, String.class, "fromName", false, "FROM_NAME");
        public final static Property Authorized = new Property(16, int.class, "authorized", false, "AUTHORIZED");
        /**
         * UserId is a boxed Long, so its column is nullable. FromId is a primitive long, so its
         * column is NOT NULL and can never be null in the entity.
         */
        public final static Property UserId = new Property(17, Long.class, "userId", false, "USER_ID");
        public final static Property ThirdUid = new Property(18, String.class, "thirdUid", false, "THIRD_UID");
        public final static Property CreateTime = new Property(19, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(20, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Token = new Property(21, String.class, "token", false, "TOKEN");
    }

    public BindDeviceEntityDao(DaoConfig config) {
        super(config);
    }

    public BindDeviceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table is already there. With
        // false, SQLite reports an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DEVICE_ID and DEVICE_MAC are NOT NULL UNIQUE. A plain insert of a second row with the
        // same device id or MAC breaks the constraint, while INSERT OR REPLACE removes the old row
        // first. Every primitive field maps to a NOT NULL column, and every object field except
        // the two ids maps to a nullable one.
        db.execSQL("CREATE TABLE " + constraint + "\"BIND_DEVICE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 1: deviceType
                "\"DEVICE_ID\" TEXT NOT NULL UNIQUE ," + // 2: deviceId
                "\"DEVICE_MAC\" TEXT NOT NULL UNIQUE ," + // 3: deviceMac
                "\"DEVICE_NAME\" TEXT," + // 4: deviceName
                "\"DEVICE_NAME_SPELLING\" TEXT," + // 5: deviceNameSpelling
                "\"DEVICE_AVATAR\" TEXT," + // 6: deviceAvatar
                "\"DEVICE_PHONE\" TEXT," + // 7: devicePhone
                "\"DEVICE_COLOR\" INTEGER NOT NULL ," + // 8: deviceColor
                "\"VERSION_SOFT\" INTEGER NOT NULL ," + // 9: versionSoft
                "\"VERSION_HW\" INTEGER NOT NULL ," + // 10: versionHw
                "\"DEVICE_POWER\" INTEGER NOT NULL ," + // 11: devicePower
                "\"ONLINE_STATUS\" INTEGER NOT NULL ," + // 12: onlineStatus
                "\"PERMISSION\" INTEGER NOT NULL ," + // 13: permission
                "\"FROM_ID\" INTEGER NOT NULL ," + // 14: fromId
                "\"FROM_NAME\" TEXT," + // 15: fromName
                "\"AUTHORIZED\" INTEGER NOT NULL ," + // 16: authorized
                "\"USER_ID\" INTEGER," + // 17: userId
                "\"THIRD_UID\" TEXT," + // 18: thirdUid
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 19: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 20: updateTime
                "\"TOKEN\" TEXT);"); // 21: token
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an error. With true, it is a
        // silent no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIND_DEVICE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BindDeviceEntity entity) {
        // Compiled statements can be reused across entities, and a null field below is skipped
        // rather than bound. Without this clear, a null field would write the previous entity's
        // value. For example, after inserting A with deviceName "x", B with a null deviceName
        // would also get "x".
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so SQLite's AUTOINCREMENT picks the new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeviceType());
        // deviceId and deviceMac are bound with no null check, unlike the other strings. Callers
        // must set both, matching their NOT NULL columns.
        stmt.bindString(3, entity.getDeviceId());
        stmt.bindString(4, entity.getDeviceMac());

        // Each nullable field is bound only when set. Otherwise the parameter stays NULL after
        // clearBindings, which stores NULL.
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(5, deviceName);
        }

        String deviceNameSpelling = entity.getDeviceNameSpelling();
        if (deviceNameSpelling != null) {
            stmt.bindString(6, deviceNameSpelling);
        }

        String deviceAvatar = entity.getDeviceAvatar();
        if (deviceAvatar != null) {
            stmt.bindString(7, deviceAvatar);
        }

        String devicePhone = entity.getDevicePhone();
        if (devicePhone != null) {
            stmt.bindString(8, devicePhone);
        }
        stmt.bindLong(9, entity.getDeviceColor());
        stmt.bindLong(10, entity.getVersionSoft());
        stmt.bindLong(11, entity.getVersionHw());
        stmt.bindLong(12, entity.getDevicePower());
        stmt.bindLong(13, entity.getOnlineStatus());
        stmt.bindLong(14, entity.getPermission());
        stmt.bindLong(15, entity.getFromId());

        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(16, fromName);
        }
        stmt.bindLong(17, entity.getAuthorized());

        // userId is the only nullable numeric field besides id. fromId, just above, is bound
        // unconditionally as a primitive.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(18, userId);
        }

        String thirdUid = entity.getThirdUid();
        if (thirdUid != null) {
            stmt.bindString(19, thirdUid);
        }
        stmt.bindLong(20, entity.getCreateTime());
        stmt.bindLong(21, entity.getUpdateTime());

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(22, token);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BindDeviceEntity entity) {
        // This overload takes a raw Android SQLiteStatement instead of greenDAO's
        // DatabaseStatement wrapper. Its body has to match the overload above position for
        // position, or the two write paths would store different rows.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeviceType());
        stmt.bindString(3, entity.getDeviceId());
        stmt.bindString(4, entity.getDeviceMac());

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(5, deviceName);
        }

        String deviceNameSpelling = entity.getDeviceNameSpelling();
        if (deviceNameSpelling != null) {
            stmt.bindString(6, deviceNameSpelling);
        }

        String deviceAvatar = entity.getDeviceAvatar();
        if (deviceAvatar != null) {
            stmt.bindString(7, deviceAvatar);
        }

        String devicePhone = entity.getDevicePhone();
        if (devicePhone != null) {
            stmt.bindString(8, devicePhone);
        }
        stmt.bindLong(9, entity.getDeviceColor());
        stmt.bindLong(10, entity.getVersionSoft());
        stmt.bindLong(11, entity.getVersionHw());
        stmt.bindLong(12, entity.getDevicePower());
        stmt.bindLong(13, entity.getOnlineStatus());
        stmt.bindLong(14, entity.getPermission());
        stmt.bindLong(15, entity.getFromId());

        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(16, fromName);
        }
        stmt.bindLong(17, entity.getAuthorized());

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(18, userId);
        }

        String thirdUid = entity.getThirdUid();
        if (thirdUid != null) {
            stmt.bindString(19, thirdUid);
        }
        stmt.bindLong(20, entity.getCreateTime());
        stmt.bindLong(21, entity.getUpdateTime());

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(22, token);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor. It is 0 for a plain
        // query, and larger when the row also holds other columns. For example, with offset 5 the
        // id is read from column 5 and deviceType from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BindDeviceEntity readEntity(Cursor cursor, int offset) {
        // Columns declared NOT NULL are read straight into primitives or strings. Nullable ones go
        // through isNull first, so that SQL NULL becomes Java null rather than a default value.
        BindDeviceEntity entity = new BindDeviceEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // deviceType
                cursor.getString(offset + 2), // deviceId
                cursor.getString(offset + 3), // deviceMac
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceNameSpelling
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceAvatar
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // devicePhone
                cursor.getInt(offset + 8), // deviceColor
                cursor.getInt(offset + 9), // versionSoft
                cursor.getInt(offset + 10), // versionHw
                cursor.getInt(offset + 11), // devicePower
                cursor.getInt(offset + 12), // onlineStatus
                cursor.getInt(offset + 13), // permission
                cursor.getLong(offset + 14), // fromId
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fromName
                cursor.getInt(offset + 16), // authorized
                cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // userId
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // thirdUid
                cursor.getLong(offset + 19), // createTime
                cursor.getLong(offset + 20), // updateTime
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // token
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BindDeviceEntity entity, int offset) {
        // Overwrites every field of an existing instance, including setting nullable ones to null.
        // A refreshed entity therefore matches the row exactly rather than keeping stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceType(cursor.getInt(offset + 1));
        entity.setDeviceId(cursor.getString(offset + 2));
        entity.setDeviceMac(cursor.getString(offset + 3));
        entity.setDeviceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceNameSpelling(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDevicePhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceColor(cursor.getInt(offset + 8));
        entity.setVersionSoft(cursor.getInt(offset + 9));
        entity.setVersionHw(cursor.getInt(offset + 10));
        entity.setDevicePower(cursor.getInt(offset + 11));
        entity.setOnlineStatus(cursor.getInt(offset + 12));
        entity.setPermission(cursor.getInt(offset + 13));
        entity.setFromId(cursor.getLong(offset + 14));
        entity.setFromName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAuthorized(cursor.getInt(offset + 16));
        entity.setUserId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setThirdUid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCreateTime(cursor.getLong(offset + 19));
        entity.setUpdateTime(cursor.getLong(offset + 20));
        entity.setToken(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BindDeviceEntity entity, long rowId) {
        // rowId is SQLite's rowid of the new row. Because "_id" is INTEGER PRIMARY KEY, it equals
        // the id column. For example, the first insert into an empty table gives rowId 1, so the
        // entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BindDeviceEntity entity) {
        // A null entity yields a null key here rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BindDeviceEntity entity) {
        // Unlike getKey, this dereferences entity, so it must not be called with null. A false
        // result marks an entity that has not been stored yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows and refresh loaded instances in
        // place through readEntity(cursor, entity, offset).
        return true;
    }

}
