/*
 * Holds the product screen's state as LiveData: the products and post orders passed in, plus a
 * product item list that starts empty.
 */
package app.ordering.click

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syvaro.skytube.data.model.PostOrder
import com.syvaro.skytube.data.model.Product
import com.syvaro.skytube.data.model.ProductItem

class ProductOrderingViewModel(
    list: List<Product>,
    postOrder: LinkedHashMap<String, PostOrder>
) : ViewModel() {

    private val mutableProducts = MutableLiveData(list)
    val products: LiveData<List<Product>> = mutableProducts

    private val mutablePostOrders = MutableLiveData(postOrder)
    /**
     * LinkedHashMap keeps the post orders in their insertion order.
     */
    val postOrders: LiveData<LinkedHashMap<String, PostOrder>> = mutablePostOrders

    /**
     * This field is public and mutable, so callers fill the item list directly.
     */
    val mutableItems = MutableLiveData<List<ProductItem>>(emptyList())
    val items: LiveData<List<ProductItem>> = mutableItems
}
