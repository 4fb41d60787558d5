/*
 * Lets the user pick employees from search results and hands the picked list back to the previous
 * screen. The starting selection comes from navigation arguments in onCreate and is drawn as
 * removable chips in a horizontal strip once the content view is built. The strip mirrors
 * selectedEmployees index for index. Checkbox changes in the adapter, the chip remove icons and
 * the select-all row all edit the list and the strip together, then call refreshSelectionState to
 * update strip visibility and the select-all icon. The finish button sends the list back as a
 * fragment result and pops the back stack.
 */
package com.syvaro.skytube.ui.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.employee.args.EmployeeListArgs
import app.ui.GlideApp
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.EmployeeList
import com.syvaro.skytube.model.CheckedObject
import com.syvaro.skytube.model.Employee
import com.syvaro.skytube.utils.UIHelper

class SearchTargetFragment : BaseSearchFragment(), View.OnClickListener {

  private val navArgs: EmployeeListArgs by navArgs()
  
  /**
   * Each entry's index matches the index of its chip view in employeeContainer, and add and remove
   * calls change both in step.
   */
  private var selectedEmployees: MutableList<Employee> = mutableListOf()
  
  private var selectAllLayout: View? = null
  
  private var selectAllImage: ImageView? = null
  
  private var employeeContainer: LinearLayout? = null
  
  private var selectedScrollView: HorizontalScrollView? = null
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Replaces the list with the one passed in, so employees chosen earlier on the calling screen
    // start out selected and checked.
    selectedEmployees = navArgs.assigneeEmployees.data as ArrayList<Employee>
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
  
  /**
   * Appends the employee at this result position to the selection and adds a chip, skipping
   * employees already selected so no duplicate chip appears. Bulk callers pass updateList false
   * and refresh once at the end.
   */
  private fun selectEmployeeAt(position: Int, updateList: Boolean) {
    val employee = mEmployees[position]
    if (isSelected(employee)) return
    
    //set member and check
    selectedEmployees.add(employee)
    employeeContainer?.addView(createSelectedItemView(employee))
    if(updateList) {
      refreshSelectionState()
    }
  }

  /**
   * Finds the selected entry by employee id and removes it together with the chip at the same
   * index.
   */
  private fun deselectEmployeeAt(position: Int, updateList: Boolean) {
    val employee = mEmployees[position]
    //remove member
    val selectedIndex = selectedEmployees.indexOfFirst { it.employeeId?.contentEquals(employee.employeeId) == true }
    selectedEmployees.removeAt(selectedIndex)
    employeeContainer?.removeViewAt(selectedIndex)
    if(updateList) {
      refreshSelectionState()
    }
  }
  
  /**
   * Matches by employeeId rather than by object, so an Employee from the navigation arguments
   * counts as selected when the same id appears in search results.
   */
  private fun isSelected(employee: Employee) : Boolean {
    selectedEmployees.forEach { selectedEmployee ->
      if (employee.employeeId == selectedEmployee.employeeId) {
        return true
      }
    }
    return false
  }
  
  /**
   * Handles a tap on a chip's remove icon, whose tag holds the employee id. It drops the entry and
   * chip, unchecks the matching search result if that employee is in the current results, and
   * redraws the list.
   */
  private val removeClickListener = object : View.OnClickListener {
    override fun onClick(v: View) {
      val tagString = v.tag as String
      //find the selected employee by id
      val employee = selectedEmployees.firstOrNull { selectedEmployee ->
        selectedEmployee.employeeId?.contentEquals(tagString) == true
      }
      if (employee != null) {
        val index = selectedEmployees.indexOf(employee)
        //Remove it from selected
        selectedEmployees.removeAt(index)
        employeeContainer?.removeViewAt(index)
      }

      //unselect its checkbox
      val targetEmployee = mEmployees.firstOrNull { targetEmployee ->
        targetEmployee.employeeId?.contentEquals(tagString) == true
      }
      if (targetEmployee != null) {
        val index = mEmployees.indexOf(targetEmployee)
        // mCheckedList is indexed in parallel with mEmployees, so the result's index selects its
        // checked flag.
        val checkedObject = mCheckedList[index] as CheckedObject
        checkedObject.isChecked = false
        mBaseAdapter?.notifyDataSetChanged()
      }

      refreshSelectionState()
    }
  }


