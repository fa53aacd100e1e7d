package com.velmelix.inote.ui.notefragment

import com.github.florent37.runtimepermission.PermissionResult

/**
 * A permission-result callback that does nothing with the result.
 */
private object ShowDialogChoosePermissionCallback : (PermissionResult) -> Unit {
        override fun invoke(result: PermissionResult) {

        }
}
