/*
 * Lets the user pick at most one employee from search results as an assignee. The search field
 * lives in the content layout and is bound in hookOnCreateView, while the action bar gets a finish
 * button and a back button, both handled by AssigneeClickListener. Each row's checkbox writes
 * selectedEmployee and redraws the list, so checking one row unchecks the others. Finish publishes
 * selectedEmployee as a fragment result and pops the navigation back stack; back reports a cancel
 * to the target fragment.
 */
package com.syvaro.skytube.ui.search

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide

import com.syvaro.skytube.R
import com.syvaro.skytube.model.Employee

open class SearchAssigneeFragment : BaseSearchFragment() {

    @JvmField
    var actionBarTitle: TextView? = null


    /**
     * The chosen employee, or null; rows are compared against it by identity.
     */
    @JvmField
    var selectedEmployee:Employee?=null


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_search_assignment
    }

    override fun setActionBarAndSearchWidget() {
        val actionBar = initActionBar(R.layout.actionbar_with_arrow_and_plus)
        actionBarTitle = actionBar.findViewById<View>(R.id.tv_actionbar_title) as TextView?

        val addButton = actionBar.findViewById<View>(R.id.iv_actionbar_plus) as ImageView

        // Mode 0 is the finish action and mode 1 the back action; the plus icon is replaced by the
        // finish image.
        addButton.setOnClickListener(
            AssigneeClickListener(0, this)
        )
        addButton.setImageResource(R.drawable.button_finish_selector)

        val cancelBtn = actionBar.findViewById<View>(R.id.iv_actionbar_back)

        cancelBtn.setOnClickListener(
            AssigneeClickListener(1,this)
        )

    }

    override fun getAdapter(): BaseAdapter {
        // Passes mEmployees itself, so the base class's in-place refills reach this adapter.
        return AssigneeAdapter(mEmployees)
    }

    override fun updateList() {

    }

    override fun hookOnCreateView(contentView: View) {

        val editText = contentView.findViewById<View>(R.id.et_assignee_search) as EditText
        initEditKeywordEditTextView(editText)

    }

    inner class AssigneeAdapter(employees: List<Employee>) : EmployeeAdapter(employees) {

        /**
         * The row index comes from the checkbox tag set in getView. Checking a row makes its
         * employee the selection and unchecking clears it; the full redraw then unchecks any other
         * row, which keeps the choice single.
         */
        private val checkedChangeListener =
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                val index = buttonView.tag as Int
                selectedEmployee = when {
                    isChecked -> {
                        mEmployees[index]
                    }
                    else -> {
                        null
                    }
                }
                notifyDataSetChanged()
            }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: AssigneeViewHolder
            if (convertView == null) {

                val inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.item_search_assignee, null)
                // Creates a ViewHolder and stores references to the child views
                // we want to bind data to.
                holder = AssigneeViewHolder()
                holder.avatarView = view.findViewById<View>(R.id.iv_item_search_employee_avatar) as ImageView?
                holder.nameView = view.findViewById<View>(R.id.tv_item_search_employee_name) as TextView?
                holder.checkBox = view.findViewById<View>(R.id.cb_item_seach_assignee) as CheckBox?

                view.tag = holder
            } else {
                // Get the ViewHolder back to get fast access to the child views.
                view = convertView
                holder = convertView.tag as AssigneeViewHolder
            }

            // Reads mEmployees rather than the constructor list; both are the same object because
            // getAdapter passes mEmployees.
            val e = mEmployees!![position]

            val avatarView = holder.avatarView
            if (avatarView != null) {
                Glide.with(parent.context)
                        .load(e.userPhotoUrl)
                        .placeholder(R.drawable.tube_peoplesearch_myteam_person_pic0_0318)
                        .into(avatarView)
            }

            var name = e.name
            if (!TextUtils.isEmpty(e.engName)) {
                name = "$name/${e.engName}"
            }

            if (holder.nameView != null) {
                holder.nameView!!.text = name
            }

            // The listener is removed before isChecked is set, so binding a recycled row does not
            // fire it and change the selection. The tag is then updated to this row's position for
            // the listener to read.
            holder.checkBox?.let { cb ->
                cb.setOnCheckedChangeListener(null)
                // Matching by === means that after a new search the fresh objects never equal the
                // old selection, so no row shows checked even though selectedEmployee is kept.
                cb.isChecked = e === selectedEmployee
                cb.setOnCheckedChangeListener(checkedChangeListener)
                cb.tag = position
            }
            return view
        }

        inner class AssigneeViewHolder : ViewHolder() {
            var checkBox: CheckBox? = null
        }
    }

    /**
     * mode selects the action; values other than 0 and 1 do nothing.
     */
    internal class AssigneeClickListener(private val mode: Int,val target: SearchAssigneeFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (mode) {
                0 -> {

                    // selectedEmployee is null when no row is checked and is then sent as a null
                    // value.
                    val bundle = Bundle().apply {
                        putSerializable("KEY_ASSIGNEE_EMPLOYEE", target.selectedEmployee)
                    }

                    // The same employee is published under two request keys so that a listener on
                    // either one receives it; popping afterwards returns to the screen that
                    // registered the listener.
                    target.setFragmentResult("REQUEST_KEY_ADD_ASSIGNMENT_EMPLOYEE",bundle)

                    target.setFragmentResult(
                        "KEY_ORDER_RESULT",
                        bundleOf(
                            Pair("KEY_ASSIGNEE_EMPLOYEE", target.selectedEmployee)
                        )
                    )

                    target.findNavController().popBackStack()
                }
                1 -> {
                    // A cancel is reported only if a target fragment was set, with the request
                    // code returned unchanged and no data.
                    target.targetFragment?.onActivityResult(target.targetRequestCode,Activity.RESULT_CANCELED,null)
                    target.activity?.onBackPressed()
                }
            }
        }

    }
}
