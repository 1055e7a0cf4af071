/*
 * Holds the single menu resource ID as a constant, for menu inflation calls.
 */
package com.zaldemex.talkie;

public final class R$menu {
    public static final int ucrop_menu_activity = 2131558400;

    private R$menu() {
    }
}
