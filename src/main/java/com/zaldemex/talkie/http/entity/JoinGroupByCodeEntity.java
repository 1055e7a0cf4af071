package com.zaldemex.talkie.http.entity;

/**
 * Result of /group/code/joinGroup: the group that was joined.
 */
public class JoinGroupByCodeEntity {
    private Long groupId;

    public Long getGroupId() {
        return groupId;
    }
}
