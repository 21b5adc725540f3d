// Views of layout fragment_device_unbind_home, each read by its id.
package kotlinx.android.synthetic.main.fragment_device_unbind_home

import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.elvoro.iVMS.ui.component.ClearEditText
import com.hikvision.hikconnect.R

/**
 * Fragment getters go through view!!, which throws NullPointerException before onCreateView has
 * returned a view and after onDestroyView, so call them only between the two.
 */
val Fragment.device_name_tv: ClearEditText
    get() = view!!.findViewById<ClearEditText>(R.id.device_name_tv)!!

val Fragment.edit_device_password: ClearEditText
    get() = view!!.findViewById<ClearEditText>(R.id.edit_device_password)!!

val Fragment.pwd_status_cb: CheckBox
    get() = view!!.findViewById<CheckBox>(R.id.pwd_status_cb)!!

val Fragment.edit_verify_code: EditText
    get() = view!!.findViewById<EditText>(R.id.edit_verify_code)!!

val Fragment.verify_code_image: ImageView
    get() = view!!.findViewById<ImageView>(R.id.verify_code_image)!!

val Fragment.verify_code_bar: ProgressBar
    get() = view!!.findViewById<ProgressBar>(R.id.verify_code_bar)!!

/**
 * ensure_btn and refresh_verify_code_btn search only the fragment's own view tree, so an id found
 * only in the hosting activity's layout is not found here.
 */
val Fragment.ensure_btn: android.widget.Button
    get() = view!!.findViewById<android.widget.Button>(R.id.ensure_btn)!!

val Fragment.refresh_verify_code_btn: android.widget.Button
    get() = view!!.findViewById<android.widget.Button>(R.id.refresh_verify_code_btn)!!
