/*
 * Checks the camera tile on the more-apps screen. After the confirm dialog, the screen is expected
 * to open the store page for that package. When a launcher activity resolves for the package, it
 * is expected to start that activity instead.
 */
package com.velmelix.inote.ui.setting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import com.velmelix.inote.noteios.noteiphone.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreAppsScreenTest : ScreenHarness() {
    /**
     * Package name of the promoted app; both tests match the started intent against it.
     */
    private val camera = "com.velmelix.icamera.cameraios.iphonecamera"

    @Test
    fun tileConfirmsThenOpensTheStorePage() {
        open(R.id.myAdsFragment)
        tap(R.id.adsCamera)
        confirm()
        assertEquals("market://details?id=$camera", started().data.toString())
    }

    @Test
    fun tileOpensTheInstalledApp() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(camera)
        // Registering a launcher ResolveInfo for the package makes the shadow package manager
        // report a launchable activity for it.
        shadowOf(app.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = camera; name = "$camera.Main" }
        })
        open(R.id.myAdsFragment)
        tap(R.id.adsCamera)
        confirm()
        assertEquals("$camera.Main", started().component!!.className)
    }
}
