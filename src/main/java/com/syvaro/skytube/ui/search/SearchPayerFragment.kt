/*
 * Reuses the assignee search screen and only replaces its action bar title with the
 * select-employee string after the parent has built the bar.
 */
package com.syvaro.skytube.ui.search

import com.syvaro.skytube.R

class SearchPayerFragment : SearchAssigneeFragment() {
    override fun setActionBarAndSearchWidget() {
        super.setActionBarAndSearchWidget()
        actionBarTitle?.setText(R.string.SH_SelectEmployee)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
