/*
 * Singleton RxJava Function that casts its input to ConfigFileEntity, passes it to
 * A308ConfigFileViewModel.access$4800 and returns the same entity. Input of any other type throws
 * ClassCastException.
 */
package com.zaldemex.beebird.device.bleDevice.a308.viewmodels;

import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;

import io.reactivex.functions.Function;

public final class ConfigFileEntityPostprocessor implements Function {
    public static final ConfigFileEntityPostprocessor INSTANCE = new ConfigFileEntityPostprocessor();

    private ConfigFileEntityPostprocessor() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        ConfigFileEntity entity = (ConfigFileEntity) input;
        A308ConfigFileViewModel.access$4800(entity);
        return entity;
    }
}
