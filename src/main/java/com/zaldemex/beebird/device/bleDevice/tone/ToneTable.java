/*
 * Loads the preset name list and three tone name lists from string resources when the class is
 * first used, and exposes them as shared static arrays.
 */
package com.zaldemex.beebird.device.bleDevice.tone;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;

public class ToneTable {

    public static String[] presetNames;
    public static String[][] toneNames;


    static {
        init();
    }

    /**
     * Calling init again replaces both arrays with fresh reads.
     */
    public static void init() {
        presetNames = UIUtils.getStringArr(R.array.radio_preset_special_tx_power_list);

        // 亚音表
        toneNames = new String[][]{
                UIUtils.getStringArr(R.array.radio_cdcss_list),
                UIUtils.getStringArr(R.array.radio_ctcss_list),
                UIUtils.getStringArr(R.array.radio_dtmf_list)
        };

    }


}
