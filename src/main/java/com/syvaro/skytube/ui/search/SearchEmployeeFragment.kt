/*
 * Provides the plain employee search screen: the search box and a cancel button live in the action
 * bar, results use the base EmployeeAdapter, and a row tap opens the detail screen through the
 * base class. It reports a full-page network status and the search panel icon. It dims and
 * disables the search box while there is no network and restores it when the network returns.
 */
package com.syvaro.skytube.ui.search

import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.TextView

import com.syvaro.skytube.NetworkStatus
import com.syvaro.skytube.R
import com.syvaro.skytube.model.PanelIcon

open class SearchEmployeeFragment : BaseSearchFragment() {

    /**
     * Assigned in setActionBarAndSearchWidget, which the base class calls from onAttach and again
     * from onCreateView, so each call rebinds the search field.
     */
    private lateinit var etActionbarSearch: EditText

    override fun setActionBarAndSearchWidget() {
        val actionBar = initActionBar(R.layout.actionbar_search)
        etActionbarSearch = actionBar.findViewById(R.id.et_actionbar_search)
        initEditKeywordEditTextView(etActionbarSearch)

        val tvCancelButton = actionBar.findViewById<View>(R.id.tv_actionbar_cancel) as TextView
        tvCancelButton.setOnClickListener(mCancelListener)
    }


    override fun updateList() {

    }

    override fun getAdapter(): BaseAdapter {
        return EmployeeAdapter(mEmployees)
    }


    override fun getContentViewId(): Int = R.layout.fragment_search

    override fun getNetworkStatus(): NetworkStatus =
        NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE, NetworkStatus.RefreshFragment.SEARCH_EMPLOYEE)

    override fun getBottomPanelIndex(): PanelIcon =
        PanelIcon.SEARCH

    override fun hookHasNetworkBroadcast() {
        etActionbarSearch.setAlpha(1F)
        etActionbarSearch.setEnabled(true)
    }

    override fun hookNotNetworkBroadcast() {
        etActionbarSearch.setAlpha(0.5F)
        etActionbarSearch.setEnabled(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
