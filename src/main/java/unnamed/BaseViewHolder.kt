package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Base ViewHolder class
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // The holder's layout position, which LivePlayLayout swaps when two windows trade places
    var mPosition: Int
        get() = positionField.getInt(this)
        set(value) = positionField.setInt(this, value)

    private companion object {
        val positionField = RecyclerView.ViewHolder::class.java.getDeclaredField("mPosition").apply { isAccessible = true }
    }
}
