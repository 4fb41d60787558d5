/*
 * Shows a nested list of folders and documents in a RecyclerView, with the data fetched from the
 * backend once the view exists. onViewCreated finds the RecyclerView and queues the fetchBraroNex
 * request with a BraroNexListCallback that holds this fragment. buildTree turns a JSON array into
 * TreeNode children of a given root, recursing into nested folders and indenting each node with
 * dpToPx.
 */
package com.syvaro.skytube.ui.braroNex

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.braronex.ui.BraroNexListCallback
import braronex.list.model.DirContent
import braronex.list.model.DocumentContent

import com.syvaro.skytube.ApprovalCenter.Utils.Tools
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.R
import com.syvaro.skytube.api.getApolloApiService
import com.syvaro.skytube.model.PanelIcon
import com.syvaro.skytube.utils.DateFormatterUtils
import com.syvaro.skytube.utils.treeview.LayoutItemType
import com.syvaro.skytube.utils.treeview.TreeNode
import com.syvaro.skytube.utils.treeview.TreeViewAdapter

import org.json.JSONArray
import org.json.JSONObject

class BraroNexFragment : BaseFragment() {
    override fun getBottomPanelIndex() = PanelIcon.HOME

    /**
     * Repeats the onAttach setup on resume, so the title and action bar are set again whenever the
     * screen comes back.
     */
    override fun hookOnResume() {
        enableActionBar(true)
        setTitle(R.string.SH_BraroNex)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.SH_BraroNex)
        enableActionBar(true)
    }

    lateinit var recyclerView: RecyclerView
    lateinit var treeAdapter: TreeViewAdapter

    companion object {
        const val ROOT_LEVEL = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_company_rule, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = this.view?.findViewById<View>(R.id.rv) as RecyclerView
        // The request runs asynchronously, and its callback gets this fragment, so recyclerView
        // has to be assigned on the line above first.
        getApolloApiService().fetchBraroNex().enqueue(BraroNexListCallback(this))

    }

    /**
     * Converts dp to whole pixels using the display density and drops any fraction: 22 dp at
     * density 1.5 gives 33 px, and 18 dp at density 1.75 gives 31 px.
     */
    fun Int.dpToPx() =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Tools.getDisplayMetrics(context)
        ).toInt()

    /**
     * Each array entry becomes a DirContent node at root.level + 1. Its subfolders are built and
     * attached first, then its documents, and only after that is the folder added to root. A
     * missing key or wrong type makes org.json throw JSONException, which is not caught here.
     */
    fun buildTree(root: TreeNode<LayoutItemType>, jsonArr: JSONArray) {
        for (index in 0 until jsonArr.length()) {
            val jsonObject = jsonArr.getJSONObject(index)
            val dirName = jsonObject.getString("Language_Name")
            var treeNode = TreeNode<LayoutItemType>(DirContent(dirName)).also {
                it.level = root.level + 1
            }
            // The indent is 22 dp per level plus 16 dp, so a folder under a level-0 root gets 22 +
            // 16 = 38 dp.
            treeNode.levelMargin = 22.dpToPx() * (root.level + 1) + 16.dpToPx()

            if (jsonArr.getJSONObject(index).getJSONArray("children").length() > 0) {
                val childArr = jsonArr.getJSONObject(index).getJSONArray("children")
                this.buildTree(treeNode, childArr)
            }

            for (i in 0 until jsonObject.getJSONArray("CompanyRegulations").length()) {
                val jsonObjectChild =
                    jsonObject.getJSONArray("CompanyRegulations").getJSONObject(i)
                val documentName = jsonObjectChild.getString("Language_Title")
                val publishedDate =
                    DateFormatterUtils.getFormattedDate(
                        DateFormatterUtils.Formatter.DATE_TIME_SLASH,
                        jsonObjectChild.getString("PublishedDate"),
                        DateFormatterUtils.Formatter.DATE_TIME_TZ_DASH
                    )

                val documentId =
                    jsonObjectChild.getString("CompanyRegulationsId")
                val documentTreeNode =
                    TreeNode<LayoutItemType>(DocumentContent(documentName, publishedDate, documentId))

                // Documents take the same level as their folder, not one deeper. They indent by 18
                // dp per level plus 16 dp, which is 34 dp under a level-0 root.
                documentTreeNode.level = root.level + 1
                documentTreeNode.levelMargin = 18.dpToPx() * (root.level + 1) + 16.dpToPx()
                treeNode.addChild(documentTreeNode)
            }
            root.addChild(treeNode)
        }
    }
}
