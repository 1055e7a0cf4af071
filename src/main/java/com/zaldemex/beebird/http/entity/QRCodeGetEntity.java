/*
 * Holds a scheme string and an integer scheme type, with plain getters and setters and no checks
 * on either value.
 */
package com.zaldemex.beebird.http.entity;

public class QRCodeGetEntity {
    private String scheme;
    private int schemeType;

    public QRCodeGetEntity(String scheme, int schemeType) {
        this.scheme = scheme;
        this.schemeType = schemeType;
    }

    public String getScheme() {
        return scheme;
    }

    public int getSchemeType() {
        return schemeType;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSchemeType(int schemeType) {
        this.schemeType = schemeType;
    }
}
