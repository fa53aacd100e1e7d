// Replacement for florent37 runtime-permission (library not served): asks through the activity's permission API and reports the answer.
package com.github.florent37.runtimepermission

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** One request; the accepted callback runs when all are granted, onDeclined's when any is refused. */
class RuntimePermission(private val activity: FragmentActivity, private val permissions: List<String>) {
    private var acceptedCallback: ((PermissionResult) -> Unit)? = null
    private var declinedCallback: ((PermissionResult) -> Unit)? = null

    fun onAccepted(callback: (PermissionResult) -> Unit): RuntimePermission = apply { acceptedCallback = callback }

    fun onDeclined(callback: (PermissionResult) -> Unit): RuntimePermission = apply { declinedCallback = callback }

    /** Answers on the main looper after the caller has attached its callbacks. */
    fun ask(): RuntimePermission {
        Handler(Looper.getMainLooper()).post {
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) {
                onResult(PermissionResult(emptyList(), emptyList()))
            } else if (!activity.isFinishing && !activity.supportFragmentManager.isStateSaved) {
                val fragment = PermissionFragment()
                fragment.request = this
                fragment.permissions = missing.toTypedArray()
                activity.supportFragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss()
            }
        }
        return this
    }

    internal fun onResult(result: PermissionResult) {
        if (result.isAccepted()) acceptedCallback?.invoke(result) else declinedCallback?.invoke(result)
    }
}

/** Headless fragment that holds one system permission request. */
class PermissionFragment : Fragment() {
    internal var request: RuntimePermission? = null
    internal var permissions: Array<String> = emptyArray()

    override fun onResume() {
        super.onResume()
        if (request == null) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } else if (permissions.isNotEmpty()) {
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
            permissions = emptyArray()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val denied = ArrayList<String>()
        val foreverDenied = ArrayList<String>()
        permissions.forEachIndexed { i, permission ->
            when {
                grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED -> Unit
                @Suppress("DEPRECATION") shouldShowRequestPermissionRationale(permission) -> denied.add(permission)
                else -> foreverDenied.add(permission)
            }
        }
        val result = PermissionResult(denied, foreverDenied)
        val callback = request
        request = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        callback?.onResult(result)
    }

    companion object {
        const val TAG = "RuntimePermissionFragment"
        private const val REQUEST_CODE = 23000
    }
}
