/*
 * Shows the products of an ordering as one flat list, grouped by type, with a header item before
 * each group and one item per price. Prices that already appear in the existing orders start
 * checked. The view model is built by Koin from the navigation arguments, and its item list is
 * filled in onCreateView before the layout is bound to it. On confirm, the checked items become
 * PostOrder entries keyed by price id. They are sent back as a fragment result, and the fragment
 * then pops itself off the back stack.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.OrderPostOrder
import com.syvaro.skytube.data.model.PostOrder
import com.syvaro.skytube.data.model.ProductItem

import app.ordering.click.OrderingProductFragmentArgs
import app.ordering.click.ProductOrderingViewModel
import app.databinding.RecyclerListBinding
import com.syvaro.baselibrary.utils.Logger

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OrderingProductFragment : BaseFragment() {
    companion object {
        /**
         * Used as the score average of header items.
         */
        const val DEFAULT_VALUE = 0
    }

    var binding: RecyclerListBinding? = null

    private val navArgs: OrderingProductFragmentArgs by navArgs()

    private val viewModel: ProductOrderingViewModel by viewModel {
        parametersOf(navArgs.ordering.product, navArgs.orderPostOrder.data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // groupBy keeps types in first-seen order; if products is null, mutableItems becomes null.
        // Example: product A of type X with prices p1 and p2, and B of type X with p3, give header
        // X, A/p1, A/p2, B/p3.
        viewModel.mutableItems.value = viewModel.products.value?.groupBy { it.type }?.run {
            val mutableListOf = mutableListOf<ProductItem>()

            forEach {
                val type = it.key
                // Header items are marked by empty ids, name and price, and are never checked.
                val header = mutableListOf(ProductItem(
                    productId = "",
                    priceId = "",
                    type = type,
                    isChecked = false,
                    avg = DEFAULT_VALUE,
                    name = "",
                    price = ""
                ))

                // An item is checked when its priceID is a key in postOrders; its label is "format
                // : price" when format is non-empty, for example "Large : 120", otherwise the
                // price alone.
                val list2 = it.value.map { product ->
                    product.price.map { price ->
                        ProductItem(
                            productId = product.productID.toString(),
                            priceId = price.priceID,
                            type = product.type,
                            isChecked = viewModel.postOrders.value?.containsKey(price.priceID) ?: false,
                            avg = product.scoreAverage.toInt(),
                            name = product.name,
                            price = price.format?.takeIf { it.isNotEmpty() }?.let { "$it : ${price.price}" } ?: price.price.toString(),
                        )
                    }.let {
                        // Each product's prices go into an ArrayList, so reduce can addAll the
                        // rest of the group into the first one.
                        arrayListOf<ProductItem>().apply { addAll(it) }
                    }
                }.reduce { acc, list2 -> acc.apply { addAll(list2) } }

                mutableListOf += (header+list2)
            }
            mutableListOf
        }

        binding = RecyclerListBinding.inflate(
            inflater,
            container,
            false
        )
            .apply {
                // Setting lifecycleOwner lets LiveData changes in the view model update the bound
                // list.
                setViewModel(this@OrderingProductFragment.viewModel)
                lifecycleOwner = viewLifecycleOwner
            }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Title and confirm action are set again on every resume.
     */
    override fun hookOnResume() {
        setTitle(R.string.FD_ProductOption)
        setPlusAction(R.drawable.button_finish_selector, onConfirmClickListener)
    }

    /**
     * Each checked item becomes a PostOrder with quantity 1 and an empty note; if two items share
     * a price id, the later one wins.
     */
    private val onConfirmClickListener = View.OnClickListener {
        val orders = viewModel.items.value
            ?.filter { it.isChecked }
            ?.associate {
                it.priceId to    PostOrder(
                    productId = it.productId,
                    priceId = it.priceId,
                    quantity = 1,
                    note = "",
                    price = it.price,
                    productName = it.name
                )
            }
        // If items is null, the cast yields null, which is logged, and an empty map is sent
        // instead.
        val linkedOrders = orders as? LinkedHashMap<String, PostOrder>
        if (linkedOrders == null) {
            Logger.logObject("Object cast failed, object: $orders expect: ${LinkedHashMap::class.java.simpleName}")
        }
        // The result is set before popping, so the previous screen can receive it under this key.
        setFragmentResult(
            "key_update_ordering_product",
            bundleOf(
                "key_bundle_ordering_product" to
                        OrderPostOrder(data = linkedOrders
                            ?:linkedMapOf()
                        )

            )
        )
        findNavController().popBackStack()
    }

}
