/*
 * Has no fields, so an instance carries no data beyond its type.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

public class EmptyMsgContent {
}
