/*
 * Binds area items into RecyclerView rows showing name, telephone code and a check mark for the
 * selected area. setAreas replaces the list and setSelectedArea changes the marked area, and each
 * triggers a full rebind. Row clicks go to listener, so it must be set before any row is tapped.
 * editMode switches rows to show the phone code and hide the check mark, and getPositionForSection
 * maps a character code to the first row whose name starts with it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.videogo.restful.bean.resp.AreaItem
import java.util.Locale

class AreaSelectionAdapter(context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    SectionIndexer {
    private var selectedArea: AreaItem? = null
    /**
     * Created once in init from the constructor's context and reused for every row inflation.
     */
    private val inflater: LayoutInflater
    private val areas: MutableList<AreaItem> = ArrayList<AreaItem>()

    @JvmField
    var listener: OnAreaSelectedListener? = null
    @JvmField
    var editMode: Boolean = false

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AreaViewHolder
        val item: AreaItem = areas[position]
        viewHolder.nameText.text = item.name
        viewHolder.phoneCodeText.text = item.telephoneCode
        // The check mark shows when the row matches the selected area by id, or else by name; with
        // no selection it is hidden.
        if (selectedArea != null) {
            if (selectedArea!!.id != item.id) {
                if (selectedArea!!.name != item.name) {
                    viewHolder.checkIcon.visibility = View.GONE
                } else {
                    viewHolder.checkIcon.visibility = View.VISIBLE
                }
            } else {
                viewHolder.checkIcon.visibility = View.VISIBLE
            }
        } else {
            viewHolder.checkIcon.visibility = View.GONE
        }
        // A fresh click listener is set on every bind, so a recycled row always reports the item
        // it now shows.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener!!.onAreaSelected(item)
            }
        })
        // Runs after the check-mark choice above, so in edit mode the check is always hidden and
        // the phone code shown.
        if (editMode) {
            viewHolder.phoneCodeText.visibility = View.VISIBLE
            viewHolder.checkIcon.visibility = View.GONE
        } else {
            viewHolder.phoneCodeText.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.area_selection_item, parent, false)
        return AreaViewHolder(view)
    }

    fun setOnAreaSelectedListener(onSelected: (AreaItem) -> Unit) {
        listener = object : OnAreaSelectedListener {
            override fun onAreaSelected(area: AreaItem?) {
                onSelected(area!!)
            }
        }
    }

    /**
     * Rebinds all rows only when the new area differs from the current one under !=, which calls
     * equals.
     */
    fun setSelectedArea(area: AreaItem?) {
        if (selectedArea != area) {
            selectedArea = area
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return areas.size
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach the rows until setAreas is called again.
     */
    fun setAreas(newAreas: List<AreaItem>) {
        areas.clear()
        areas.addAll(newAreas)
        notifyDataSetChanged()
    }

    /**
     * Looks up the three row views once per inflated row, so binding only sets text and
     * visibility.
     */
    class AreaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkIcon: ImageView = itemView.findViewById<View>(R.id.item_check) as ImageView
        var nameText: TextView = itemView.findViewById<View>(R.id.item_name) as TextView
        var phoneCodeText: TextView = itemView.findViewById<View>(R.id.phone_code) as TextView
    }

    override fun getSections(): Array<Any>? {
        throw NullPointerException()
    }

    /**
     * Scans rows in order and returns the first whose name, uppercased in the default locale,
     * starts with the character of that code; for example section 65 matches a name starting with
     * 'a' or 'A'. With no match it returns 0.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        for (i in 0..<areas.size) {
            val item: AreaItem = areas[i]
            val str = item.name.uppercase(Locale.getDefault())
            if (str[0].code == sectionIndex) {
                return i
            }
        }
        return 0
    }

    override fun getSectionForPosition(sectionIndex: Int): Int {
        return 0
    }

    interface OnAreaSelectedListener {
        fun onAreaSelected(area: AreaItem?)
    }
}
