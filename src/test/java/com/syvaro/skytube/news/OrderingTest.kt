package com.syvaro.skytube.news

import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.login.LoginStart.waitUntil
import com.syvaro.skytube.ui.newsCenter.NewsCenterFragment
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingFragment
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingProductFragment
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingProductNoteFragment
import com.syvaro.skytube.ui.search.SearchPayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J35-J41: ordering from a news item (amy's unread news stay 2: she opens only items she has read). */
@RunWith(RobolectricTestRunner::class)
class OrderingTest : BackendTest() {
    /** Opens the ordering item [title] from the news center [activity]; returns once the ordering is in. */
    private fun ordering(activity: MainFragmentActivity, title: String): MainFragmentActivity {
        News.tap(activity, title)
        News.on<OrderingFragment>(activity)
        waitUntil("ordering $title") { News.text(activity, R.id.txt_ordering_title) == title }
        return activity
    }

    private fun click(activity: MainFragmentActivity, id: Int) {
        News.layout(activity)
        activity.findViewById<View>(id).performClick()
    }

    private fun lines(activity: MainFragmentActivity) = News.rows(activity, R.id.rv_ordering_detail_list_container)

    private fun lineNames(activity: MainFragmentActivity) =
        lines(activity).map { it.findViewById<TextView>(R.id.txt_ordering_detail_product_name).text.toString() }

    /** Picks [names] on the product screen and finishes; back on the ordering screen with those lines. */
    private fun addProducts(activity: MainFragmentActivity, vararg names: String) {
        click(activity, R.id.cl_ordering_add_product)
        News.on<OrderingProductFragment>(activity)
        for (row in News.rows(activity, R.id.rv_ordering_product_list)) {
            val name = row.findViewById<TextView>(R.id.txt_ordering_product_name)?.text?.toString()
            if (name in names) row.findViewById<CheckBox>(R.id.cb_ordering_product).performClick()
        }
        click(activity, R.id.iv_actionbar_plus)
        News.on<OrderingFragment>(activity)
        waitUntil("lines $names") { lineNames(activity).size == names.size }
    }

    /** J35: the ordering shows its shop, and the employee's current order with "cancel". */
    @Test
    fun orderingShowsTheShopAndMyOrder() {
        val activity = ordering(News.openAsCarl(), "Friday lunch order")
        assertEquals("Green Bowl", News.text(activity, R.id.txt_ordering_shop_name))
        val mine = News.rows(activity, R.id.rv_my_order_item)
        assertEquals(1, mine.size)
        assertTrue(mine[0].findViewById<TextView>(R.id.txt_ordering_list_summary).text.contains("Teriyaki chicken bowl"))
        assertEquals(activity.getString(R.string.FD_CancelOrder), News.text(activity, R.id.btn_ordering_cancel))
    }

    /** J36: products checked by type on the product screen come back as order lines. */
    @Test
    fun productsPickedByTypeBecomeOrderLines() {
        val activity = ordering(News.openAsDana(), "Friday lunch order")
        addProducts(activity, "Tofu veggie bowl", "Black tea")
        assertEquals(listOf("Tofu veggie bowl", "Black tea"), lineNames(activity))
    }

    /** J37: a line's quantity (picker 1-100) and its note. */
    @Test
    fun lineQuantityAndNote() {
        val activity = ordering(News.openAsDana(), "Friday lunch order")
        addProducts(activity, "Black tea")
        lines(activity)[0].findViewById<View>(R.id.cl_ordering_detail_quantity).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val picker = dialog.findViewById<NumberPicker>(R.id.numberPicker1)!!
        assertEquals(1 to 100, picker.minValue to picker.maxValue)
        picker.value = 3
        Home.press(dialog, DialogInterface.BUTTON_POSITIVE)
        waitUntil("quantity 3") { lines(activity)[0].findViewById<TextView>(R.id.txt_ordering_detail_quantity).text == "3" }
        lines(activity)[0].findViewById<View>(R.id.cl_ordering_detail_note).performClick()
        News.on<OrderingProductNoteFragment>(activity)
        activity.findViewById<EditText>(R.id.et_ordering_note).setText("Less ice")
        click(activity, R.id.btn_ordering_note_confirm)
        News.on<OrderingFragment>(activity)
        waitUntil("note") { lines(activity).firstOrNull()?.findViewById<TextView>(R.id.txt_ordering_detail_note)?.text == "Less ice" }
    }

    /** J38: the payer is chosen from a people search. */
    @Test
    fun payerChosenFromPeopleSearch() {
        val activity = ordering(News.openAsDana(), "Friday lunch order")
        click(activity, R.id.cl_ordering_payer)
        News.on<SearchPayerFragment>(activity)
        val search = activity.findViewById<EditText>(R.id.et_assignee_search)
        search.setText("Amy")
        search.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED)
        val list = activity.findViewById<ListView>(R.id.lv_search_employee)
        waitUntil("search results") { list.adapter.count == 1 }
        list.adapter.getView(0, null, list).findViewById<CheckBox>(R.id.cb_item_seach_assignee).performClick()
        click(activity, R.id.iv_actionbar_plus)
        News.on<OrderingFragment>(activity)
        waitUntil("payer") { News.text(activity, R.id.txt_ordering_payer_name).contains("Amy") }
    }

    /** J39: sending the order; "submitted", back, and the order is then the employee's current one. */
    @Test
    fun sendOrder() {
        var activity = ordering(News.openAsDana(), "Friday lunch order")
        addProducts(activity, "Tofu veggie bowl")
        // the payer picked through the people search (its ids come lower-cased)
        LoginStart.tap(activity.findViewById(R.id.cl_ordering_payer))
        News.on<SearchPayerFragment>(activity)
        LoginStart.type(activity.findViewById(R.id.et_assignee_search), "Amy")
        activity.findViewById<EditText>(R.id.et_assignee_search).onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED)
        val list = activity.findViewById<ListView>(R.id.lv_search_employee)
        waitUntil("search results") { list.adapter.count == 1 && list.childCount == 1 }
        LoginStart.tap(list.getChildAt(0).findViewById<CheckBox>(R.id.cb_item_seach_assignee))
        LoginStart.tap(activity.findViewById(R.id.iv_actionbar_plus))
        News.on<OrderingFragment>(activity)
        click(activity, R.id.btn_ordering_send)
        waitUntil("submitted") { Home.dialogWith(activity.getString(R.string.SH_SuccessfullySubmitted)) != null }
        Home.answerDialog(DialogInterface.BUTTON_POSITIVE)
        News.on<NewsCenterFragment>(activity)
        waitUntil("list") { News.titles(activity).isNotEmpty() }
        News.tap(activity, "Friday lunch order")
        News.on<OrderingFragment>(activity)
        waitUntil("my order") { News.rows(activity, R.id.rv_my_order_item).size == 1 }
        assertTrue(LoginStart.shownTexts(News.rows(activity, R.id.rv_my_order_item)[0]).any { it.contains("Amy Chen") })
        assertEquals(activity.getString(R.string.FD_CancelOrder), News.text(activity, R.id.btn_ordering_cancel))
    }

    /** J40: cancelling the current order after confirming. */
    @Test
    fun cancelOrder() {
        val activity = ordering(News.openAsDana(), "Monday coffee order")
        assertEquals(activity.getString(R.string.FD_CancelOrder), News.text(activity, R.id.btn_ordering_cancel))
        click(activity, R.id.btn_ordering_cancel)
        Home.answerDialog(DialogInterface.BUTTON_POSITIVE)
        waitUntil("cancelled") { Home.dialogWith(activity.getString(R.string.SH_CancelSuccess)) != null }
        Home.answerDialog(DialogInterface.BUTTON_POSITIVE)
        News.on<NewsCenterFragment>(activity)
    }

    /** J41: abandoning (ordering nothing) after confirming. */
    @Test
    fun abandonOrder() {
        val activity = ordering(News.open(), "Monday coffee order")
        assertEquals(activity.getString(R.string.FD_AbandonOrder), News.text(activity, R.id.btn_ordering_cancel))
        click(activity, R.id.btn_ordering_cancel)
        assertTrue(Home.dialogWith(activity.getString(R.string.FD_ConfirmAbandonOrder)) != null)
        Home.answerDialog(DialogInterface.BUTTON_POSITIVE)
        waitUntil("abandoned") { Home.dialogWith(activity.getString(R.string.FD_AbandonOrderSuccess)) != null }
        Home.answerDialog(DialogInterface.BUTTON_POSITIVE)
        News.on<NewsCenterFragment>(activity)
    }

    /** Rules: no send without a product; a discontinued ordering says so and leads back to the news center. */
    @Test
    fun orderingRules() {
        val activity = ordering(News.openAsCarl(), "Friday lunch order")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_ordering_send).visibility)
        activity.onBackPressed()
        News.on<NewsCenterFragment>(activity)
        waitUntil("list") { News.titles(activity).isNotEmpty() }
        News.tap(activity, "Thursday bubble tea order")
        waitUntil("discontinued") { Home.dialogWith(activity.getString(R.string.FD_DiscontinuedOrder)) != null }
        Home.answerDialog(DialogInterface.BUTTON_POSITIVE)
        News.on<NewsCenterFragment>(activity)
    }
}
