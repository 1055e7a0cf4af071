/*
 * Holds one category node of a tree: its own id, the id of its parent, an ordering number seq,
 * display text and image fields, and an optional list of child nodes of the same type. It plugs
 * into an expandable-list adapter base class, but getLevel reports 0 for every node. Objects are
 * built through the no-arg constructor plus setters, or through one of two field constructors,
 * only one of which also takes the child list.
 */
package com.zaldemex.talkie.DB.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;

public class PublicChCategoryBaseEntity extends AbstractExpandableItem<PublicChCategoryBaseEntity> {
    private String description;
    private String fullName;
    private Long id;
    private String img;
    private String name;
    /**
     * Boxed Long, so it stays null after the no-arg constructor until setParentId or a field
     * constructor fills it.
     */
    private Long parentId;
    private int seq;
    /**
     * Stays null unless set by setSubList or the eight-argument constructor; the list passed in is
     * stored as given, not copied.
     */
    private ArrayList<PublicChCategoryBaseEntity> subList;



    public PublicChCategoryBaseEntity() {
    }

    public String getDescription() {
        return description;
    }

    public String getFullName() {
        return fullName;
    }

    public Long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public Long getParentId() {
        return parentId;
    }

    public int getSeq() {
        return seq;
    }

    public ArrayList<PublicChCategoryBaseEntity> getSubList() {
        return subList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSubList(ArrayList<PublicChCategoryBaseEntity> subList) {
        this.subList = subList;
    }

    @Override
    public String toString() {
        // Appends subList last, which prints each child through its own toString, so a deep tree
        // yields one long nested string.
        return "PublicChCategoryBaseEntity{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", seq=" + seq +
                ", description='" + description + '\'' +
                ", fullName='" + fullName + '\'' +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", subList=" + subList +
                '}';
    }

    /**
     * Takes id and parentId as primitive long, so they are boxed into the Long fields and can
     * never be stored as null through this path.
     */
    public PublicChCategoryBaseEntity(String description, String fullName, long id, String img, String name, long parentId, int seq, ArrayList<PublicChCategoryBaseEntity> subList) {
        this.description = description;
        this.fullName = fullName;
        this.id = id;
        this.img = img;
        this.name = name;
        this.parentId = parentId;
        this.seq = seq;
        this.subList = subList;
    }
    /**
     * Unlike the other field constructor, this one leaves subList null.
     */
    public PublicChCategoryBaseEntity(Long id, Long parentId, int seq, String description, String fullName, String img, String name) {
        this.id = id;
        this.parentId = parentId;
        this.seq = seq;
        this.description = description;
        this.fullName = fullName;
        this.img = img;
        this.name = name;
    }

    /**
     * Every node reports level 0 whatever its parentId.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
