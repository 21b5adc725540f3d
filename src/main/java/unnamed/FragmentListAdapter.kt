/*
 * Serves a fixed list of fragments to a pager, looked up by index.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A null manager throws at construction because of the !! assertion.
 */
class FragmentListAdapter(fm: FragmentManager?, list: List<Fragment>) : FragmentPagerAdapter(fm!!) {
    private val fragments: List<Fragment> = list
    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
