/*
 * Provides the shared screen for searching employees by keyword: subclasses supply the layout, the
 * adapter and the action bar, and call initEditKeywordEditTextView to hand over the search field.
 * Pressing the editor action clears the results, and mRunnable then reads the keyword, checks the
 * network, shows the load dialog and calls loadSearchEmployees. Its success callback refills
 * mEmployees and mCheckedList in place. The adapters built by the subclasses wrap that same
 * mEmployees list, so each change is followed by notifyDataSetChanged. Tapping a row opens
 * SearchDetailFragment for that employee through MainFragmentActivity.
 */
package com.syvaro.skytube.ui.search

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat

import app.log.text.WrappedCharSequence

import com.bumptech.glide.Glide

import com.syvaro.skytube.BaseActionBarFragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.SearchDetailFragment
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.controller.SimpleAPIClient
import com.syvaro.skytube.model.CheckedObject
import com.syvaro.skytube.model.Employee
import com.syvaro.skytube.utils.Utils

abstract class BaseSearchFragment : BaseActionBarFragment() {

    companion object {

        const val TAG = "BaseSearchFragment"

        const val KEY_ASSIGNEE_EMPLOYEE = "key_assignee_employee"
    }

    @JvmField
    var mListView: ListView? = null

    @JvmField
    var mBaseAdapter: BaseAdapter? = null

    private var mEtSearch: EditText?=null
    @JvmField
    var mEmployees: MutableList<Employee> = mutableListOf()
    /**
     * Kept parallel to mEmployees: both are cleared together, and the success callback adds one
     * unchecked CheckedObject per employee, so index i of each list refers to the same row.
     */
    var mCheckedList: MutableList<CheckedObject> = mutableListOf()

    /**
     * Last keyword searched; it outlives the views so initEditKeywordEditTextView can put it back
     * into a newly bound search field.
     */
    private var mKeyword: String? = null
    /**
     * Bound to the looper of the constructing thread; posting mRunnable through it defers the
     * search until after the editor-action callback has returned.
     */
    private var mHandler: Handler = Handler()

    var mCancelListener = View.OnClickListener {
        requireActivity().onBackPressed()
    }

    /**
     * Reads the search text when it runs, not when it was posted. An empty keyword, or a true
     * result from the offline check, ends it before any dialog is shown.
     */
    private val mRunnable: Runnable = object: Runnable {
        override fun run() {
            mKeyword = mEtSearch?.text.toString()

            if (TextUtils.isEmpty(mKeyword)) {
                return
            }

            if (Utils.showNetworkFailedToastIfOffline(activity)) {
                return
            }

            showLoadDialog()
            loadSearchEmployees()
        }
    }

    /**
     * Called after each successful load, right after the adapter is notified, so subclasses can
     * react to the new results.
     */
    abstract fun updateList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Builds the action bar as soon as the fragment is attached; onCreateView calls this again
        // after hookOnCreateView, so implementations must tolerate running twice.
        setActionBarAndSearchWidget()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without a parent, so the root layout params of the content layout are not
        // resolved against container.
        val view = inflater.inflate(getContentViewId(), null)

        // The list is optional: a layout without lv_search_employee gets no divider styling or
        // click handling, though the adapter is still created.
        mListView = view.findViewById<View>(R.id.lv_search_employee) as ListView?

        mBaseAdapter = getAdapter()

