// Stand-in for Google Play Billing (library not served): no billing service, so every call answers unavailable, unpaid, no products.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingResult(val responseCode: Int)

class Purchase(val purchaseToken: String) {
    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}

class SkuDetails(val price: String)

class ProductDetails

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

class SkuDetailsParams private constructor() {
    class Builder {
        fun setSkusList(skus: List<String>) = this

        fun setType(type: String) = this

        fun build() = SkuDetailsParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor() {
    class Builder {
        fun setSkuDetails(skuDetails: SkuDetails) = this

        fun build() = BillingFlowParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor() {
    class Builder {
        fun setPurchaseToken(purchaseToken: String) = this

        fun build() = ConsumeParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor() {
    class Builder {
        fun setProductType(productType: String) = this

        fun build() = QueryPurchasesParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class QueryProductDetailsParams private constructor() {
    class Product private constructor() {
        class Builder {
            fun setProductId(productId: String) = this

            fun setProductType(productType: String) = this

            fun build() = Product()
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        fun setProductList(productList: List<Product>) = this

        fun build() = QueryProductDetailsParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

/** Every answer is BILLING_UNAVAILABLE with no purchases and no products; listeners are called on the main looper. */
class BillingClient private constructor() {
    object ProductType {
        const val INAPP = "inapp"
    }

    object BillingResponseCode {
        const val OK = 0
        const val BILLING_UNAVAILABLE = 3
    }

    class Builder(private val context: Context) {
        /**
         * The listener is dropped here, so no purchase update ever arrives; Play Billing sends
         * purchase results to it.
         */
        fun setListener(listener: PurchasesUpdatedListener) = this

        fun enablePendingPurchases() = this

        fun build() = BillingClient()
    }

    private val unavailable = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE)

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /**
     * Setup always ends with BILLING_UNAVAILABLE and never disconnects, while Play Billing
     * connects to the Play Store service.
     */
    fun startConnection(listener: BillingClientStateListener) = post { listener.onBillingSetupFinished(unavailable) }

    fun queryPurchases(skuType: String) = Purchase.PurchasesResult(unavailable, null)

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        post { listener.onQueryPurchasesResponse(unavailable, emptyList()) }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        post { listener.onSkuDetailsResponse(unavailable, null) }

    /**
     * No purchase screen opens here, unlike Play Billing, which starts the Play purchase flow.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) = unavailable

    /**
     * The token passed back is empty; Play Billing reports the consumed purchase's token.
     */
    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) = post { listener.onConsumeResponse(unavailable, "") }

    internal fun productDetails(params: QueryProductDetailsParams) = ProductDetailsResult(unavailable, null)

    companion object {
        fun newBuilder(context: Context) = Builder(context)
    }
}

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult = productDetails(params)
