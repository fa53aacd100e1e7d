// Replacement for florent37 runtime-permission Kotlin entry points (library not served): askPermission on a fragment or activity.
package com.github.florent37.runtimepermission.kotlin

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.RuntimePermission

fun FragmentActivity.askPermission(vararg permissions: String, acceptedblock: (PermissionResult) -> Unit): RuntimePermission =
    RuntimePermission(this, permissions.toList()).onAccepted(acceptedblock).ask()

fun Fragment.askPermission(vararg permissions: String, acceptedblock: (PermissionResult) -> Unit): RuntimePermission =
    requireActivity().askPermission(*permissions, acceptedblock = acceptedblock)
