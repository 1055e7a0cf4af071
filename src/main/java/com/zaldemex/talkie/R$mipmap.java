/*
 * Holds two mipmap resource IDs, the consecutive values 2131623957 and 2131623958, for image
 * lookup.
 */
package com.zaldemex.talkie;

public final class R$mipmap {
    public static final int qrcode_default_grid_scan_line = 2131623957;
    public static final int qrcode_default_scan_line = 2131623958;

    private R$mipmap() {
    }
}
