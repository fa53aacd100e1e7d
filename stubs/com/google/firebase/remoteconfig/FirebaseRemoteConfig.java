// Stand-in for Firebase Remote Config (SDK not served): nothing is fetched; every value is the static default ("" for a string).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>();
    }

    /** Fetches nothing: there is no Remote Config service; the task just completes. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>();
    }

    public String getString(String key) {
        // Fixed here, unlike Firebase, which returns the fetched or in-app default value for key.
        return "";
    }
}
