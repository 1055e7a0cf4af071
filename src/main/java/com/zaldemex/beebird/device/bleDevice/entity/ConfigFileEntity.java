package com.zaldemex.beebird.device.bleDevice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个频道配置文件 (table CONFIG_FILE_ENTITY). Its channels are rows of ConfigChannelEntity with
 * configId = id; the list here only carries them in memory while a file is being saved.
 */
public class ConfigFileEntity implements Parcelable {

    // 主键
    private Long id;

    // 文件名称
    private String name;

    // 来源设备名称
    private String from;

    // 来源设备类型 (8 A108, 10 A308, 12 A306)
    private int fromType;

    private long createTime;

    private long updateTime;

    // 未保存到文件表的频道
    private List<ConfigChannelEntity> configChannelEntityList;

    public ConfigFileEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<ConfigChannelEntity> getConfigChannelEntityList() {
        return configChannelEntityList;
    }

    public void setConfigChannelEntityList(List<ConfigChannelEntity> configChannelEntityList) {
        this.configChannelEntityList = configChannelEntityList;
    }

    /**
     * Files are told apart by name (names are unique among the saved files).
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ConfigFileEntity.class != obj.getClass()) {
            return false;
        }
        ConfigFileEntity o = (ConfigFileEntity) obj;
        return name == null ? o.name == null : name.equals(o.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return "ConfigFileEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", from='" + from + '\'' +
                ", fromType=" + fromType +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.from);
        dest.writeInt(this.fromType);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeTypedList(this.configChannelEntityList);
    }

    protected ConfigFileEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.from = in.readString();
        this.fromType = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.configChannelEntityList = in.createTypedArrayList(ConfigChannelEntity.CREATOR);
    }

    public static final Creator<ConfigFileEntity> CREATOR = new Creator<ConfigFileEntity>() {
        @Override
        public ConfigFileEntity createFromParcel(Parcel source) {
            return new ConfigFileEntity(source);
        }

        @Override
        public ConfigFileEntity[] newArray(int size) {
            return new ConfigFileEntity[size];
        }
    };
}
