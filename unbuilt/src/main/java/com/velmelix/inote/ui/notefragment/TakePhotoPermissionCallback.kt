package com.velmelix.inote.ui.notefragment

import com.github.florent37.runtimepermission.PermissionResult

/**
 * A permission-result callback that ignores the result and does nothing.
 */
private object TakePhotoPermissionCallback : (PermissionResult) -> Unit {
    override fun invoke(result: PermissionResult) {

    }
}
