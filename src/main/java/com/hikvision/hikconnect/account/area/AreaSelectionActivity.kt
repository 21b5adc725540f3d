/*
 * Shows a searchable list of areas supplied by the presenter, lets the user pick one and hands the
 * choice back through an activity result or to the presenter. The "requestCode" extra picks the
 * mode: single-select returns as soon as an item is tapped, while the other modes toggle one
 * selectedItem and enable a title-bar confirm button that calls confirmSelection. showAreas stores
 * the full list in areaList, and filterAreas narrows it from the search text without changing
 * areaList. onCreate wires the adapter, buttons and listeners first and calls presenter onBack
 * last.
 */
package com.hikvision.hikconnect.account.area

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.widget.SideBar
import com.videogo.widget.TitleBar
import kotlinx.android.synthetic.main.area_selection_activity.*
import unnamed.AreaDividerDecoration
import unnamed.AreaListContract
import com.hikvision.hikconnect.R
import unnamed.AreaSelectionAdapter

@Route(path = "/account/areaSelection")
class AreaSelectionActivity : BaseActivity<AreaListContract.Presenter>(),
    AreaListContract.View2 {

    /**
     * Intent extra keys and request-code values shared with callers; the request code itself is
     * read under the literal key "requestCode", not under one of these names.
     */
    companion object {
        /**
         * 国家列表项
         */
        @JvmField
        var keyCurrentAreaItem = "key_current_areaitem"

        /**
         * 国家
         */
        @JvmField
        var keyCurrentId = "key_current_id"

        /**
         * 强制选择国家
         */
        @JvmField
        var keyIsForce = "KEY_IS_FORCE"

        /**
         * 如果修改国家需要设置刷新
         */
        @JvmField
        var keyNeedReloading = "KEY_NEED_RELOADING"

        /**
         * 默认的RequestCode
         */
        @JvmField
        var defaultRequestCode = 0x1001

        /**
         * 单选如果需要startActvityForReuslt跳转则用RequestCode
         */
        @JvmField
        var singleSelectRequestCode = 0x1002

        /**
         * This mode still keeps a single selectedItem, which a tap toggles; the text button added
         * for it confirms that one item.
         */
        @JvmField
        var multiSelectRequestCode = 0x1003

        /**
         * 确认后交给Presenter处理
         */
        @JvmField
        var presenterRequestCode = 0x1004
    }

    //权限
    private var storagePermissions: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private val permissionRequestCode = 111

    /**
     * Stays defaultRequestCode when the caller sends no "requestCode" extra; it decides which
     * title button is added and what a tap on an item does.
     */
    private var requestCode = defaultRequestCode

    lateinit var mAdapter: AreaSelectionAdapter
    /**
     * The one chosen area; while it is null the confirm button is disabled and confirmSelection
     * does nothing.
     */
    private var selectedItem: AreaItem? = null

    private var forceSelect = false

    /**
     * 如果修改国家需要设置刷新
     */
    private var needReloading = false

    /**
     * Full unfiltered list from the last showAreas; every search filters from this list, not from
     * what the adapter currently shows.
     */
    private var areaList: List<AreaItem>? = null

    private var backButton: Button? = null
    private var confirmButton: View? = null

    /**
     * -1 when the extra is missing; showAreas preselects the first area whose id equals this
     * value.
     */
    private var currentId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.area_selection_activity)

        // The presenter must be set here because onCreate ends by calling it with a non-null
        // assertion.
        setPresenter(AreaSelectionPresenter(this))
        ARouter.getInstance().inject(this)

        requestCode = intent.getIntExtra("requestCode", defaultRequestCode)
        forceSelect = intent.getBooleanExtra(keyIsForce, false)
        currentId = intent.getIntExtra(keyCurrentId, -1)
        needReloading = intent.getBooleanExtra(keyNeedReloading, false)

        val context = this

        mAdapter = AreaSelectionAdapter(context)

        area_list.layoutManager = LinearLayoutManager(context)
        area_list.adapter = mAdapter
        area_list.addItemDecoration(AreaDividerDecoration(context))

        area_select_sidebar.setTextView(index_text)
        area_select_sidebar.setListView(area_list)

        // Only single-select mode turns on the adapter's editMode; the other modes leave its
        // default.
        if (requestCode == singleSelectRequestCode && !mAdapter.editMode) {
            mAdapter.editMode = true
            mAdapter.notifyDataSetChanged()
        }

        // With forced selection no back button is added, and onBackPressed also ignores back, so
        // the screen can only be left by choosing an area.
        if (!forceSelect) {
            backButton = title_bar.addBackButtonFinish()
        }

        // Single-select adds no button here, so confirmButton stays null and every later
        // confirmButton?. call does nothing.
        when (requestCode) {
            defaultRequestCode, presenterRequestCode -> {
                confirmButton = title_bar.addImageButton(
                    R.drawable.common_title_confirm_selector,
                    ConfirmClickListener(this)
                )
                confirmButton?.isEnabled = false
            }
            multiSelectRequestCode -> {
                confirmButton =
                        title_bar.addTextButton(getText(R.string.complete_txt), CompleteClickListener(this))
                confirmButton?.isEnabled = false
            }
        }

        // Outside single-select, tapping toggles: tap A selects A and enables confirm, tap A again
        // clears it and disables confirm, tap B replaces A with B.
        mAdapter.setOnAreaSelectedListener { item ->
            if (requestCode == singleSelectRequestCode) {
                val intent = Intent()
                intent.putExtra(keyCurrentAreaItem, item)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                if (selectedItem != null && selectedItem!!.id == item.id) {
                    mAdapter.setSelectedArea(null)
                    selectedItem = null
                } else {
                    selectedItem = item
                    mAdapter.setSelectedArea(item)
                }

                confirmButton?.isEnabled = (selectedItem != null)
            }
        }

        cancel_tv.setOnClickListener(CancelClickListener(this))

        search_et.addTextChangedListener(SearchTextWatcher(this))

        // Tapping the field opens the search: cancel_tv becomes visible, so an empty query makes
        // filterAreas show the shadow. Touch focus is enabled again here because resetSearch turns
        // it off.
        search_et.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cancel_tv.visibility = View.VISIBLE
                val contents = search_et.text.toString()
                filterAreas(contents.trim())

                search_et.isFocusableInTouchMode = true
                search_et.requestFocus()
                search_et.requestFocusFromTouch()

                val inputManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(search_et, 0)
            }
        })

        area_shadow.setOnClickListener(ShadowClickListener(this))

        // Called after every view and listener is set up, so showAreas, showProgress and showEmpty
        // find them ready.
        presenter!!.onBack()
    }

    override fun onBackPressed() {
        if (!forceSelect) {
            super.onBackPressed()
        }
    }

    /**
     * Confirm is disabled first and enabled again only if an area matches currentId; the selection
     * is given to the adapter before the list.
     */
    override fun showAreas(areas: List<AreaItem>) {
        confirmButton?.isEnabled = false

        this.areaList = areas

        for (item in areas) {
            if (currentId == item.id) {
                this.selectedItem = item
                confirmButton?.isEnabled = true
                break
            }
        }
        mAdapter.setSelectedArea(selectedItem)
        mAdapter.setAreas(areas)

        // Either way the shadow and no-result text are hidden; an empty list shows the empty
        // layout instead of the list and sidebar.
        if (areas.isNotEmpty()) {
            area_shadow.visibility = View.GONE
            area_empty_ll.visibility = View.GONE
            no_result_tv.visibility = View.GONE
            area_list.visibility = View.VISIBLE
            area_select_sidebar.visibility = View.VISIBLE
        } else {
            area_shadow.visibility = View.GONE
            no_result_tv.visibility = View.GONE
            area_empty_ll.visibility = View.VISIBLE
            area_list.visibility = View.GONE
            area_select_sidebar.visibility = View.GONE
        }
    }

    /**
     * Only shows a toast: 99991 uses the network text, 99999 the server text and any other code
     * the retry text, each passed together with the code.
     */
    override fun showProgress(errorCode: Int) {
        when (errorCode) {
            99991 -> {
                showToastWithCount(R.string.account_area_failed_network, errorCode)
            }
            99999 -> {
                showToastWithCount(R.string.account_area_failed_server, errorCode)
            }
            else -> {
                showToastWithCount(R.string.account_area_failed_retry, errorCode)
            }
        }
    }

    /**
     * In presenter mode the activity stays open and the presenter gets the item; otherwise the
     * item is returned with RESULT_OK and the activity finishes.
     */
    private fun confirmSelection() {
        if (selectedItem != null) {
            if (requestCode == presenterRequestCode) {
                presenter?.onAreaSelected(selectedItem!!)
                return
            }
            val intent = Intent()
            intent.putExtra(keyCurrentAreaItem, selectedItem)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * setText("") fires onTextChanged, so filterAreas("") restores the full list; because
     * cancel_tv is still visible at that moment it also shows the shadow, which the next lines
     * hide again.
     */
    private fun resetSearch() {
        val inputManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(search_et.windowToken, 0)

        search_et.setText("")
        search_et.isFocusableInTouchMode = false
        cancel_tv.visibility = View.GONE
        area_shadow.visibility = View.GONE
        area_select_sidebar.visibility = View.VISIBLE
    }

    /**
     * Case-insensitive substring match on name: "an" keeps "Japan" and "Iran". An empty query
     * keeps every item, and a null or empty areaList leaves no matches.
     */
    private fun filterAreas(contents: String) {
        val areas = ArrayList<AreaItem>()

        if (this.areaList != null && this.areaList!!.isNotEmpty()) {
            for (item in this.areaList!!) {
                if (item.name.toLowerCase().contains(contents.toLowerCase())) {
                    areas.add(item)
                }
            }
        } else if (this.areaList != null) {
            areas.addAll(this.areaList as ArrayList<AreaItem>)
        }

        if (TextUtils.isEmpty(contents)) {
            area_select_sidebar.visibility = View.VISIBLE
        } else {
            area_select_sidebar.visibility = View.GONE
        }

        // No matches shows the no-result text and hides the sidebar even when the query is empty.
        if (areas.size == 0) {
            no_result_tv.visibility = View.VISIBLE
            area_empty_ll.visibility = View.GONE
            area_list.visibility = View.GONE
            area_select_sidebar.visibility = View.GONE
        } else {
            mAdapter.setAreas(areas)
            area_empty_ll.visibility = View.GONE
            no_result_tv.visibility = View.GONE
            area_list.visibility = View.VISIBLE
        }

        // The shadow covers the list only while search is open with an empty query; tapping it
        // closes the search.
        if (TextUtils.isEmpty(contents) && cancel_tv.visibility == View.VISIBLE) {
            area_shadow.visibility = View.VISIBLE
        } else {
            area_shadow.visibility = View.GONE
        }
    }

    /**
     * Finishes either way: with needReloading it routes to the loading page, otherwise it returns
     * selectedItem, which may be null.
     */
    override fun showEmpty() {
        if (needReloading) {
            //回到loading页
            ARouter.getInstance().build("/main/loading").navigation(this)
        } else {
            val intent = Intent()
            intent.putExtra(keyCurrentAreaItem, selectedItem)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Cancel and shadow taps both close the search through resetSearch.
     */
    class CancelClickListener(var instance: AreaSelectionActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            instance.resetSearch()
        }
    }

    class ShadowClickListener(val instance: AreaSelectionActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            instance.resetSearch()
        }
    }

    class SearchTextWatcher(val instance: AreaSelectionActivity) :
        TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        /**
         * Filters on every edit with untrimmed text, unlike the tap path, which trims; null text
         * counts as empty.
         */
        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            val contents: CharSequence = s ?: ""
            instance.filterAreas(contents.toString())
        }

    }

    /**
     * Added as the text button in multi-select mode.
     */
    class CompleteClickListener(val instance: AreaSelectionActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            instance.confirmSelection()
        }
    }

    /**
     * Added as the image button in default and presenter modes.
     */
    class ConfirmClickListener(val instance: AreaSelectionActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            instance.confirmSelection()
        }
    }
}
