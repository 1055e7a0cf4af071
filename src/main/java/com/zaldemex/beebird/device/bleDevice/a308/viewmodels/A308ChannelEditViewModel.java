/*
 * Holds one channel under edit in a LiveData and applies frequency and tone edits to that object
 * in place, reposting the same object after each change so observers refresh. Each method reads
 * channel.getValue() without a null check, so a ConfigChannelEntity must be set through
 * getChannel() before any edit.
 */
package com.zaldemex.beebird.device.bleDevice.a308.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;

public class A308ChannelEditViewModel extends AndroidViewModel {
    private final MutableLiveData<ConfigChannelEntity> channel = new MutableLiveData<>();

    public A308ChannelEditViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * isEmpty() is checked after the first frequency is written. When it returns true, the same
     * value is also copied to the other direction.
     */
    public void setFrequency(boolean isReceive, int value) {
        ConfigChannelEntity localChannel = channel.getValue();
        if (isReceive) {
            localChannel.setReceiveFreq(value);
            if (localChannel.isEmpty()) {
                localChannel.setSendFreq(value);
            }
        } else {
            localChannel.setSendFreq(value);
            if (localChannel.isEmpty()) {
                localChannel.setReceiveFreq(value);
            }
        }
        // postValue lets this run off the main thread. Because the object is changed in place,
        // getValue already shows the edit before the post is delivered.
        channel.postValue(localChannel);
    }

    /**
     * Sets the name to null and both frequencies and both tone types and values to 0. Any other
     * fields of the entity keep their values.
     */
    public void resetChannel() {
        ConfigChannelEntity localChannel = channel.getValue();
        localChannel.setChannelName(null);
        localChannel.setReceiveFreq(0);
        localChannel.setSendFreq(0);
        localChannel.setReceiveToneType(0);
        localChannel.setReceiveToneValue(0);
        localChannel.setSendToneType(0);
        localChannel.setSendToneValue(0);
        channel.postValue(localChannel);
    }

    public MutableLiveData<ConfigChannelEntity> getChannel() {
        return channel;
    }

    /**
     * Writes type and value together for one direction only. The other direction's tone is left as
     * it was.
     */
    public void setTone(boolean isReceive, int type, int value) {
        ConfigChannelEntity localChannel = channel.getValue();
        if (isReceive) {
            localChannel.setReceiveToneType(type);
            localChannel.setReceiveToneValue(value);
        } else {
            localChannel.setSendToneType(type);
            localChannel.setSendToneValue(value);
        }
        channel.postValue(localChannel);
    }
}
