/*
 * Uses a Play Billing BillingClient to fetch details of one-time (INAPP) products and the user's
 * existing purchases. Results go to the two callbacks passed to the constructor. getInformation
 * runs the product-details query, waits for it, and then starts the purchase query. A null client
 * makes both queries do nothing.
 */
package app.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.example.iaplibrary.model.IapIdModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InApp(
    private val billingClient: BillingClient?,
    private val informationProduct: (List<ProductDetails>) -> Unit,
    private val subscribeIap: (List<Purchase>) -> Unit,
) {
    fun queryPurchases() {
        // The call returns immediately. subscribeIap fires later, only when the response is OK and
        // at least one purchase exists, so empty or failed queries produce no callback.
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        ) { billingResult, listPurchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && listPurchases.isNotEmpty()) {
                subscribeIap.invoke(listPurchases)
            }
        }
    }

    suspend fun getInformation(listIdProduct: List<IapIdModel>) {
        withContext(Dispatchers.Default) {
            // queryProductDetails suspends until the details arrive, so informationProduct is
            // called on Dispatchers.Default before the purchase query starts.
            getPriceSubscribeIap(listIdProduct)
            queryPurchases()
        }
    }

    private suspend fun getPriceSubscribeIap(listIdProduct: List<IapIdModel>) {
        // Every id is queried with the INAPP product type.
        val productListModel = listIdProduct.map { product ->
            QueryProductDetailsParams.Product.newBuilder().setProductId(product.idProduct)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productListModel)
        val productDetailsResult =
            billingClient?.let {
                it.queryProductDetails(params.build())
            }
        // Nothing is delivered when the client or productDetailsList is null. An empty list is
        // still passed on.
        productDetailsResult?.productDetailsList?.let {
            informationProduct.invoke(
                it
            )
        }
    }
}
