package com.zaldemex.talkie.http.entity;

/**
 * Result of /group/code/generate: the invite code members enter to join the group.
 */
public class CodeCreateGroupEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
