/*
 * Singleton RxJava Function that casts its input to a List, passes it to
 * A308ConfigFileViewModel.access$3300 and returns the same list.
 */
package com.zaldemex.beebird.device.bleDevice.a308.viewmodels;

import io.reactivex.functions.Function;

import java.util.List;

public final class ConfigFileListMapper implements Function {
    public static final ConfigFileListMapper INSTANCE = new ConfigFileListMapper();

    private ConfigFileListMapper() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        List list = (List) input;
        A308ConfigFileViewModel.access$3300(list);
        return list;
    }
}
