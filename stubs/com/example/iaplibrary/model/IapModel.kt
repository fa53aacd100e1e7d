// Stand-in for the private iaplibrary's product model (not served): a product id and its price.
package com.example.iaplibrary.model

data class IapModel(val productId: String, val priceInfo: PriceInfo?) {
    data class PriceInfo(val price: String?)
}
