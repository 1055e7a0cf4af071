/*
 * Holds no state or behavior beyond the Application reference that AndroidViewModel keeps.
 */
package com.zaldemex.beebird.device.bleDevice.a108.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class ChannelViewModel extends AndroidViewModel {

    public ChannelViewModel(@NonNull Application application) {
        super(application);
    }
}
