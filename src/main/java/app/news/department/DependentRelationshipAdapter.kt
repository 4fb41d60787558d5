/*
 * Spinner adapter that shows each DependentRelationship as the localized string its resourceId
 * points to. getView builds the collapsed spinner view through data binding on the item_spinner
 * layout. getDropDownView uses the platform's simple dropdown row. Both take their text from
 * getItemText.
 */
package app.news.department

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.SpinnerItemTitleBinding
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.DependentRelationship

/**
 * 線上報名: 稱謂
 */
class DependentRelationshipAdapter(
    context: Context,
    txtViewResourceId: Int,
    dependentRelationships: List<DependentRelationship>
) :
    ArrayAdapter<DependentRelationship>(context, txtViewResourceId, dependentRelationships) {

    lateinit var bindingSp: SpinnerItemTitleBinding

    /**
     * convertView is not reused here, so each call inflates a fresh view and replaces bindingSp.
     * bindingSp therefore only ever holds the most recent binding.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        bindingSp = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.item_spinner,
            parent,
            false
        )
        bindingSp.titleView.text = getItemText(position)

        return bindingSp.root
    }


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context)
                .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        }
        // The cast relies on simple_spinner_dropdown_item having a TextView as its root.
        val tv = view as TextView
        tv.text = getItemText(position)
        return tv
    }

    /**
     * An out-of-range or null item gives null, which leaves the row's text empty.
     */
    private fun getItemText(position: Int): String? {
        val dependentRelationship = getItem(position)
        return if (null != dependentRelationship) context.getString(dependentRelationship.resourceId) else null
    }


}
