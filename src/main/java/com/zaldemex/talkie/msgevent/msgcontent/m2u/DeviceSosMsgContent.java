/*
 * Holds one SOS alert payload: the initiator's id, avatar and name, a numeric type, an update time
 * and a nested DeviceSosMsgContentLocation. The constructor fills every field in one step, and
 * each field has a plain getter and setter. Nothing is checked, derived or converted here, so
 * readers see exactly what the builder passed in.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

/**
 * M-> U 收到设备求救(M:group/sos.alert)
 */
public class DeviceSosMsgContent {

    /**
     * id, initiatorId, type and updateTime are primitives, so they can never be null and the
     * constructor requires a value for each, unlike the String and location fields.
     */
    private long id;                     //sosID
    private long initiatorId;            //发起人的user_id
    private String initiatorAvatar;      //发起人头像
    private String initiatorName;        //发起人的名字
    private int type;                    //sos的类型
    private long updateTime;             //更新时间
    /**
     * Kept by reference, so a change made through the object returned by getLocation is also seen
     * through this content.
     */
    private DeviceSosMsgContentLocation location;

    /**
     * Arguments follow the field order, and a null location is accepted, in which case getLocation
     * returns null.
     */
    public DeviceSosMsgContent(long id, long initiatorId, String initiatorAvatar, String initiatorName, int type, long updateTime, DeviceSosMsgContentLocation location) {
        this.id = id;
        this.initiatorId = initiatorId;
        this.initiatorAvatar = initiatorAvatar;
        this.initiatorName = initiatorName;
        this.type = type;
        this.updateTime = updateTime;
        this.location = location;
    }

    public long getId() {
        return id;
    }

    public String getInitiatorAvatar() {
        return initiatorAvatar;
    }

    public long getInitiatorId() {
        return initiatorId;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public DeviceSosMsgContentLocation getLocation() {
        return location;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInitiatorAvatar(String initiatorAvatar) {
        this.initiatorAvatar = initiatorAvatar;
    }

    public void setInitiatorId(long initiatorId) {
        this.initiatorId = initiatorId;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setLocation(DeviceSosMsgContentLocation location) {
        this.location = location;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
