/*
 * Shows an ordering screen bound to an OrderingViewModel keyed by a news center id, and connects
 * the view model's click callbacks to navigation, dialogs and order submission. onCreateView
 * installs the callbacks and adapters before it returns the bound layout. onViewCreated seeds an
 * empty OrderPostOrder and fetches the ordering, but only while the view model holds no order
 * data. Product, note and payer results come back through fragment result listeners registered in
 * onCreate or through onActivityResult request codes, and both paths feed the same view model
 * methods and payer LiveData. Separate action classes handle submit, cancel and pass outcomes, and
 * each receives this fragment.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.GeneralErrorResponse
import com.syvaro.skytube.data.model.NewsCenter
import com.syvaro.skytube.data.model.Order
import com.syvaro.skytube.data.model.OrderPostOrder
import com.syvaro.skytube.data.model.Ordering
import com.syvaro.skytube.data.model.PostOrder
import app.databinding.AlertNumberPickerBinding
import app.databinding.FragmentOrderingBinding
import app.ordering.click.NewsCenterNavClickListener
import app.ordering.click.OrderingAdapter
import app.ordering.click.OrderingFragmentArgs
import app.ordering.click.PostOrderAdapter
import app.ordering.click.PostOrderQuantityClickListener
import app.ui.defaultNavigateForward
import com.syvaro.skytube.model.Employee
import app.ui.navigateForwardWithDefaults
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.Utils
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.DialogClickListener
import java.util.LinkedHashMap

class OrderingFragment : BaseFragment() {

    /**
     * Navigation arguments. The view model factory below reads newsCenter from these first.
     */
    val navArgs: OrderingFragmentArgs by navArgs()

    /**
     * Created lazily on first access with one parameter: the nav-arg news center id as a string,
     * or the id of a NewsCenter parcelled in arguments under "args" when the nav-arg id is absent.
     */
    val viewModel: OrderingViewModel by viewModel {
        val newsCenter : NewsCenter? = arguments?.getParcelable<NewsCenter>("args")
        parametersOf(navArgs.newsCenter?.id?.toString() ?: newsCenter?.id.toString())
    }
    /**
     * Set at the end of onCreateView. onCancelClick reads the button text through this field, so
     * that callback depends on the view already existing.
     */
    lateinit var binding: FragmentOrderingBinding
    private lateinit var myOrderAdapter: OrderingAdapter
    lateinit var postOrderAdapter: PostOrderAdapter

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Runs on every resume, so the title is applied again each time the screen comes back to the
     * front.
     */
    override fun hookOnResume() {
        setTitle(R.string.FD_LatestOrder)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result that is not RESULT_OK changes nothing, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Request code 1 returns a payer, 2 returns a note for one order key, and 3 returns an
        // updated OrderPostOrder. Other codes are ignored.
        when (requestCode) {
            1 -> {
                if (data != null &&data.hasExtra("key_assignee_employee")) {
                    val payer = data.getSerializableExtra("key_assignee_employee") as Employee
                    viewModel.payer.value = payer
                } else {
                    // A result without the payer extra clears payerData rather than keeping the
                    // earlier payer.
                    viewModel.payerData.value = null
                }
            }

            2 -> {
                if (data != null && data.hasExtra("KEY_POST_ORDER_KEY")) {

                    val orderKey = data.getStringExtra("KEY_POST_ORDER_KEY")
                    val note = data.getStringExtra("KEY_POST_ORDER_NOTE")

                    // The note may be null when only the key extra was set. updateNote receives
                    // both values as they are.
                    viewModel.updateNote(orderKey, note)
                }
            }
            3 -> {
                if (data != null &&data.hasExtra("key_update_ordering_product")) {
                    val orderPostOrder = data.getParcelableExtra<OrderPostOrder>("key_update_ordering_product")
                    viewModel.mergeOrderPostOrder(orderPostOrder)
                }
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view observes loading: the earlier view's observer went with it.
        viewModel.loadingData.observe(viewLifecycleOwner, Observer { loading ->
            if (loading) {
                showLoadDialog()
            } else {
                dismissLoadDialog()
            }
        })
        // When the view model already holds order data, as when the view is recreated with the
        // same view model, the seed and fetch below are skipped, so merged products and notes are
        // not reset.
        val orderPostOrder = viewModel.orderPostOrderData.value
        if (orderPostOrder != null) {
            return
        }

        // Seeds an empty insertion-ordered map, so later merges and the send callback have a map
        // to read.
        viewModel.mergeOrderPostOrder(OrderPostOrder(LinkedHashMap()))

        // On success, a new OrderingAdapter replaces the one built in onCreateView.
        val onSuccess = {
            myOrderAdapter = OrderingAdapter(viewModel)
            binding.rvMyOrderItem.adapter = myOrderAdapter
        }

        // A failed fetch is reported as a discontinued order, with NewsCenterNavClickListener as
        // the dialog's listener. The error itself is not read.
        val onFailed: (GeneralErrorResponse) -> Unit = { error : GeneralErrorResponse ->
            Utils.showSingleDialog(activity,R.string.SH_Confirm,R.string.FD_DiscontinuedOrder,
                NewsCenterNavClickListener(this))
        }
        viewModel.fetchOrdering(onSuccess,onFailed)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The callbacks are assigned before the layout is inflated and bound, so the bound layout
        // sees them from the start. Each callback captures this fragment.
        viewModel.onAddProductClick = { ordering : Ordering, orderPostOrder : OrderPostOrder ->
            findNavController().navigateForwardWithDefaults(
                R.id.orderingProductFragment,
                bundle = bundleOf("ordering" to ordering,
                    "orderPostOrder" to orderPostOrder)
            )
        }

        viewModel.onAddPayerClick = {
            findNavController().defaultNavigateForward(
                R.id.searchPayerFragment
            )
        }

        // Sends only when the offline check returns false. The payer's employeeId is used if a
        // payer is set, and the current user's id otherwise.
        viewModel.onSendClick = {
            if (!Utils.showNetworkFailedToastIfOffline(this.activity)) {
                val employeeId = if (viewModel.payerData.value != null) {
                    viewModel.payerData.value?.employeeId
                } else {
                    Utils.getCurrentUserId()
                }
                // The order lists the map's values in the map's iteration order. If the order data
                // or its map is null, the product list is null.
                val productList = viewModel.orderPostOrderData.value?.data?.values?.toList()
                val order = Order(employeeId, productList)
                viewModel.updateOrder(order,
                    PostOrderSuccessAction(this),PostOrderFailureAction(this))
            }
        }


        // The button text decides which confirmation appears. Cancel-order text gives listener id
        // 0 and abandon-order text gives id 1. Any other text shows no dialog.
        viewModel.onCancelClick =  {
            if(binding.btnOrderingCancel.text.toString() == getString(R.string.FD_CancelOrder)) {
                DialogUtils.showConfirmDialog(
                    activity, R.string.SH_Message, R.string.SH_ConfirmCancel, R.string.SH_Confirm,
                    DialogClickListener(0, this), R.string.SH_Cancel, null
                )
            }
            if(binding.btnOrderingCancel.text.toString() == getString(R.string.FD_AbandonOrder)) {
                DialogUtils.showConfirmDialog(
                    activity, R.string.SH_Message, R.string.FD_ConfirmAbandonOrder, R.string.SH_Confirm,
                    DialogClickListener(1, this), R.string.SH_Cancel, null
                )
            }
        }

        // Passes the key and that entry's current note. The note is null if the key has no entry.
        viewModel.onNoteClick = { key : String, orderPostOrder : OrderPostOrder ->
            findNavController().navigateForwardWithDefaults(
                R.id.orderingProductNoteFragment,
                bundle = bundleOf(
                    "key" to key,
                    "note" to orderPostOrder.data[key]?.note
                )
            )
        }


        // The picker range is 1 to 100 without wrapping, and it is set before the value.
        // NumberPicker then clamps the starting quantity: 0 opens at 1 and 150 opens at 100. The
        // confirm listener receives the picker binding along with the postOrder.
        viewModel.onNumberPickClick = { postOrder : PostOrder ->
            val dialogBuilder = DialogUtils.newBuilder(context)

            // Setup dialog items.
            val layoutInflater = LayoutInflater.from(context)
            val binding: AlertNumberPickerBinding =  DataBindingUtil.inflate(layoutInflater,R.layout.dialog_numberpicker,null,false)
            // Set title.
            binding.titleView.setText(R.string.FD_Quantity)
            binding.numberPicker.maxValue = 100
            binding.numberPicker.minValue = 1
            binding.numberPicker.wrapSelectorWheel = false
            binding.numberPicker.value = postOrder.quantity
            dialogBuilder.setView(binding.root)
                .setPositiveButton(R.string.SH_Confirm, PostOrderQuantityClickListener(this,postOrder, binding))
                .setNegativeButton(R.string.SH_Cancel, null)


            // Display.
            dialogBuilder.create().show()
        }

        // This local binding shadows the field until it is assigned below.
        val binding: FragmentOrderingBinding = DataBindingUtil.inflate (
                inflater,
                R.layout.fragment_ordering, container, false
        )

        // Binding the view model and the view lifecycle owner lets layout expressions follow the
        // view model's LiveData only while the view exists.
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner

        // Both adapters share the same view model as the layout.
        myOrderAdapter = OrderingAdapter(viewModel)
        binding.rvMyOrderItem.adapter = myOrderAdapter
        postOrderAdapter = PostOrderAdapter(viewModel)
        binding.rvOrderingDetailListContainer.adapter = postOrderAdapter

        // Assigned only after all setup, so the field never holds a half-prepared binding.
        this.binding = binding

        return binding.root

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These listeners are registered in onCreate, before results from the product, note and
        // payer screens can arrive. They call the same view model methods as onActivityResult.
        setFragmentResultListener(
            "key_update_ordering_product",
            ){ requestKey : String, bundle: Bundle ->
            val orderPostOrder = bundle.getParcelable<OrderPostOrder>("key_bundle_ordering_product")
            viewModel.mergeOrderPostOrder(orderPostOrder)

        }



        setFragmentResultListener("NOTE"){ requestKey : String, bundle: Bundle ->
            val orderKey = bundle.getString("KEY_POST_ORDER_KEY")
            val note = bundle.getString("KEY_POST_ORDER_NOTE")
            viewModel.updateNote(orderKey,note)
        }



        // A missing payer leaves the current payer unchanged, unlike request code 1, which clears
        // it.
        setFragmentResultListener("KEY_ORDER_RESULT") { requestKey: String, bundle: Bundle ->
            val payer = bundle.getSerializable("KEY_ASSIGNEE_EMPLOYEE") as Employee?
            if (payer != null) {
                viewModel.payer.value = payer

            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
