package com.zaldemex.beebird.device.bleDevice.a108.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Copies objects so that edits to the copy leave the original untouched.
 */
public class CopyUtils {

    /**
     * Deep copy through a Parcel: the object is written and read back as a new instance. A null
     * source gives null.
     */
    public static Parcelable copy(Parcelable source) {
        if (source == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(source.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
