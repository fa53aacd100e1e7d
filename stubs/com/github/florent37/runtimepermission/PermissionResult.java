// Replacement for florent37 runtime-permission PermissionResult (library not served): what the user answered to a permission request.
package com.github.florent37.runtimepermission;

import java.util.List;

/**
 * The library's result can also ask again or open settings; this one cannot.
 */
public final class PermissionResult {
    private final List<String> denied;
    private final List<String> foreverDenied;

    public PermissionResult(List<String> denied, List<String> foreverDenied) {
        this.denied = denied;
        this.foreverDenied = foreverDenied;
    }

    public boolean isAccepted() {
        return denied.isEmpty() && foreverDenied.isEmpty();
    }

    /** True when a permission was refused with "don't ask again" (the system no longer shows the request). */
    public boolean isPermanentlyDenied() {
        return !foreverDenied.isEmpty();
    }
}
