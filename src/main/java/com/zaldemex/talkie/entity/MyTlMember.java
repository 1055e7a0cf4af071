/*
 * Plain mutable holder for one channel member: integer id, name, nick and a presence flag, all set
 * by the constructor.
 */
package com.zaldemex.talkie.entity;

public class MyTlMember {
    public int id;
    public String name = null;
    public String nick = null;
    public boolean isPresent = false;

    public MyTlMember(int id, String name, String nick, boolean present) {
        this.id = id;
        this.name = name;
        this.nick = nick;
        isPresent = present;
    }
}