  /**
   * Builds one chip for the selected strip. The remove icon carries the employee id as its tag so
   * removeClickListener can find the entry, and the chip root carries its holder.
   */
  private fun createSelectedItemView(employee: Employee): View {
    val inflateView = LayoutInflater.from(activity).inflate(R.layout.item_search_target, null)
    val selectedEmployeeViewHolder = SelectedEmployeeViewHolder()

    //set tag and view object to view
    inflateView.tag = selectedEmployeeViewHolder
    selectedEmployeeViewHolder.avatarView = inflateView.findViewById<View>(R.id.iv_avatar) as ImageView
    selectedEmployeeViewHolder.nameView = inflateView.findViewById<View>(R.id.name_text_view) as TextView
    selectedEmployeeViewHolder.iconView = inflateView.findViewById<View>(R.id.iv_icon) as ImageView
    selectedEmployeeViewHolder.iconView?.let {
      it.tag = employee.employeeId
      it.setOnClickListener(removeClickListener)
    }

    // load user photo
    selectedEmployeeViewHolder.avatarView?.let {
      GlideApp.with(requireContext())
        .load(employee.userPhotoUrl)
        .placeholder(R.drawable.tube_peoplesearch_myteam_person_pic0_0318)
        .into(it)
    }

    //load user name
    val employeeName = UIHelper.getEmployeeNameWithLocal(employee)
    selectedEmployeeViewHolder.nameView?.let {
      it.text = employeeName
    }
    return inflateView
  }
  
  override fun getAdapter(): BaseAdapter {
    return SearchAssigneeAdapter(mEmployees)
  }

  override fun getContentViewId(): Int {
    return R.layout.fragment_search_target
  }

  /**
   * Creates chips for the preselected employees once the content view exists, then wires up the
   * select-all row.
   */
  override fun hookOnCreateView(contentView: View) {
    // initialize the keyword edit view
    val editKeywordView: EditText = contentView.findViewById(R.id.et_search_target)
    initEditKeywordEditTextView(editKeywordView)
    employeeContainer = contentView.findViewById(R.id.ll_search_target_container)
    selectedEmployees.forEach {
      employeeContainer?.addView(createSelectedItemView(it))
    }
    selectAllLayout = contentView.findViewById(R.id.select_all_linear_layout)
    selectAllImage = contentView.findViewById(R.id.select_all_image_view)
    selectAllLayout?.setOnClickListener(this)
    selectedScrollView = contentView.findViewById(R.id.hsv_search_target)

    refreshSelectionState()
  }

  override fun hookOnSearchEmployeeStart() {
    selectAllLayout?.visibility = View.GONE
  }

  override fun setActionBarAndSearchWidget() {
    val customActionBar = initActionBar(R.layout.actionbar_with_arrow_and_plus)
    val actionBarTitleTextView: TextView = customActionBar.findViewById(R.id.tv_actionbar_title)
    actionBarTitleTextView.setText(R.string.SH_SelectEmployee)
    customActionBar.findViewById<ImageView>(R.id.iv_actionbar_plus).setImageResource(R.drawable.button_finish_selector)
    customActionBar
      .findViewById<ImageView>(R.id.iv_actionbar_plus)
      .setOnClickListener(this)
    customActionBar
      .findViewById<View>(R.id.iv_actionbar_back)
      .setOnClickListener(this)
  }

  /**
   * The tag stores the current select-all flag, and onClick reads it back to decide whether to
   * select or clear everything.
   */
  private fun updateSelectAllState(selectAll: Boolean) {
    selectAllLayout?.tag = selectAll
    selectAllImage?.setImageResource(if(selectAll) R.drawable.checkbox_checked else R.drawable.checkbox_none)
  }

  /**
   * Shows the chip strip when anything is selected and sets the select-all icon, which is on only
   * when every current result is selected. With 2 selected and 5 results it turns off without
   * scanning. With 5 selected, 3 of them from earlier searches, and all 3 current results
   * selected, it turns on.
   */
  private fun refreshSelectionState() {
    // Returns early on empty results, because all() on an empty list is true and would otherwise
    // show select-all as checked.
    if(selectAllLayout != null && mEmployees.isEmpty()) return
    selectedScrollView?.visibility = if(selectedEmployees.size > 0) View.VISIBLE else View.GONE
    selectAllLayout?.visibility = View.VISIBLE
    if(selectedEmployees.size < mEmployees.size) {
      updateSelectAllState(false)
      return
    }
    val isSelectAll = mEmployees.all { isSelected(it) }
    updateSelectAllState(isSelectAll)
  }

