/*
 * Holds six XML resource IDs, 2131951618 through 2131951623 in steps of one, for
 * Resources.getXml(int) and other calls that take an XML resource ID.
 */
package com.zaldemex.talkie;

public final class R$xml {
    public static final int standalone_badge = 2131951618;
    public static final int standalone_badge_gravity_bottom_end = 2131951619;
    public static final int standalone_badge_gravity_bottom_start = 2131951620;
    public static final int standalone_badge_gravity_top_start = 2131951621;
    public static final int standalone_badge_offset = 2131951622;
    public static final int web_files_public = 2131951623;

    private R$xml() {
    }
}
