/*
 * Shows a searchable list for choosing a substitute, which can start with one employee passed in
 * the arguments under "employee". hookOnCreateView fills the shared mEmployees list with that
 * employee and sets preselected. The adapter reads that flag to show a remove icon on each row.
 * Tapping the icon empties the list, clears the flag and posts an empty result under
 * "key_pick_employee". updateList also clears the flag, so rows drawn after a search have no icon.
 */
package com.syvaro.skytube.ui.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.employee.args.EmployeePickItemClickListener
import app.text.TextBuilders
import com.syvaro.skytube.R
import com.syvaro.skytube.model.Employee
import app.ui.GlideApp

class SearchLeaveAssigneeFragment : BaseSearchFragment() {
    // Set while the list holds only the employee passed in the arguments
    var preselected = false

    override fun hookOnCreateView(contentView: View) {
        initEditKeywordEditTextView(contentView.findViewById(R.id.et_assignee_search))
        if (hasEmployeeArgument()) {
            preselected = true
            mEmployees.clear()
            // The list is cleared first so the argument employee is the only row; the refresh is
            // skipped while no adapter exists yet.
            mEmployees.add(requireArguments().getSerializable("employee") as Employee)
            if (mBaseAdapter != null) {
                mBaseAdapter!!.notifyDataSetChanged()
            }
        }
        mListView?.onItemClickListener = EmployeePickItemClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun hasEmployeeArgument(): Boolean {
        // False both when the fragment has no arguments at all and when the bundle lacks the
        // "employee" key.
        return !(arguments == null || !requireArguments().containsKey("employee"))
    }

    override fun getAdapter(): BaseAdapter =
        EmployeeAdapter(mEmployees)

    override fun getContentViewId(): Int {
        return R.layout.fragment_search_assignment
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setActionBarAndSearchWidget() {
        val v = initActionBar(R.layout.actionbar_with_arrow_and_plus)
        (v.findViewById<View>(R.id.tv_actionbar_title) as TextView).setText(R.string.SH_SelectSubstitute)
        v.findViewById<View>(R.id.iv_actionbar_plus).visibility = View.GONE
        v.findViewById<View>(R.id.iv_actionbar_back).setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun updateList() {
        // Once this is false, later getView calls hide the remove icon on every row.
        preselected = false
    }

    interface PickEmployeeListener {
    }

    inner class EmployeeAdapter(items: List<Employee>) : BaseSearchFragment.EmployeeAdapter(items) {
        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var convertView = view
            var viewHolder: ViewHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_employee, null)
                viewHolder = ViewHolder()
                // Despite its name, rootView holds the remove icon, not the row; its listener is
                // set once per inflated view because it acts on the whole list, not on one
                // position.
                viewHolder.rootView = convertView.findViewById(R.id.delete_chose_employee_image_view)
                viewHolder.rootView?.setOnClickListener {
                    preselected = false
                    // The bundle is empty, so a receiver of "key_pick_employee" gets no employee
                    // data.
                    setFragmentResult("key_pick_employee", bundleOf())
                    mEmployees.clear()
                    if (mBaseAdapter != null) {
                        mBaseAdapter!!.notifyDataSetChanged()
                    }
                }
                viewHolder.avatarView = convertView.findViewById(R.id.iv_item_search_employee_avatar)
                viewHolder.nameView = convertView.findViewById(R.id.tv_item_search_employee_name)
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }
            val employee: Employee = mEmployees[position]
            val avatarView = viewHolder.avatarView
            if (avatarView != null) {
                GlideApp.with(parent.context)
                        .load(employee.userPhotoUrl)
                        .placeholder(R.drawable.tube_peoplesearch_myteam_person_pic0_0318)
                        .into(avatarView)
            }
            var nameString = employee.name
            // A non-empty engName is added after the name with "/" between them; otherwise the
            // plain name is shown.
            if (!TextUtils.isEmpty(employee.engName)) {
                nameString = TextBuilders.concat2Builder(nameString, "/").append(employee.engName).toString()
            }
            val nameView = viewHolder.nameView
            nameView?.text = nameString
            // Visibility is set in both branches because a recycled view may still carry the
            // previous row's state.
            if (hasEmployeeArgument() && preselected) {
                if (viewHolder.rootView != null) {
                    viewHolder.rootView!!.visibility = View.VISIBLE
                }
            } else {
                if (viewHolder.rootView != null) {
                    viewHolder.rootView!!.visibility = View.GONE
                }
            }
            return convertView!!
        }
    }

    companion object
}
