package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Serves a fixed fragment list. An index outside the list throws.
 */
class FragmentListAdapter(fm: FragmentManager?, list: List<Fragment>) : id(fm) {
    private val fragments: List<Fragment> = list
    override fun a(i: Int): Fragment {
        return fragments[i]
    }

    override fun c(): Int {
        return fragments.size
    }
}
