/*
 * Builds a scrolling list of registration entries from intent extras, one row per dependent, under
 * an announcement that decides whether each row's dependent section is shown. onCreate inflates
 * and fills every row, adds spacer and divider views between them, and only then calls
 * setContentView. Rows after the first are collapsible: each row's indicator is mapped to its
 * extension section in mConstraintHashMap, and indicatorClickListener keeps at most one section
 * open. Opening or closing a section also scrolls the container to the bottom after a short delay.
 * When isFix is set, the update button closes the screen with RESULT_OK; otherwise the button is
 * hidden.
 */
package com.syvaro.skytube.ui.newsCenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.Announcement
import com.syvaro.skytube.data.model.AnnouncementDependentData
import com.syvaro.skytube.utils.Utils

import androidx.databinding.DataBindingUtil
import app.databinding.RegistrationListBaseBinding
import app.ui.core.BaseActivity

class RegistrationFormListActivity : BaseActivity(), View.OnClickListener {
    companion object

    private lateinit var binding: RegistrationListBaseBinding
    /**
     * Read from "key_is_fix" in onCreate; true wires the update button to onClick, false hides it
     * and appends a closing spacer instead.
     */
    var isFix = false
    private var dependents: java.util.ArrayList<AnnouncementDependentData>? =
        null
    private var announcement: Announcement? = null
    /**
     * The indicator tapped last, so its tag and arrow can be reset when a different indicator is
     * tapped.
     */
    var selectedView: View? = null

    /**
     * Scrolls scrollContainer to its bottom; posted with a delay from indicatorClickListener.
     */
    private inner class ScrollDownRunnable(binding: RegistrationListBaseBinding) : Runnable {
        private val binding: RegistrationListBaseBinding
        override fun run() {
            binding.scrollContainer.fullScroll(View.FOCUS_DOWN)
        }

        init {
            this.binding = binding
        }
    }

    lateinit var mScrollDownRunnable: Runnable

    /**
     * Only rows with index above 0 are registered here, so the first row never folds.
     */
    private val mConstraintHashMap = HashMap<ConstraintLayout, LinearLayout>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isFix = intent.getBooleanExtra("key_is_fix", false)
        announcement = intent.getParcelableExtra<Announcement>("key_announcement")
        dependents = intent.getParcelableArrayListExtra("key_dependent")
        val view = LayoutInflater.from(this).inflate(R.layout.activity_registration_list, null)
        binding = DataBindingUtil.bind<RegistrationListBaseBinding>(view)!!
        mScrollDownRunnable = ScrollDownRunnable(binding)
        // A missing announcement counts as not needing dependent data, which hides every row's
        // dependent section.
        val needDep: Boolean = announcement?.needDependentsData ?: false

