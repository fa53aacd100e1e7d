package com.velmelix.inote.extensions

class DismissAction(private val dialog: f.h.a.c.q.a) : () -> Unit {
    override fun invoke() {
        dismissDialog()
    }

    fun dismissDialog() {
        dialog.dismiss()
    }
}
