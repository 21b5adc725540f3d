/*
 * Carries one user's registration entries between screens as a Parcelable. The five fields are
 * written and read in a fixed order, and the Parcel constructor rebuilds a bean from that stream.
 */
package be.quanovik.accesscontrol.account.register.base

import android.os.Parcel
import android.os.Parcelable

class RegisterBean() : Parcelable {

    var userName : String? = null
    private var nationCode : String? = null
    private  var mobile : String? = null
    var password : String? = null
    var verifyCode : String? = null


    /**
     * The fields are read in the same order writeToParcel writes them. Reordering either side
     * would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        userName = parcel.readString()
        nationCode = parcel.readString()
        mobile = parcel.readString()
        password = parcel.readString()
        verifyCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null, so fields that were never set survive the round trip as null.
        parcel.writeString(userName)
        parcel.writeString(nationCode)
        parcel.writeString(mobile)
        parcel.writeString(password)
        parcel.writeString(verifyCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR to unparcel beans from extras.
     */
    companion object CREATOR : Parcelable.Creator<RegisterBean> {
        override fun createFromParcel(parcel: Parcel): RegisterBean {
            return RegisterBean(parcel)
        }

        override fun newArray(size: Int): Array<RegisterBean?> {
            return arrayOfNulls(size)
        }
    }


}