        // en is a full-width 7dp spacer; one params object is shared by every spacer view.
        val en = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            Utils.dp2px(this, 7)
        )

        var dark = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        var mar = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            Utils.dp2px(this, 1)
        )

        // Dark rows and the 1dp divider in mar share the same 30dp inset on both sides.
        dark.leftMargin = Utils.dp2px(this, 30)
        mar.leftMargin = dark.leftMargin
        dark.rightMargin = Utils.dp2px(this, 30)
        mar.rightMargin = dark.rightMargin

        mConstraintHashMap.clear()

        // With no dependents, no rows are added; only the button and spacer logic below runs.
        dependents?.run {
            forEachIndexed { index, _ ->
                var listItem2 = dependents?.get(index)
                val layoutInflater = LayoutInflater.from(this@RegistrationFormListActivity)

                // The first dependent uses the light layout with default params; every later one
                // uses the dark layout with the inset params.
                var regView =
                    if (index == 0) layoutInflater.inflate(R.layout.item_registration, null)
                    else layoutInflater.inflate(R.layout.item_registration_dark, null).apply {
                        layoutParams = dark
                    }

                if (index != 0) {
                    val extra =
                        regView.findViewById<LinearLayout>(R.id.ll_item_registration_list_extension)
                    val rlIndicator =
                        regView.findViewById<ConstraintLayout>(R.id.rl_registration_form_list_indicator)
                    mConstraintHashMap[rlIndicator] = extra
                    rlIndicator.setOnClickListener(indicatorClickListener)
                }
                val ll_registration_dependent_data =
                    regView.findViewById<View>(R.id.ll_registration_dependent_data) as LinearLayout
                val tvRelative =
                    regView.findViewById<View>(R.id.tv_registration_form_list_relative) as TextView
                val relativeText = listItem2?.relationshipNumber?.resourceId ?: 0
                tvRelative.setText(relativeText)
                val tvNameText = regView.findViewById<View>(R.id.tv_registration_form_list_name) as TextView
                tvNameText.text = listItem2?.name
                val tvId = regView.findViewById<View>(R.id.tv_registration_form_list_id) as TextView
                tvId.text = listItem2?.idNumber
                val tvDay = regView.findViewById<View>(R.id.tv_registration_form_list_birthday) as TextView
                tvDay.text = listItem2?.birthdayFormatResult
                val tvPhone = regView.findViewById<View>(R.id.tv_registration_form_list_phone) as TextView
                tvPhone.text = listItem2?.phone
                if (!needDep) {
                    ll_registration_dependent_data.visibility = View.GONE
                }


                binding.listContainer.addView(regView)
                // Only after the first row, and only with two or more dependents, a spacer and an
                // inset divider separate it from the rest; for three dependents the order is row0,
                // spacer, divider, spacer, row1, spacer, row2, spacer.
                if (dependents != null && index == 0 && dependents?.size ?: 0 > 1) {
                    val endLineNeedDep = View(this@RegistrationFormListActivity)
                    endLineNeedDep.layoutParams = en
                    binding.listContainer.addView(endLineNeedDep)

                    val lineNeedDep = View(this@RegistrationFormListActivity)
                    lineNeedDep.layoutParams = mar
                    lineNeedDep.setBackgroundResource(R.drawable.tube_info_line)
                    binding.listContainer.addView(lineNeedDep)
                }
                val endLine = View(this@RegistrationFormListActivity)
                endLine.layoutParams = en
                binding.listContainer.addView(endLine)
            }
        }

        if (isFix) {
            binding.updateButton.setOnClickListener(this)
        } else {
            binding.updateButton.visibility = View.GONE

            //最後一條線
            val endLine = View(this)
            endLine.layoutParams = en
            binding.listContainer.addView(endLine)
        }

        // Content is set only after all rows exist, so the first frame shows the full list.
        setContentView(binding.root)
    }


    /**
     * The tag holds the fold state: null or false means closed. Example: tapping A sets its tag to
     * true and opens it; tapping B then opens B, resets A's tag and arrow, and hides A's section;
     * tapping B again closes it.
     */
    val indicatorClickListener = object : View.OnClickListener{
        override fun onClick(v: View) {
            val any = v.tag as Boolean?
            val isFold: Boolean
            val isFoldUi: Int
            val isFoldResource: Int
            if (any == true) {
                isFold = false
                isFoldUi = View.GONE
                isFoldResource = R.drawable.tube_info_familyname_more
            } else {
                isFold = true
                isFoldUi = View.VISIBLE
                isFoldResource = R.drawable.tube_info_familyname_up
            }
            v.tag = isFold
            val iv_registration_form_list_indicator =
                v.findViewById<View>(R.id.iv_registration_form_list_indicator) as ImageView
            iv_registration_form_list_indicator.setImageResource(isFoldResource)
            // Every section is hidden first, so only the tapped one can end up visible.
            mConstraintHashMap.forEach {
                it.value.visibility = View.GONE
            }
            if(selectedView != v) {
                // reset the previously selected indicator
                selectedView?.run {
                    tag = false
                    val iv_registration_form_list_indicator =
                        findViewById<View>(R.id.iv_registration_form_list_indicator) as ImageView
                    iv_registration_form_list_indicator.setImageResource(R.drawable.tube_info_familyname_more)
                }
                selectedView = v
            }
            mConstraintHashMap[v]?.visibility = isFoldUi
            // The scroll runs 200 ms later, after the visibility change has been applied.
            mConstraintHashMap[v]?.postDelayed(mScrollDownRunnable, 200)
        }
    }

    /**
     * Only the update button is handled; it returns RESULT_OK with no data.
     */
    override fun onClick(v: View) {
        if (v == binding.updateButton) {
            setResult(RESULT_OK)
            finish()
        }
    }
}
