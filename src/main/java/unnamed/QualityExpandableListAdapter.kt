/*
 * Backs an expandable quality list. Each QualityGroupInfo is a group row that shows its name and
 * selected value, and its items are child rows that show a name and a selection state. Rows come
 * from landscape or portrait layouts, chosen by isLandscape, and are reused through a ViewHolder
 * stored in the view's tag. Group rows also switch an expand icon and a divider, and the public
 * enabled flag can grey out the groups after the first.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.elvoro.iVMS.ui.control.liveview.quality.QualityGroupInfo

class QualityExpandableListAdapter(
  private val context: Context,
  groupList: List<QualityGroupInfo>,
  private val isLandscape: Boolean
) : BaseExpandableListAdapter() {
  private val inflater: LayoutInflater = LayoutInflater.from(context)
  private val groups: List<QualityGroupInfo> = groupList
  /**
   * When false, the groups after the first are disabled only while the first group's selected name
   * equals the kMainStream string.
   */
  var enabled: Boolean = true

  override fun getChild(groupPosition: Int, childPosition: Int): Any {
    return this.groups[groupPosition].items[childPosition]
  }

  override fun getChildId(groupPosition: Int, childPosition: Int): Long {
    // Ids are plain positions, which matches hasStableIds returning false.
    return childPosition.toLong()
  }

  override fun getChildView(
    groupPosition: Int,
    childPosition: Int,
    isLastChild: Boolean,
    view: View?,
    viewGroup: ViewGroup
  ): View {
    val view2: View?
    val viewHolder: ViewHolder

    // A reused view already carries its ViewHolder in the tag, so only new views are inflated and
    // tagged.
    if (view == null) {
      view2 = if (isLandscape) {
        inflater.inflate(R.layout.quality_custom_landscape_child_item_layout, viewGroup, false)
      } else {
        inflater.inflate(R.layout.quality_custom_child_item_layout, viewGroup, false)
      }
      viewHolder = ViewHolder(view2!!)
      view2.tag = viewHolder
    } else {
      view2 = view
      viewHolder = view.tag as ViewHolder
    }

    // Indexes into groups and items directly, so a position out of range throws.
    val child: QualityItem = this.groups[groupPosition].items[childPosition]
    viewHolder.content.text = child.name
    // The chosen item is marked through the text view's selected state.
    viewHolder.content.isSelected = child.isSelected
    return view2
  }

  override fun getChildrenCount(groupPosition: Int): Int {
    return groups[groupPosition].items.size
  }

  override fun getGroup(groupPosition: Int): Any {
    return groups[groupPosition]
  }

  override fun getGroupCount(): Int {
    return groups.size
  }

  override fun getGroupId(groupPosition: Int): Long {
    return groupPosition.toLong()
  }

  override fun getGroupView(
    groupPosition: Int,
    isExpanded: Boolean,
    view: View?,
    viewGroup: ViewGroup
  ): View {
    val viewHolder: ViewHolder
    val view2: View?
    if (view == null) {
      view2 = if (isLandscape) {
        inflater.inflate(R.layout.quality_custom_landscape_group_item_layout, viewGroup, false)
      } else {
        inflater.inflate(R.layout.quality_custom_group_item_layout, viewGroup, false)
      }
      viewHolder = ViewHolder(view2!!)
      view2.tag = viewHolder
    } else {
      view2 = view
      viewHolder = view.tag as ViewHolder
    }
    val info = groups[groupPosition]
    // Expanded groups use custom_down or list_put_open and hide the divider. Collapsed groups use
    // custom_up or list_put_away and show it.
    if (isExpanded) {
      viewHolder.icon?.setImageResource(
        if (isLandscape) {
          R.drawable.custom_down
        } else {
          R.mipmap.list_put_open
        }
      )
      viewHolder.divider?.visibility = View.GONE
    } else {
      viewHolder.icon?.setImageResource(
        if (isLandscape) {
          R.drawable.custom_up
        } else {
          R.mipmap.list_put_away
        }
      )
      viewHolder.divider?.visibility = View.VISIBLE
    }
    // This runs after the expand check, so the last group shows no divider whether it is expanded
    // or not.
    if (groupPosition == groups.size - 1) {
      viewHolder.divider?.visibility = View.GONE
    }
    viewHolder.title?.text = info.groupName
    // In group rows the content is always marked selected, unlike in child rows.
    viewHolder.content.isSelected = true
    viewHolder.content.text = info.selectedName
    // Example: with enabled false and groups[0].selectedName equal to the kMainStream string,
    // group 0 stays enabled and groups 1 and later are disabled. If the first group shows any
    // other name, all groups stay enabled.
    if (enabled || groupPosition == 0 || context.getString(R.string.kMainStream) != groups[0].selectedName) {
      viewHolder.title?.isEnabled = true
      viewHolder.content.isEnabled = true
    } else {
      viewHolder.title?.isEnabled = false
      viewHolder.content.isEnabled = false
    }
    return view2
  }

  override fun hasStableIds(): Boolean {
    return false
  }

  override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
    return true
  }

  /**
   * title, icon and divider are nullable because a layout may lack them. content must exist,
   * because its non-null cast throws when findViewById finds nothing.
   */
  private inner class ViewHolder(view: View) {
    val title: TextView?
    val content: TextView
    val icon: ImageView?
    val divider: View?

    init {
      title = view.findViewById<View>(R.id.title) as TextView?
      content = view.findViewById<View>(R.id.content) as TextView
      icon = view.findViewById<View>(R.id.icon) as ImageView?
      divider = view.findViewById<View>(R.id.divider)
    }
  }
}
