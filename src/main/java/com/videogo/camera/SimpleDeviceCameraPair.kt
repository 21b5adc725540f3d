/*
 * Holds a device serial, database id, channel number and channel type as one mutable value that
 * can be passed between components through Parcelable. Equality and hashing both cover all four
 * fields. The parcel format writes and reads the fields in one fixed order. Any new field must be
 * added to equals, hashCode, writeToParcel and createFromParcel together, or copies will differ
 * from the originals.
 */
package com.videogo.camera

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

//设备和相机的配对信息
data class SimpleDeviceCameraPair(
    var deviceSerial: String,
    var deviceDbId: Long,
    var channelNo: Int,
    var channelType: Int,
) :Parcelable {

    /**
     * The no-arg form gives an empty serial, id -1, channel 0 and type 0, so such a pair is never
     * local.
     */
    constructor() : this("", -1, 0,0)

    // Cloud pairs carry no local database id (-1)
    val isLocal: Boolean get() = deviceDbId != -1L
    constructor(deviceSerial: String, channelNo: Int) : this(
        deviceSerial,
        -1, channelNo,
        0
    )

    //比较内容
    override fun equals(other: Any?) = other is SimpleDeviceCameraPair &&
            TextUtils.equals(deviceSerial, other.deviceSerial) &&
            deviceDbId == other.deviceDbId &&
            channelNo == other.channelNo &&
            channelType == other.channelType

    /**
     * The hash follows all four var fields, so a pair must not be changed while it is stored as a
     * key in a hash-based set or map.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + deviceSerial.hashCode()
        result = 31 * result + deviceDbId.hashCode()
        result = 31 * result + channelNo.hashCode()
        result = 31 * result + channelType.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceSerial)
        parcel.writeLong(deviceDbId)
        parcel.writeInt(channelNo)
        parcel.writeInt(channelType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleDeviceCameraPair> {
        override fun createFromParcel(parcel: Parcel): SimpleDeviceCameraPair {
            // A null serial read from the parcel becomes an empty string, which keeps the non-null
            // property type.
            return SimpleDeviceCameraPair(
                parcel.readString().orEmpty(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SimpleDeviceCameraPair?> {
            return arrayOfNulls(size)
        }
    }
}
