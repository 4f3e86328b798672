// Stand-in for VirtualApp's VLocation: a virtual location handed between screens as a Parcelable.
package com.lody.virtual.remote.vloc;

import android.os.Parcel;
import android.os.Parcelable;

public class VLocation implements Parcelable {
    public double latitude;
    public double longitude;
    public float accuracy;

    public VLocation() {
    }

    protected VLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        accuracy = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only three fields are parcelled; VirtualApp's VLocation also carries altitude, speed and
     * bearing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(accuracy);
    }

    public static final Creator<VLocation> CREATOR = new Creator<VLocation>() {
        @Override
        public VLocation createFromParcel(Parcel in) {
            return new VLocation(in);
        }

        @Override
        public VLocation[] newArray(int size) {
            return new VLocation[size];
        }
    };
}
