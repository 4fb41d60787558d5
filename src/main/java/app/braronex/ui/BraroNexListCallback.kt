/*
 * Turns a Retrofit JSON response into a folder tree and installs it in the fragment's
 * RecyclerView. Each entry of the top-level "Data" array becomes a root folder node. Its
 * "children" array goes to the fragment's buildTree, and its "CompanyRegulations" array becomes
 * document leaves. The callback then replaces the fragment's layout manager and treeAdapter. The
 * click listener either updates folder icons or opens the detail screen with the tapped document's
 * ID. An unsuccessful response and a transport failure both end in the same toast.
 */
package app.braronex.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.navigateForwardOptional
import braronex.list.binder.DirNodeBinder
import braronex.list.binder.DocumentNodeBinder
import braronex.list.model.DirContent
import braronex.list.model.DocumentContent
import com.syvaro.skytube.R
import com.syvaro.skytube.ui.braroNex.BraroNexFragment
import com.syvaro.skytube.utils.DateFormatterUtils
import com.syvaro.skytube.utils.treeview.LayoutItemType
import com.syvaro.skytube.utils.treeview.TreeNode
import com.syvaro.skytube.utils.treeview.TreeViewAdapter
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BraroNexListCallback(private val braroNexFragment: BraroNexFragment) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>){
        if (response.isSuccessful) {
            val nList = ArrayList<TreeNode<LayoutItemType>>()
            // The body must be a JSON object whose "Data" value is an array; any other type fails
            // the cast with a ClassCastException.
            val jsonObject = JSONObject(response.body()?.string()).get("Data") as JSONArray
            var childrenInfo: JSONObject

            for (i in 0 until jsonObject.length()) {
                var childRoot = jsonObject.getJSONObject(i)

                val item1: LayoutItemType = DirContent(childRoot.getString("Language_Name"))
                val n1 = TreeNode(item1)
                n1.level = 0
                n1.levelMargin = with(braroNexFragment) { 16.dpToPx() }

                // Only a non-empty children array is passed to buildTree, together with n1 as the
                // parent.
                if (jsonObject.getJSONObject(i).getJSONArray("children").length() > 0) {
                    val childrenArray = jsonObject.getJSONObject(i).getJSONArray("children")
                    braroNexFragment.buildTree(n1, childrenArray)
                }
                for (m in 0 until childRoot.getJSONArray("CompanyRegulations").length()) {
                    val item2: LayoutItemType
                    childrenInfo = childRoot.getJSONArray("CompanyRegulations").getJSONObject(m)
                    // Each document keeps its CompanyRegulationsId, which DocumentNodeBinder
                    // writes into a text view so the click listener can read it back.
                    item2 = DocumentContent(
                        childrenInfo.getString("Language_Title"),
                        DateFormatterUtils.getFormattedDate(
                            DateFormatterUtils.Formatter.DATE_TIME_SLASH,
                            childrenInfo.getString("PublishedDate"),
                            DateFormatterUtils.Formatter.DATE_TIME_TZ_DASH
                        ),
                        childrenInfo.getString("CompanyRegulationsId")
                    )
                    val n2 = TreeNode(item2)
                    n2.level = n1.level + 1
                    // documents are indented one step further than their folder's level
                    n2.levelMargin = with(braroNexFragment) { 16.dpToPx() * (n1.level + 1) + 16.dpToPx() }
                    n1.addChild(n2)
                }
                nList.add(n1)
            }

            // The layout manager and adapter are replaced on every successful response, so each
            // response rebuilds the whole list; recyclerView must already be non-null here.
            braroNexFragment.recyclerView!!.layoutManager = LinearLayoutManager(
                braroNexFragment.context
            )

            // DocumentNodeBinder and DirNodeBinder return the same layout ids as DocumentContent
            // and DirContent, which pairs each content type with its binder.
            val binders = listOf(DocumentNodeBinder(), DirNodeBinder())

            braroNexFragment.treeAdapter =
                TreeViewAdapter(nList, binders)
            braroNexFragment.treeAdapter!!.setOnTreeNodeListener(object : TreeViewAdapter.OnTreeNodeListener {
                override fun onClick(node: TreeNode<*>, holder: RecyclerView.ViewHolder): Boolean {
                    // For folders, onToggle receives the negation of node.isExpand as read at
                    // click time.
                    if (!node.isLeaf) {
                        onToggle(!node.isExpand, holder)
                    }
                    // The ID comes from the holder's bound text, not from the node, so it is
                    // whatever the last bindView put there.
                    if (holder is DocumentNodeBinder.DocumentViewHolder) {
                        val navController = braroNexFragment.findNavController()
                        val args = BraroNexDetailFragmentArgs(
                            holder.companyRegulationsId.text.toString()
                        )
                        val bundle = Bundle()
                        // The key must match the one BraroNexDetailFragmentArgs.fromBundle
                        // reads.
                        bundle.putString("companyRegulationsId", args.companyRegulationsId)
                        navController.navigateForwardOptional(R.id.braroNexDetailFragment, bundle)
                    }
                    return false
                }

                override fun onToggle(isExpand: Boolean, holder: RecyclerView.ViewHolder) {
                    // Only folder rows change; a document holder passed here is ignored.
                    if (holder is DirNodeBinder.DirViewHolder) {
                        // the hidden level text "0" marks a root folder
                        holder.expandIcon.setImageResource(if (isExpand) {
                            if (holder.level.text.equals("0")) R.drawable.folder_opened_01 else R.drawable.folder_opened_02

                        } else {
                            if (holder.level.text.equals("0")) R.drawable.folder01 else R.drawable.folder02
                        })

                        // The arrow is INVISIBLE for folders without children, so those never
                        // animate; otherwise it rotates to 90 degrees when expanded and back to 0.
                        if (holder.arrowIcon.visibility != View.INVISIBLE) {
                            val rotateDegree = if (isExpand)  90F else 0F
                            holder.arrowIcon
                                .animate()
                                .rotation(rotateDegree)
                                .start()
                        }
                    }
                }
            })
            braroNexFragment.recyclerView!!.adapter = braroNexFragment.treeAdapter
        } else {
            Toast.makeText(
                braroNexFragment.context, braroNexFragment.context?.getString(R.string.SH_Failed),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * A transport failure shows the same message as an unsuccessful HTTP status, and nothing is
     * retried.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Toast.makeText(
            braroNexFragment.context, braroNexFragment.context?.getString(R.string.SH_Failed),
            Toast.LENGTH_LONG
        ).show()
    }
}
