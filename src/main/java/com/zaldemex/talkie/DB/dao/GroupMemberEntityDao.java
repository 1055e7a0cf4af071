package com.zaldemex.talkie.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import com.zaldemex.talkie.DB.entity.GroupMemberEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "GROUP_MEMBER_ENTITY".
 */
public class GroupMemberEntityDao extends AbstractDao<GroupMemberEntity, Long> {

    public static final String TABLENAME = "GROUP_MEMBER_ENTITY";

    /**
     * Properties of entity GroupMemberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property ThirdGid = new Property(2, String.class, "thirdGid", false, "THIRD_GID");
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
        public final static Property ThirdUid = new Property(4, String.class, "thirdUid", false, "THIRD_UID");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property NicknameIn = new Property(6, String.class, "nicknameIn", false, "NICKNAME_IN");
        public final static Property NameSpelling = new Property(7, String.class, "nameSpelling", false, "NAME_SPELLING");
        public final static Property NameInSpelling = new Property(8, String.class, "nameInSpelling", false, "NAME_IN_SPELLING");
        public final static Property Avatar = new Property(9, String.class, "avatar", false, "AVATAR");
        public final static Property Phone = new Property(10, String.class, "phone", false, "PHONE");
        public final static Property JoinTime = new Property(11, long.class, "joinTime", false, "JOIN_TIME");
        public final static Property UserType = new Property(12, int.class, "userType", false, "USER_TYPE");
        public final static Property IsBeRemoved = new Property(13, boolean.class, "isBeRemoved", false, "IS_BE_REMOVED");
    }

    private Query<GroupMemberEntity> groupEntity_MemberInfosQuery;


    public GroupMemberEntityDao(DaoConfig config) {
        super(config);
    }

    public GroupMemberEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER ," + // 1: groupId
                "\"THIRD_GID\" TEXT ," + // 2: thirdGid
                "\"USER_ID\" INTEGER ," + // 3: userId
                "\"THIRD_UID\" TEXT ," + // 4: thirdUid
                "\"NICKNAME\" TEXT ," + // 5: nickname
                "\"NICKNAME_IN\" TEXT ," + // 6: nicknameIn
                "\"NAME_SPELLING\" TEXT ," + // 7: nameSpelling
                "\"NAME_IN_SPELLING\" TEXT ," + // 8: nameInSpelling
                "\"AVATAR\" TEXT ," + // 9: avatar
                "\"PHONE\" TEXT ," + // 10: phone
                "\"JOIN_TIME\" INTEGER NOT NULL ," + // 11: joinTime
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 12: userType
                "\"IS_BE_REMOVED\" INTEGER NOT NULL );"); // 13: isBeRemoved
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMemberEntity entity) {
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

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }

        String thirdUid = entity.getThirdUid();
        if (thirdUid != null) {
            stmt.bindString(5, thirdUid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }

        String nicknameIn = entity.getNicknameIn();
        if (nicknameIn != null) {
            stmt.bindString(7, nicknameIn);
        }

        String nameSpelling = entity.getNameSpelling();
        if (nameSpelling != null) {
            stmt.bindString(8, nameSpelling);
        }

        String nameInSpelling = entity.getNameInSpelling();
        if (nameInSpelling != null) {
            stmt.bindString(9, nameInSpelling);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(10, avatar);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
        stmt.bindLong(12, entity.getJoinTime());
        stmt.bindLong(13, entity.getUserType());
        stmt.bindLong(14, entity.getIsBeRemoved() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMemberEntity entity) {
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

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }

        String thirdUid = entity.getThirdUid();
        if (thirdUid != null) {
            stmt.bindString(5, thirdUid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }

        String nicknameIn = entity.getNicknameIn();
        if (nicknameIn != null) {
            stmt.bindString(7, nicknameIn);
        }

        String nameSpelling = entity.getNameSpelling();
        if (nameSpelling != null) {
            stmt.bindString(8, nameSpelling);
        }

        String nameInSpelling = entity.getNameInSpelling();
        if (nameInSpelling != null) {
            stmt.bindString(9, nameInSpelling);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(10, avatar);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
        stmt.bindLong(12, entity.getJoinTime());
        stmt.bindLong(13, entity.getUserType());
        stmt.bindLong(14, entity.getIsBeRemoved() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupMemberEntity readEntity(Cursor cursor, int offset) {
        GroupMemberEntity entity = new GroupMemberEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thirdGid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thirdUid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nicknameIn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nameSpelling
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nameInSpelling
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatar
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phone
            cursor.getLong(offset + 11), // joinTime
            cursor.getInt(offset + 12), // userType
            cursor.getShort(offset + 13) != 0 // isBeRemoved
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupMemberEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setThirdGid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setThirdUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNicknameIn(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNameSpelling(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNameInSpelling(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAvatar(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJoinTime(cursor.getLong(offset + 11));
        entity.setUserType(cursor.getInt(offset + 12));
        entity.setIsBeRemoved(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupMemberEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupMemberEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupMemberEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "memberInfos" to-many relationship of GroupEntity. */
    public List<GroupMemberEntity> _queryGroupEntity_MemberInfos(Long groupId) {
        synchronized (this) {
            if (groupEntity_MemberInfosQuery == null) {
                QueryBuilder<GroupMemberEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupId.eq(null));
                groupEntity_MemberInfosQuery = queryBuilder.build();
            }
        }
        Query<GroupMemberEntity> query = groupEntity_MemberInfosQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

}
