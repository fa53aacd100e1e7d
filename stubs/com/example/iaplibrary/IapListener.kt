// Stand-in for the private iaplibrary's purchase listener (not served).
package com.example.iaplibrary

import com.example.iaplibrary.model.IapModel

interface IapListener {
    fun subscribeError(error: String)

    fun subscribeSuccess(productModel: IapModel)
}
