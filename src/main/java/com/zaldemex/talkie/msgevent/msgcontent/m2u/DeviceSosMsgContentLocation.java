/*
 * Holds the location attached to an SOS alert: an id, a coordinate-system name, latitude and
 * longitude kept as strings, an address text and a locate time. Values are stored exactly as
 * passed, so the coordinate ranges noted on the fields are not enforced here.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

/**
 * M-> U 收到设备求救(M:group/sos.alert)中的location子元素
 */
public class DeviceSosMsgContentLocation {

    private long id;                 //定位的ID
    private String coordType;        //坐标系统类型
    /**
     * Kept as text, so any reader that needs a number must parse it and check the range itself.
     */
    private String latitude;         //纬度（范围：90 ~ -90 ）
    private String longitude;        //经度（范围：180 ~ -180 ）
    private String formattedAddress; //根据经纬度，翻译成的地址名称
    /**
     * Boxed Long, unlike the primitive id, so the locate time may be null, and unboxing a null
     * into a long throws NullPointerException.
     */
    private Long locateTime;         //定位时间

    /**
     * id must be supplied as a primitive, while every other argument may be null.
     */
    public DeviceSosMsgContentLocation(long id, String coordType, String latitude, String longitude, String formattedAddress, Long locateTime) {
        this.id = id;
        this.coordType = coordType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.formattedAddress = formattedAddress;
        this.locateTime = locateTime;
    }

    public String getCoordType() {
        return coordType;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public long getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public Long getLocateTime() {
        return locateTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocateTime(Long locateTime) {
        this.locateTime = locateTime;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
