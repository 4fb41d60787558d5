package com.syvaro.skytube.news

import android.app.ProgressDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.news.News.answer
import com.syvaro.skytube.news.News.dialogShows
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.login.LoginStart.dialogMessage
import com.syvaro.skytube.ui.login.LoginStart.read
import com.syvaro.skytube.ui.login.LoginStart.seen
import com.syvaro.skytube.ui.login.LoginStart.shown
import com.syvaro.skytube.ui.login.LoginStart.type
import com.syvaro.skytube.ui.login.LoginStart.waitUntil
import com.syvaro.skytube.ui.newsCenter.NewsCenterFragment
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingFragment
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingProductFragment
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingProductNoteFragment
import com.syvaro.skytube.ui.search.SearchPayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** J35-J41: ordering from a news item (amy's unread news stay 2: she opens only items she has read). */
@RunWith(RobolectricTestRunner::class)
class OrderingTest : BackendTest() {
    /** Opens the ordering item [title] from the news center [activity]; returns once the ordering is in. */
    private fun ordering(activity: MainFragmentActivity, title: String): MainFragmentActivity {
        News.tap(activity, title)
        News.on<OrderingFragment>(activity)
        waitUntil("ordering $title") { News.reads(activity, R.id.txt_ordering_title, title) }
        return activity
    }

    private fun click(activity: MainFragmentActivity, id: Int) = News.click(activity, id)

    /** The order line at [position], in the window. */
    private fun line(activity: MainFragmentActivity, position: Int) =
        News.row(activity.findViewById(R.id.rv_ordering_detail_list_container), position)!!

    /** Picks the payer through the people search, as the user does: [name] typed, the keyboard's action key, the one result. */
    private fun pickPayer(activity: MainFragmentActivity, name: String) {
        click(activity, R.id.cl_ordering_payer)
        News.on<SearchPayerFragment>(activity)
        val search = activity.findViewById<EditText>(R.id.et_assignee_search)
        type(search, name)
        LoginStart.pressEnter(search)
        val list = activity.findViewById<ListView>(R.id.lv_search_employee)
        waitUntil("search results") { list.adapter.count == 1 && list.childCount == 1 }
        News.click(list.getChildAt(0).findViewById<CheckBox>(R.id.cb_item_seach_assignee))
        click(activity, R.id.iv_actionbar_plus)
    }

    private fun lineNames(activity: MainFragmentActivity) =
        News.rows(activity, R.id.rv_ordering_detail_list_container) { read(it.findViewById(R.id.txt_ordering_detail_product_name)) }

    /** Picks [names] on the product screen and finishes; back on the ordering screen with those lines. */
    private fun addProducts(activity: MainFragmentActivity, vararg names: String) {
        click(activity, R.id.cl_ordering_add_product)
        News.on<OrderingProductFragment>(activity)
        News.rows(activity, R.id.rv_ordering_product_list) { row ->
            val name = row.findViewById<TextView>(R.id.txt_ordering_product_name)?.let { read(it) }
            if (name in names) News.click(row.findViewById<CheckBox>(R.id.cb_ordering_product))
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
        val mine = News.rows(activity, R.id.rv_my_order_item) { read(it.findViewById(R.id.txt_ordering_list_summary)) }
        assertEquals(1, mine.size)
        assertTrue(mine[0].contains("Teriyaki chicken bowl"))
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
        News.click(line(activity, 0).findViewById(R.id.cl_ordering_detail_quantity))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val picker = shown(dialog.findViewById<NumberPicker>(R.id.numberPicker1)!!)
        assertEquals(1 to 100, picker.minValue to picker.maxValue)
        picker.value = 3
        News.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        waitUntil("quantity 3") { read(line(activity, 0).findViewById(R.id.txt_ordering_detail_quantity)) == "3" }
        News.click(line(activity, 0).findViewById(R.id.cl_ordering_detail_note))
        News.on<OrderingProductNoteFragment>(activity)
        type(activity.findViewById(R.id.et_ordering_note), "Less ice")
        click(activity, R.id.btn_ordering_note_confirm)
        News.on<OrderingFragment>(activity)
        waitUntil("note") { News.row(activity.findViewById(R.id.rv_ordering_detail_list_container), 0)
            ?.findViewById<TextView>(R.id.txt_ordering_detail_note)?.let { seen(it) && it.text.toString() == "Less ice" } == true }
    }

    /** J38: the payer is chosen from a people search. */
    @Test
    fun payerChosenFromPeopleSearch() {
        val activity = ordering(News.openAsDana(), "Friday lunch order")
        // the payer row shows once the order has a line
        addProducts(activity, "Black tea")
        pickPayer(activity, "Amy")
        News.on<OrderingFragment>(activity)
        waitUntil("payer") { activity.findViewById<TextView>(R.id.txt_ordering_payer_name).let { seen(it) && it.text.contains("Amy") } }
    }

    /** J39: sending the order; "submitted", back, and the order is then the employee's current one. */
    @Test
    fun sendOrder() {
        var activity = ordering(News.openAsDana(), "Friday lunch order")
        addProducts(activity, "Tofu veggie bowl")
        // the payer picked through the people search (its ids come lower-cased)
        pickPayer(activity, "Amy")
        News.on<OrderingFragment>(activity)
        // the order's view is a new one after the product screen: it still shows "loading" for the send
        val loaders = ShadowDialog.getShownDialogs().count { it is ProgressDialog }
        click(activity, R.id.btn_ordering_send)
        assertTrue(ShadowDialog.getShownDialogs().count { it is ProgressDialog } > loaders)
        waitUntil("submitted") { dialogShows(R.string.SH_SuccessfullySubmitted) }
        answer(DialogInterface.BUTTON_POSITIVE)
        News.on<NewsCenterFragment>(activity)
        waitUntil("list") { News.titles(activity).isNotEmpty() }
        News.tap(activity, "Friday lunch order")
        News.on<OrderingFragment>(activity)
        waitUntil("my order") { News.rows(activity, R.id.rv_my_order_item) { it }.size == 1 }
        assertTrue(News.rows(activity, R.id.rv_my_order_item) { LoginStart.shownTexts(it) }[0].any { it.contains("Amy Chen") })
        assertEquals(activity.getString(R.string.FD_CancelOrder), News.text(activity, R.id.btn_ordering_cancel))
    }

    /** J40: cancelling the current order after confirming. */
    @Test
    fun cancelOrder() {
        val activity = ordering(News.openAsDana(), "Monday coffee order")
        assertEquals(activity.getString(R.string.FD_CancelOrder), News.text(activity, R.id.btn_ordering_cancel))
        click(activity, R.id.btn_ordering_cancel)
        answer(DialogInterface.BUTTON_POSITIVE)
        waitUntil("cancelled") { dialogShows(R.string.SH_CancelSuccess) }
        answer(DialogInterface.BUTTON_POSITIVE)
        News.on<NewsCenterFragment>(activity)
    }

    /** J41: abandoning (ordering nothing) after confirming. */
    @Test
    fun abandonOrder() {
        val activity = ordering(News.open(), "Monday coffee order")
        assertEquals(activity.getString(R.string.FD_AbandonOrder), News.text(activity, R.id.btn_ordering_cancel))
        click(activity, R.id.btn_ordering_cancel)
        assertEquals(activity.getString(R.string.FD_ConfirmAbandonOrder), dialogMessage())
        answer(DialogInterface.BUTTON_POSITIVE)
        waitUntil("abandoned") { dialogShows(R.string.FD_AbandonOrderSuccess) }
        answer(DialogInterface.BUTTON_POSITIVE)
        News.on<NewsCenterFragment>(activity)
    }

    /** Rules: no send without a product; a discontinued ordering says so and leads back to the news center. */
    @Test
    fun orderingRules() {
        val activity = ordering(News.openAsCarl(), "Friday lunch order")
        assertFalse(seen(activity.findViewById(R.id.btn_ordering_send)))
        activity.onBackPressed()
        News.on<NewsCenterFragment>(activity)
        waitUntil("list") { News.titles(activity).isNotEmpty() }
        News.tap(activity, "Thursday bubble tea order")
        waitUntil("discontinued") { dialogShows(R.string.FD_DiscontinuedOrder) }
        answer(DialogInterface.BUTTON_POSITIVE)
        News.on<NewsCenterFragment>(activity)
    }
}
