// Stand-in for the private iaplibrary's IapManager (not served): no products, unpaid; only a test's own call reports a purchase.
package com.example.iaplibrary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.iaplibrary.model.IapModel

object IapManager {
    private var iapListener: IapListener? = null
    private val products = MutableLiveData<List<IapModel>>(emptyList())

    fun setIapListener(listener: IapListener) {
        iapListener = listener
    }

    fun getProductsLiveData(): LiveData<List<IapModel>> = products

    fun getProducts(): List<IapModel> = products.value.orEmpty()

    /** For tests only: the app never calls this, so nothing is ever bought outside a test. */
    fun setPurchasedForTest(product: IapModel) {
        iapListener?.subscribeSuccess(product)
    }
}
