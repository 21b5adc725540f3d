/*
 * An ARouter service that lets the user save a list of channels as a favourite group.
 * showCameraList asks for a new group name; a valid name goes to createFavorite. Its link instead
 * closes the dialog and opens FavoriteDialog, whose selected group goes to saveFavorite. Both
 * helpers store through the FavoriteManagerImpl singleton and report the result with a toast.
 */
package com.hikvision.hikconnect.arouter

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ezviz.ezvizlog.EzvizLog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.util.CameraListUtils
import com.videogo.arouter.CameraListService
import com.videogo.device.DeviceInfoEx
import com.videogo.util.Utils
import androidx.appcompat.app.AlertDialog
import unnamed.AppUserActionEvent
import unnamed.DeviceManager
import unnamed.DeviceState
import unnamed.FavoriteDialog
import unnamed.FavoriteGroup
import unnamed.FavoriteItem
import unnamed.FavoriteManagerImpl
import unnamed.LocalDeviceManagerImpl

@Route(path = "/cameralist/service")
class CameraListServiceImpl : CameraListService {

    override fun init(context: Context?) {
        // no need to implement
    }

    /**
     * Each rejected name reopens this method, which inflates a fresh layout, so the user starts
     * again with an empty name field after confirming the error prompt.
     */
    override fun showCameraList(context: Context, DeviceState: List<DeviceState>) {
        val favoriteLayout = LayoutInflater.from(context).inflate(R.layout.channel_favorite_live, null)
        val edittext = favoriteLayout.findViewById(R.id.channel_favorite_nameedit) as EditText
        val edittextTv = favoriteLayout.findViewById(R.id.add_favorite_tv) as TextView
        val favoriteManager = FavoriteManagerImpl.getInstance()

        // The link for adding to an existing group is hidden while no groups exist.
        if (favoriteManager.getGroups().size == 0) {
            edittextTv.visibility = View.GONE
        } else {
            edittextTv.visibility = View.VISIBLE
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.kFavoriteName)
        builder.setView(favoriteLayout)
        builder.setPositiveButton(R.string.certain, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                EzvizLog.log(AppUserActionEvent(110024))
                // Empty names are rejected first, before any group object is created.
                if (TextUtils.isEmpty(edittext.text.toString())) {
                    AlertDialog.Builder(context).setTitle(R.string.kPrompt).setMessage(R.string.kErrorFavoriteNameNull).
                            setPositiveButton(R.string.kConfirm, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    showCameraList(context, DeviceState)
                                }
                            }).show()
                    return
                }
                val favoriteGroup = FavoriteGroup(edittext.text.toString())
                // A false result from validateGroup is reported to the user as a name that already
                // exists.
                if (!FavoriteManagerImpl.getInstance().validateGroup(favoriteGroup)) {
                    context.getString(R.string.kErrorFavoriteNameExist)
                    AlertDialog.Builder(context).setTitle(R.string.kPrompt).setMessage(R.string.kErrorFavoriteNameExist).
                            setPositiveButton(R.string.kConfirm, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    showCameraList(context, DeviceState)
                                }
                            }).show()
                    return
                }
                // Reached only after both checks pass; the positive button also dismisses the
                // dialog by default.
                createFavorite(context, edittext.text.toString(), DeviceState)
            }
        })
        builder.setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { _, _ ->
            // hide the soft keyboard opened for the name field
            val inputManager = edittext.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(edittext.windowToken, 0)
        })
        // The dialog is built before the link listener is attached, so that listener can dismiss
        // it.
        val alertDialog = builder.create()
        edittextTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                EzvizLog.log(AppUserActionEvent(110025))
                alertDialog.dismiss()
                // The group chosen in FavoriteDialog receives the same channel list through
                // saveFavorite.
                FavoriteDialog(context, object : FavoriteDialog.OnFavoriteSelectedListener {
                    override fun onFavoriteSelected(favoriteGroup: FavoriteGroup) {
                        saveFavorite(context, favoriteGroup, DeviceState)
                    }
                })
            }
        })

        edittextTv.setTextColor(context.resources.getColor(R.color.common_dialog_btn_selector))
        alertDialog.show()
    }

    override fun getCameraTitle(device: DeviceInfoEx, channel: List<DeviceState>): String {
        return CameraListUtils.buildDeviceShareParam(device, channel)
    }

    companion object {
        @JvmStatic
        fun createFavorite(context: Context, name: String, DeviceStates: List<DeviceState>) {
            val favoriteGroup = FavoriteGroup(name)
            for (DeviceState in DeviceStates) {
                var item: FavoriteItem? = null
                if (DeviceState.getCount() == 0) {
                    // The serial must be a decimal integer here; otherwise toInt throws
                    // NumberFormatException.
                    val seiral = DeviceState.getSerial().toInt()
                    val deviceInfoEx = LocalDeviceManagerImpl.getInstance().getDevice(seiral.toLong())
                    if (deviceInfoEx != null) {
                        // Local items pass -1 first and the numeric serial fourth; the count-1
                        // branch passes 1 first and -1 fourth.
                        item = FavoriteItem(-1, DeviceState.getSerial(), DeviceState.getCount(), seiral.toLong(), DeviceState.getHeight(), DeviceState.getWidth())
                    }
                } else if (DeviceState.getCount() == 1) {
                    val deviceInfoex = DeviceManager.getInstance().getDeviceBySerial(DeviceState.getSerial())
                    if (deviceInfoex != null) {
                        item = FavoriteItem(1, DeviceState.getSerial(), DeviceState.getCount(), -1, DeviceState.getHeight(), DeviceState.getWidth())
                    }
                }
                // When no device is found, or the count is neither 0 nor 1, item is still null,
                // and that null is what gets added.
                favoriteGroup.addItem(item)
            }
            // The group is saved and success is shown whatever number of items were found.
            FavoriteManagerImpl.getInstance().addGroup(favoriteGroup)
            Utils.showToast(context, R.string.favorite_success)
        }

        @JvmStatic
        fun saveFavorite(context: Context, favoriteGroup: FavoriteGroup, DeviceStates: List<DeviceState>) {
            val retCode = FavoriteManagerImpl.getInstance().addChannels(favoriteGroup.getId(), DeviceStates)
            // Codes 0, 1 and 2 show success, too many channels and already present; any other code
            // shows nothing.
            when (retCode) {
                0 -> Utils.showToast(context, R.string.favorite_success)
                1 -> Utils.showToast(context, R.string.kSelectTooManyChannels)
                2 -> Utils.showToast(context, R.string.favorite_exsit)
            }
        }
    }
}
