/*
 * Parcelable holder for registration details that writes its five nullable strings to a Parcel and
 * reads them back.
 */
package com.hikvision.hikconnect.account.register.base

import android.os.Parcel
import android.os.Parcelable

class RegisterBean(): Parcelable {
    var email: String? = null
    var password: String? = null
    var countryCode: String? = null
    var phoneNumber: String? = null
    var type: String? = null

    /**
     * Reads in exactly the order writeToParcel writes (email, countryCode, phoneNumber, type,
     * password); reordering either side shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        email = parcel.readString()
        countryCode = parcel.readString()
        phoneNumber = parcel.readString()
        type = parcel.readString()
        password = parcel.readString()
    }

    /**
     * When type is the phone tag, the account is the country code followed by the number, e.g. 44
     * and 7700900 give 447700900; any other type, including null, yields the email.
     */
    fun getAccount() = when(type) {
        RegisterBaseActivity.phoneKey -> countryCode + phoneNumber
        else -> email
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(countryCode)
        parcel.writeString(phoneNumber)
        parcel.writeString(type)
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RegisterBean> {
        override fun createFromParcel(parcel: Parcel) = RegisterBean(parcel)

        override fun newArray(size: Int) = arrayOfNulls<RegisterBean>(size)
    }
}
