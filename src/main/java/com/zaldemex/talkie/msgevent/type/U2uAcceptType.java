/*
 * Two int codes for accepting or rejecting a request, 1 and 2.
 */
package com.zaldemex.talkie.msgevent.type;

public class U2uAcceptType {
    //接受申请
    public static final int FY_ACCEPT = 1;
    //拒绝申请
    public static final int FY_REJECT = 2;
}
