package com.zaldemex.talkie.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaldemex.talkie.DB.entity.PublicChCategoryBaseEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUBLIC_CH_CATEGORY_BASE_ENTITY".
 */
public class PublicChCategoryBaseEntityDao extends AbstractDao<PublicChCategoryBaseEntity, Long> {

    public static final String TABLENAME = "PUBLIC_CH_CATEGORY_BASE_ENTITY";

    /**
     * Properties of entity PublicChCategoryBaseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentId = new Property(1, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Seq = new Property(2, int.class, "seq", false, "SEQ");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property FullName = new Property(4, String.class, "fullName", false, "FULL_NAME");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
    }


    public PublicChCategoryBaseEntityDao(DaoConfig config) {
        super(config);
    }

    public PublicChCategoryBaseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLIC_CH_CATEGORY_BASE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PARENT_ID\" INTEGER ," + // 1: parentId
                "\"SEQ\" INTEGER NOT NULL ," + // 2: seq
                "\"DESCRIPTION\" TEXT ," + // 3: description
                "\"FULL_NAME\" TEXT ," + // 4: fullName
                "\"IMG\" TEXT ," + // 5: img
                "\"NAME\" TEXT );"); // 6: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLIC_CH_CATEGORY_BASE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublicChCategoryBaseEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }
        stmt.bindLong(3, entity.getSeq());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(5, fullName);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublicChCategoryBaseEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }
        stmt.bindLong(3, entity.getSeq());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(5, fullName);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PublicChCategoryBaseEntity readEntity(Cursor cursor, int offset) {
        PublicChCategoryBaseEntity entity = new PublicChCategoryBaseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentId
            cursor.getInt(offset + 2), // seq
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fullName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PublicChCategoryBaseEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSeq(cursor.getInt(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFullName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PublicChCategoryBaseEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PublicChCategoryBaseEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PublicChCategoryBaseEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
