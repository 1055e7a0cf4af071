package com.zaldemex.talkie.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaldemex.talkie.DB.entity.GroupEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_ENTITY".
 */
public class GroupEntityDao extends AbstractDao<GroupEntity, Long> {

    public static final String TABLENAME = "GROUP_ENTITY";

    /**
     * Properties of entity GroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "GROUP_ID");
        public final static Property ThirdGid = new Property(1, String.class, "thirdGid", false, "THIRD_GID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property NameSpelling = new Property(3, String.class, "nameSpelling", false, "NAME_SPELLING");
        public final static Property GroupNameSelfCreated = new Property(4, String.class, "groupNameSelfCreated", false, "GROUP_NAME_SELF_CREATED");
        public final static Property GroupType = new Property(5, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property GroupAvatar = new Property(6, String.class, "groupAvatar", false, "GROUP_AVATAR");
        public final static Property Locked = new Property(7, int.class, "locked", false, "LOCKED");
        public final static Property Owner = new Property(8, long.class, "owner", false, "OWNER");
        public final static Property MemberCount = new Property(9, int.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property CreateTime = new Property(10, long.class, "createTime", false, "CREATE_TIME");
        public final static Property JoinMode = new Property(11, int.class, "joinMode", false, "JOIN_MODE");
        public final static Property CategoryId = new Property(12, long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property IsSelfBeRemoved = new Property(13, boolean.class, "isSelfBeRemoved", false, "IS_SELF_BE_REMOVED");
    }

    private DaoSession daoSession;


    public GroupEntityDao(DaoConfig config) {
        super(config);
    }

    public GroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ENTITY\" (" + //
                "\"GROUP_ID\" INTEGER PRIMARY KEY ," + // 0: groupId
                "\"THIRD_GID\" TEXT ," + // 1: thirdGid
                "\"GROUP_NAME\" TEXT ," + // 2: groupName
                "\"NAME_SPELLING\" TEXT ," + // 3: nameSpelling
                "\"GROUP_NAME_SELF_CREATED\" TEXT ," + // 4: groupNameSelfCreated
                "\"GROUP_TYPE\" INTEGER NOT NULL ," + // 5: groupType
                "\"GROUP_AVATAR\" TEXT ," + // 6: groupAvatar
                "\"LOCKED\" INTEGER NOT NULL ," + // 7: locked
                "\"OWNER\" INTEGER NOT NULL ," + // 8: owner
                "\"MEMBER_COUNT\" INTEGER NOT NULL ," + // 9: memberCount
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 10: createTime
                "\"JOIN_MODE\" INTEGER NOT NULL ," + // 11: joinMode
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 12: categoryId
                "\"IS_SELF_BE_REMOVED\" INTEGER NOT NULL );"); // 13: isSelfBeRemoved
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupEntity entity) {
        stmt.clearBindings();

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }

        String thirdGid = entity.getThirdGid();
        if (thirdGid != null) {
            stmt.bindString(2, thirdGid);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }

        String nameSpelling = entity.getNameSpelling();
        if (nameSpelling != null) {
            stmt.bindString(4, nameSpelling);
        }

        String groupNameSelfCreated = entity.getGroupNameSelfCreated();
        if (groupNameSelfCreated != null) {
            stmt.bindString(5, groupNameSelfCreated);
        }
        stmt.bindLong(6, entity.getGroupType());

        String groupAvatar = entity.getGroupAvatar();
        if (groupAvatar != null) {
            stmt.bindString(7, groupAvatar);
        }
        stmt.bindLong(8, entity.getLocked());
        stmt.bindLong(9, entity.getOwner());
        stmt.bindLong(10, entity.getMemberCount());
        stmt.bindLong(11, entity.getCreateTime());
        stmt.bindLong(12, entity.getJoinMode());
        stmt.bindLong(13, entity.getCategoryId());
        stmt.bindLong(14, entity.getIsSelfBeRemoved() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        stmt.clearBindings();

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }

        String thirdGid = entity.getThirdGid();
        if (thirdGid != null) {
            stmt.bindString(2, thirdGid);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }

        String nameSpelling = entity.getNameSpelling();
        if (nameSpelling != null) {
            stmt.bindString(4, nameSpelling);
        }

        String groupNameSelfCreated = entity.getGroupNameSelfCreated();
        if (groupNameSelfCreated != null) {
            stmt.bindString(5, groupNameSelfCreated);
        }
        stmt.bindLong(6, entity.getGroupType());

        String groupAvatar = entity.getGroupAvatar();
        if (groupAvatar != null) {
            stmt.bindString(7, groupAvatar);
        }
        stmt.bindLong(8, entity.getLocked());
        stmt.bindLong(9, entity.getOwner());
        stmt.bindLong(10, entity.getMemberCount());
        stmt.bindLong(11, entity.getCreateTime());
        stmt.bindLong(12, entity.getJoinMode());
        stmt.bindLong(13, entity.getCategoryId());
        stmt.bindLong(14, entity.getIsSelfBeRemoved() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(GroupEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        GroupEntity entity = new GroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // thirdGid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nameSpelling
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupNameSelfCreated
            cursor.getInt(offset + 5), // groupType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupAvatar
            cursor.getInt(offset + 7), // locked
            cursor.getLong(offset + 8), // owner
            cursor.getInt(offset + 9), // memberCount
            cursor.getLong(offset + 10), // createTime
            cursor.getInt(offset + 11), // joinMode
            cursor.getLong(offset + 12), // categoryId
            cursor.getShort(offset + 13) != 0 // isSelfBeRemoved
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThirdGid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNameSpelling(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupNameSelfCreated(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupType(cursor.getInt(offset + 5));
        entity.setGroupAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocked(cursor.getInt(offset + 7));
        entity.setOwner(cursor.getLong(offset + 8));
        entity.setMemberCount(cursor.getInt(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
        entity.setJoinMode(cursor.getInt(offset + 11));
        entity.setCategoryId(cursor.getLong(offset + 12));
        entity.setIsSelfBeRemoved(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        entity.setGroupId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupEntity entity) {
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupEntity entity) {
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
