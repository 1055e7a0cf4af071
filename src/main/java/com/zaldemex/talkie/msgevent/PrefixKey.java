/*
 * String prefixes for keys that mark messages as unread, read or reliable.
 */
package com.zaldemex.talkie.msgevent;

/**
 * KEY前缀
 */
public class PrefixKey {
    public static final String UNREAD = "__unread__;";// 未读标志
    public static final String READ = "__read__"; //已读标志
    public static final String RELIABLE = "__reliable__;";
}