  override fun onClick(v: View) {
    if (v.id == R.id.iv_actionbar_plus) {
      // The request key must match the one the receiving screen listens on for the returned list.
      setFragmentResult("REQUEST_KEY_ADD_ASSIGNEE_EMPLOYEE", EmployeeListArgs(EmployeeList(selectedEmployees)).toBundle())
      findNavController().popBackStack()
    } else if(v == selectAllLayout) {
      // A null tag means the flag was never set, and it is treated as not selected.
      val isSelectAll = v.tag as Boolean?
      if(isSelectAll == null || isSelectAll == false) {
        // Checks and selects each result without a per-item refresh, and selectEmployeeAt skips
        // anyone already selected. notifyDataSetChanged then redraws the list and refreshes the
        // state once.
        mEmployees.forEachIndexed { index, _ ->
          (mCheckedList[index] as CheckedObject).isChecked = true
          selectEmployeeAt(index, false)
        }
        mBaseAdapter?.notifyDataSetChanged()
        updateSelectAllState(true)
      } else {
        // Unchecks and deselects each current result. Employees selected in earlier searches who
        // are not among these results stay selected.
        mEmployees.forEachIndexed { index, _ ->
          ( mCheckedList[index] as CheckedObject).isChecked = false
          deselectEmployeeAt(index, false)
        }
        mBaseAdapter?.notifyDataSetChanged()
        updateSelectAllState(false)
      }
    } else if (v.id == R.id.iv_actionbar_back) {
      activity?.onBackPressed()
    }
  }

  override fun updateList() {
    selectAllLayout?.visibility = View.VISIBLE
  }

  /**
   * Shows each search result with a checkbox and routes checkbox changes into the fragment's
   * select and deselect helpers.
   */
  inner class SearchAssigneeAdapter(employees: List<Employee>) : EmployeeAdapter(employees) {

    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
      override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The position tag is set in getView after the listener is attached.
        val position = buttonView.tag as Int
        if (isChecked) {
          selectEmployeeAt(position, true)
        } else {
          deselectEmployeeAt(position, true)
        }

        // Keeps the checked flag in step so a recycled row redraws with the right state.
        val checkedObject = mCheckedList[position] as CheckedObject
        checkedObject.isChecked = isChecked
      }
    }

    /**
     * Each data refresh also updates the chip strip and the select-all icon.
     */
    override fun notifyDataSetChanged() {
      super.notifyDataSetChanged()
      refreshSelectionState()
    }

    override fun getView(
      position: Int, convertView: View?,
      parentView: ViewGroup
    ): View {
      var holder: SearchAssigneeViewHolder
      val inflateView: View
      if (convertView == null) {
        inflateView = LayoutInflater.from(parentView.context)
          .inflate(R.layout.item_search_assignee, null)
        holder = SearchAssigneeViewHolder()
        holder.avatarView = inflateView.findViewById(R.id.iv_item_search_employee_avatar)
        holder.nameView = inflateView.findViewById(R.id.tv_item_search_employee_name)
        holder.checkBox = inflateView.findViewById(R.id.cb_item_seach_assignee)
        inflateView.tag = holder
      } else {
        inflateView = convertView
        holder = convertView.tag as SearchAssigneeViewHolder
      }
      val employee = mEmployees[position]
      holder.avatarView?.let {
        GlideApp.with(requireContext())
          .load(employee.userPhotoUrl)
          .placeholder(R.drawable.tube_peoplesearch_myteam_person_pic0_0318)
          .into(it)
      }

      // Builds the label from name and English name. For example, a name of Kim with an engName of
      // Ann gives Kim/Ann, and an empty engName leaves just the name.
      var engName = employee.name
      if (!TextUtils.isEmpty(employee.engName)) {
        engName = StringBuilder().append(engName).append("/").append(employee.engName)
        .toString()
      }

      //set checked
      val checkedObject = mCheckedList[position] as CheckedObject
      // Employees already in the selection, such as those from the arguments, show as checked.
      // This line only sets the flag and never clears it.
      if (isSelected(employee)) {
        checkedObject.isChecked = true
      }

      holder.nameView?.let {
        it.text = engName
      }

      holder.checkBox?.let {
        // Detaches the listener before setting isChecked, so binding a recycled row does not fire
        // a select or deselect for the old position.
        it.setOnCheckedChangeListener(null)
        it.isChecked = checkedObject.isChecked
        it.setOnCheckedChangeListener(checkedChangeListener)
        // Records the row position, which the listener uses to index mEmployees and mCheckedList.
        it.tag = position
      }
      return inflateView
    }

    private inner class SearchAssigneeViewHolder : ViewHolder() {
      var checkBox: CheckBox? = null
    }

  }


  /**
   * Holds the views of one chip and is stored as the chip root's tag.
   */
  private inner class SelectedEmployeeViewHolder {
    var avatarView: ImageView? = null
    var nameView: TextView? = null
    var iconView: ImageView? = null
  }
  

}
