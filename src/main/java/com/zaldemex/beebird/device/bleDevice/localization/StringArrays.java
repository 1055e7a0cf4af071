/*
 * On the first getInstance, builds a table of three string-array resources read through UIUtils.
 */
package com.zaldemex.beebird.device.bleDevice.localization;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;

public class StringArrays {
    private static StringArrays instance;

    public String[][] strings;

    private StringArrays() {
    }

    private void loadStrings() {
        UIUtils.getStringArr(R.array.array_device_tone);
        String[] types = UIUtils.getStringArr(R.array.array_type_bee);
        String[] powers = UIUtils.getStringArr(R.array.array_power_bee);
        String[] freqs = UIUtils.getStringArr(R.array.array_freq_bee);

        // Row order is fixed: strings[0] holds types, strings[1] powers and strings[2] freqs.
        strings = new String[][] {types, powers, freqs};
    }

    /**
     * Later calls return the same instance without reloading the resources.
     */
    public static StringArrays getInstance() {
        if (instance == null) {
            instance = new StringArrays();
            instance.loadStrings();
        }
        return instance;
    }

}
