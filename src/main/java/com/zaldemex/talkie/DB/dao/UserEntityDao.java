package com.zaldemex.talkie.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaldemex.talkie.DB.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ENTITY".
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property ThirdUid = new Property(2, String.class, "thirdUid", false, "THIRD_UID");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Gender = new Property(5, int.class, "gender", false, "GENDER");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Alias = new Property(8, String.class, "alias", false, "ALIAS");
        public final static Property NicknameSpelling = new Property(9, String.class, "nicknameSpelling", false, "NICKNAME_SPELLING");
        public final static Property AliasSpelling = new Property(10, String.class, "aliasSpelling", false, "ALIAS_SPELLING");
        public final static Property From = new Property(11, int.class, "from", false, "FROM");
        public final static Property UserType = new Property(12, int.class, "userType", false, "USER_TYPE");
        public final static Property IsMyFriend = new Property(13, boolean.class, "isMyFriend", false, "IS_MY_FRIEND");
    }


    public UserEntityDao(DaoConfig config) {
        super(config);
    }

    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL UNIQUE ," + // 1: userId
                "\"THIRD_UID\" TEXT ," + // 2: thirdUid
                "\"NICKNAME\" TEXT ," + // 3: nickname
                "\"AVATAR\" TEXT ," + // 4: avatar
                "\"GENDER\" INTEGER NOT NULL ," + // 5: gender
                "\"PHONE\" TEXT ," + // 6: phone
                "\"EMAIL\" TEXT ," + // 7: email
                "\"ALIAS\" TEXT ," + // 8: alias
                "\"NICKNAME_SPELLING\" TEXT ," + // 9: nicknameSpelling
                "\"ALIAS_SPELLING\" TEXT ," + // 10: aliasSpelling
                "\"FROM\" INTEGER NOT NULL ," + // 11: from
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 12: userType
                "\"IS_MY_FRIEND\" INTEGER NOT NULL );"); // 13: isMyFriend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());

        String thirdUid = entity.getThirdUid();
        if (thirdUid != null) {
            stmt.bindString(3, thirdUid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getGender());

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(9, alias);
        }

        String nicknameSpelling = entity.getNicknameSpelling();
        if (nicknameSpelling != null) {
            stmt.bindString(10, nicknameSpelling);
        }

        String aliasSpelling = entity.getAliasSpelling();
        if (aliasSpelling != null) {
            stmt.bindString(11, aliasSpelling);
        }
        stmt.bindLong(12, entity.getFrom());
        stmt.bindLong(13, entity.getUserType());
        stmt.bindLong(14, entity.getIsMyFriend() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());

        String thirdUid = entity.getThirdUid();
        if (thirdUid != null) {
            stmt.bindString(3, thirdUid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getGender());

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(9, alias);
        }

        String nicknameSpelling = entity.getNicknameSpelling();
        if (nicknameSpelling != null) {
            stmt.bindString(10, nicknameSpelling);
        }

        String aliasSpelling = entity.getAliasSpelling();
        if (aliasSpelling != null) {
            stmt.bindString(11, aliasSpelling);
        }
        stmt.bindLong(12, entity.getFrom());
        stmt.bindLong(13, entity.getUserType());
        stmt.bindLong(14, entity.getIsMyFriend() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thirdUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.getInt(offset + 5), // gender
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // alias
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nicknameSpelling
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // aliasSpelling
            cursor.getInt(offset + 11), // from
            cursor.getInt(offset + 12), // userType
            cursor.getShort(offset + 13) != 0 // isMyFriend
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setThirdUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.getInt(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAlias(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNicknameSpelling(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAliasSpelling(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFrom(cursor.getInt(offset + 11));
        entity.setUserType(cursor.getInt(offset + 12));
        entity.setIsMyFriend(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
