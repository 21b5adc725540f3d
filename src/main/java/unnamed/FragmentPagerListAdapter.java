/*
 * Feeds a list of ready-made fragments to a ViewPager, one page per list entry.
 */
package unnamed;

import androidx.fragment.app.FragmentPagerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public final class FragmentPagerListAdapter extends FragmentPagerAdapter
{

    private List<? extends Fragment> fragments;

    public FragmentPagerListAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments)
    {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position)
    {
        // A null list, or a position at or past the end, returns null rather than throwing.
        if (fragments == null || fragments.size() <= position)
            return null;
        else
            return fragments.get(position);
    }

    @Override
    public final int getCount()
    {
        if (fragments == null)
            return 0;
        return fragments.size();
    }

    @Override
    public final int getItemPosition(Object object)
    {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager treats every
        // current page as removed and asks for it again.
        return -2;
    }
}
