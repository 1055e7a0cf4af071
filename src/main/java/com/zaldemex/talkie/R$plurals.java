/*
 * Holds one plurals ID, meant for Resources.getQuantityString calls that pick text by count.
 */
package com.zaldemex.talkie;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131689473;

    private R$plurals() {
    }
}