        if (mListView != null) {

            // A transparent divider with a 7 dp height turns the dividers into empty gaps between
            // rows.
            val color: Int = ContextCompat.getColor(mListView!!.context, android.R.color.transparent)
            val transparentDrawable = ColorDrawable(color)
            mListView!!.setDivider(transparentDrawable)

            mListView!!.setDividerHeight(Utils.dp2px(activity, 7))
            mListView!!.setCacheColorHint(ContextCompat.getColor(mListView!!.context, android.R.color.transparent))
            mListView!!.adapter = mBaseAdapter

            // The position indexes mEmployees directly, which matches the rows because the adapter
            // shows that same list; the employee travels to the detail screen as a Serializable
            // argument.
            mListView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                val e = mEmployees!![position]
                val searchDetailFragment = SearchDetailFragment()

                val bundle = Bundle()
                bundle.putSerializable("Arguments_EMPLOYEE", e)
                searchDetailFragment.arguments = bundle

                // If the activity is null, nothing opens; navigation only goes through
                // MainFragmentActivity.
                val activity = activity as MainFragmentActivity?
                activity?.navigateToFragment(searchDetailFragment)
            }
        }

        // Both calls run before the tracker call below, so mEtSearch is already assigned by
        // whichever of them calls initEditKeywordEditTextView.
        hookOnCreateView(view)
        setActionBarAndSearchWidget()

        // suffix() reads the field each time it is called, so the tracked label follows what the
        // user has typed rather than the text at this moment.
        tracker.track(javaClass, mEtSearch, object : WrappedCharSequence("搜尋") {
            override fun suffix(): String {
                return mEtSearch?.editableText.toString()
            }
        })

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard when the fragment is destroyed so that it does not stay open over the
        // next screen.
        Utils.hideSoftKeyboard(context, mEtSearch)
    }

    abstract fun getContentViewId(): Int

    abstract fun setActionBarAndSearchWidget()

    open fun hookOnCreateView(contentView: View) {
    }

    open fun hookOnSearchEmployeeStart() {
    }

    /**
     * Binds the given field as the search input; a null field only resets mEtSearch to null and
     * installs no listener.
     */
    fun initEditKeywordEditTextView(editText: EditText?) {
        mEtSearch = editText
        editText?.let { editText ->
            editText.setOnEditorActionListener { textView, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    mEmployees.clear()
                    mCheckedList.clear()
                    mBaseAdapter?.notifyDataSetChanged()
                    mHandler.post(mRunnable)
                    hookOnSearchEmployeeStart()
                    Utils.hideSoftKeyboard(editText.context, editText)
                }
                // Returning false leaves the event to the default handling.
                false
            }

            // Restores the previous keyword when the fragment binds a field again, for example
            // after its views are rebuilt.
            if (mKeyword != null) {
                editText.setText(mKeyword)
            }

            // An empty field gets focus, and the keyboard is posted on the view's queue with a 100
            // ms delay rather than shown at once.
            if (TextUtils.isEmpty(editText.text)) {
                editText.requestFocus()
                editText.postDelayed(object : Runnable {
                    override fun run() {
                        val context: Context = editText.context
                        Utils.showSoftKeyboard(context, editText)
                    }
                }, 100)
            }
        }

    }

    abstract fun getAdapter(): BaseAdapter

    private fun loadSearchEmployees() {
        // The keyword is the only query parameter; it is non-empty here because mRunnable returns
        // earlier on empty text.
        val params: MutableMap<String, String?> = ArrayMap()
        params["keyword"] = mKeyword

        SimpleAPIClient.getInstance().get(context,
                Employee.SearchEmployees::class.java,
                params,
                object : APICallbackFactory.SimpleRequestCallback<Employee.SearchEmployees>(this@BaseSearchFragment) {
                    // Even a null data object empties both lists, so the screen then shows no
                    // rows.
                    override fun onSuccess(data: Employee.SearchEmployees?) {

                        // 覆蓋目前資料
                        mEmployees.clear()
                        mCheckedList.clear()

                        (data as Employee.SearchEmployees?)?.let { data ->
                            data.map {
                                val e = it.toEmployee()
                                mEmployees.add(e.GsonSetValue())
                                mCheckedList.add(CheckedObject(false))
                            }
                        }

                        // updateList runs only when an adapter exists, right after it is told that
                        // the data changed.
                        mBaseAdapter?.let {
                            it.notifyDataSetChanged()
                            updateList()
                        }
                        dismissLoadDialog()
                    }

                    // On failure the lists stay as the editor action cleared them, so the list
                    // remains empty; only the dialog is closed.
                    override fun onFailure(responseString: String) {
                        dismissLoadDialog()
                    }
                })
    }

    /**
     * Holds the list it is given by reference, so changes made to that list appear once
     * notifyDataSetChanged is called.
     */
    open inner class EmployeeAdapter(val employees: List<Employee>) : BaseAdapter() {

        override fun getCount(): Int {
            return employees.size
        }

        override fun getItem(position: Int): Any {
            return employees.get(position)
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder
            // Recycles rows: a new row is inflated once and its child views are cached in a
            // ViewHolder stored as the view tag, and a reused row gets the holder back from that
            // tag.
            if (convertView == null) {
                val inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.item_employee, null)

                holder = ViewHolder()
                holder.avatarView = view.findViewById<View>(R.id.iv_item_search_employee_avatar) as ImageView?
                holder.nameView = view.findViewById<View>(R.id.tv_item_search_employee_name) as TextView?

                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            val e = employees[position]

            val imageView = holder.avatarView
            if (imageView != null) {
                // Glide shows the placeholder until the photo loads, and binding to the ImageView
                // replaces any earlier request made for a recycled row.
                Glide.with(parent.context)
                        .load(e.userPhotoUrl)
                        .placeholder(R.drawable.tube_peoplesearch_myteam_person_pic0_0318)
                        .into(imageView)
            }

            var name = e.name
            // The English name is appended after a slash when present, so name X and engName Y
            // give X/Y; an empty or null engName leaves X alone.
            if (!TextUtils.isEmpty(e.engName)) {
                name = name + "/" + e.engName
            }

            val nameTextView = holder.nameView
            if (nameTextView != null) {
                nameTextView.text = name
            }

            // Each bound row is passed to the tracker with its displayed name as the label.
            tracker.track(javaClass, view, name)
            return view
        }

        open inner class ViewHolder {
            var rootView: View? = null
            var avatarView: ImageView? = null
            var nameView: TextView? = null
        }

    }

}
