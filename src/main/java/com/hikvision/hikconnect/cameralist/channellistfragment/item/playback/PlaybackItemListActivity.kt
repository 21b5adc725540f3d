/*
 * Hosts the playback channel picker. It reads the preselected channel list from the launching
 * intent, shows its count in the title bar, and hands the same list to a PlaybackItemListFragment
 * through its arguments. The activity registers itself as the fragment's selection listener before
 * committing the fragment, so later selection changes come back through onSelectionChanged and
 * rewrite the title. The title falls back to the plain select-option text whenever the list is
 * null or empty.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.playback

import android.os.Bundle
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragment
import com.hikvision.hikconnect.realplay.BaseDmInfo
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.widget.TitleBar
import unnamed.DeviceState

class PlaybackItemListActivity: BaseActivity<BasePresenter>(), BaseItemChannelListFragment.SelectionListener {

    private var fragment: PlaybackItemListFragment? = null


    private var channelList: ArrayList<BaseDmInfo>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_list_playback_activity)

        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.select_option)

        findViewById<TitleBar>(R.id.title_bar).addBackButton()

        // The list may be null when the intent carries no such extra, which is why both branches
        // below check it before reading its size.
        channelList = intent.getParcelableArrayListExtra<BaseDmInfo>("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST")

        if (channelList != null) {
            if (channelList!!.size > 0) {
                findViewById<TitleBar>(R.id.title_bar).setTitleText("${resources.getString(R.string.selected)}(${channelList!!.size})")
            } else {
                findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.select_option)
            }
        } else {
            findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.select_option)
        }

        val extras = Bundle()
        // The list is forwarded under the same key it arrived with; a null list is stored as null.
        extras.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", channelList)
        fragment = PlaybackItemListFragment().apply {
            // The listener is set before the transaction commits, so the fragment can report
            // selection changes as soon as it builds its view.
            setSelectionListener(this@PlaybackItemListActivity)
            arguments = extras
        }
        supportFragmentManager.beginTransaction().replace(R.id.camera_list_fragment, fragment!!).commit()
    }


    /**
     * For example, three selected channels give the selected text followed by (3); a null or empty
     * list restores the select-option title.
     */
    override fun onSelectionChanged(selectedList: List<DeviceState>?) {
        if (selectedList != null && selectedList.size > 0) {
            findViewById<TitleBar>(R.id.title_bar).setTitleText("${resources.getString(R.string.selected)}(${selectedList.size})")
        } else {
            findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.select_option)
        }
    }

}
