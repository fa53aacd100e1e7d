/*
 * Hosts the notes app's main screen and runs its start-up work: it picks the locale, sets theme
 * colours, checks for an ad-removal purchase, loads interstitial ads, purges expired trashed notes
 * in the background and reacts to launch intents. State is shared through AppConfig, which holds
 * persistent settings, and AppFlags, which holds in-process flags; these link billing results,
 * remote config and the ad callbacks to the methods that later show ads. Ads load in a chain:
 * Facebook first when getPu() is true, and on a Facebook error with a network present, AdMob if
 * remote config enabled it, otherwise Unity. Callers show ads through showInterstitialIfReady or
 * showInterstitialAd. The order of calls in onCreate matters, because splash lookups need the
 * inflated layout and the ad gate reads flags set just before it.
 */
package com.velmelix.inote

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.gson.Gson
import com.velmelix.inote.models.AudioNote
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.notes.pro.models.Note
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.toBitmap

import com.simplemobiletools.commons.dialogs.ConfirmationDialog
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.toast
import app.common.core.helpers.LocaleContextWrapper
import app.dialog.ProgressDialog
import app.dialogs.AppConfig
import app.notes.AppFlags
import app.notes.core.Ids
import app.notes.core.extensions.NoteContextExtensions
import extensions.TrashStore
import tasks.BackgroundTasks

import heyleecher.`$1you`

import java.io.File
import java.util.Calendar

/**
 * Implements PurchasesUpdatedListener so the client built in setupBillingClient can pass purchase
 * results to onPurchasesUpdated. Ownership is instead read through queryPurchases each time
 * billing connects.
 */
class MainActivity : AppCompatActivity(), PurchasesUpdatedListener {

    /**
     * The Facebook interstitial from loadFacebookAd. showInterstitialAd shows it only after
     * isAdLoaded is true, and onDestroy releases it.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * True from onStop until the next onResume. showInterstitialIfReady reads it so no Unity ad
     * opens while the screen is not visible.
     */
    var inBackground: Boolean = false
    /**
     * Read and written only through getSelectedIndex and setSelectedIndex.
     */
    private var selectedIndex: Int = 0
    /**
     * How many times the home screen's view was created. HomeFragment runs its start-up redirects
     * (passcode, folders screen) only while this is 0.
     */
    var navCount = 0
    /**
     * Null until setupBillingClient runs in onCreate. restorePurchases dereferences it with !!,
     * and its catch absorbs the resulting exception if it is still null.
     */
    var billingClient: BillingClient? = null
    /**
     * Holds an AdMob ad only between a successful load and its dismissal. It is cleared on load
     * failure or dismissal, so showInterstitialAd calls show only on a ready ad.
     */
    var adMobInterstitial: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    /**
     * Set by setupRemoteConfig. The fetch callback reads it again after the asynchronous fetch
     * finishes.
     */
    var remoteConfig: FirebaseRemoteConfig? = null

    /**
     * Maps a view id to its found view for the activity's lifetime. findCachedView adds only views
     * that exist, so a lookup that fails is retried next time.
     */
    val viewCache = mutableMapOf<Int, View>()

    // Placement ID quảng cáo Facebook Interstitial
    val FACEBOOK_PLACEMENT_ID = "YOUR_FACEBOOK_PLACEMENT_ID"

    /**
     * Shared by the Facebook, AdMob and Unity callbacks, which each dismiss it once their ad is on
     * screen.
     */
    val loadingDialog = ProgressDialog()
    var ADMOB_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID"

    /**
     * Runs before onCreate, so the English wrapper applies to every resource this activity loads,
     * whatever the device language.
     */
    override fun attachBaseContext(newBase: Context) {
        if (AppConfig.getConfig(newBase).getUseEnglish()) {
            super.attachBaseContext(LocaleContextWrapper(newBase).wrap(newBase, "en"))
        } else {
            super.attachBaseContext(newBase)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        `$1you`.get(this)
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // Xóa bundle nếu có
            savedInstanceState.clear()
        }
        // Must come before scheduleSplashHide. findCachedView looks up the splash view in this
        // layout, and before inflation it would find nothing.
        setContentView(R.layout.activity_main)
        // The fetch is asynchronous. A Facebook error that arrives first uses the getLoadAdmob
        // value stored on an earlier launch.
        setupRemoteConfig()
        // Light mode is set here as the default. applyTheme runs later and only switches to dark
        // for theme modes 0 and 2, and to purple for mode 3.
        AppFlags.darkThemeOn = false
        // Only schedules the count update. The increment itself runs a second later on the main
        // thread.
        scheduleLaunchPrompt()
        scheduleSplashHide()
        // Runs after the default light flag is set above, so mode 1 and any unknown mode stay
        // light.
        applyTheme()
        if (AppConfig.getConfig(this).getFullScreen()) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Connects asynchronously. The purchase check inside it updates the option flag and
        // AppFlags.adsRemoved later, after the Facebook load below may already have started.
        setupBillingClient()

        // This must run before the showAds check below, so a purchase already known in AppFlags
        // stops the Facebook ad from loading.
        if (AppFlags.adsRemoved) {
            AppConfig.getConfig(this).setOptionFlag(false)
        }

        // Clears Unity readiness, so showInterstitialIfReady shows nothing until
        // loadUnityInterstitial reports a loaded ad in this process.
        AppFlags.setReady(false)

        if (AppConfig.getConfig(this).getPu()) {
            loadFacebookAd()
        }

        // The launcher shortcut from createNewNoteShortcut sends ACTION_VIEW, so opening the app
        // from it sets AppFlags.vip.
        handleViewIntent()
        cleanOldNotes()
        // Runs before handleIntentEvent. On the first launch carrying a "newapp" event, only the
        // dialog from handleIntentEvent appears; this one appears on later launches once the flag
        // is stored.
        showUpdateDialog()
        handleIntentEvent()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, but updateShortcuts rewrites the shortcut only when the stored
        // key has changed.
        updateShortcuts()
        inBackground = false
    }

    override fun onStop() {
        super.onStop()
        inBackground = true
    }

    override fun onDestroy() {
        // Destroys the Facebook ad before the activity goes away. The AdMob and Unity ads hold no
        // such reference here.
        interstitialAd?.destroy()
        super.onDestroy()
    }

    // --- Xử lý onCreate ---

    fun scheduleSplashHide() {
        // With the short-splash setting the splash hides after 600 ms. If getPu() is also true,
        // the 1200 ms call below finds it already gone and does nothing visible.
        if (AppConfig.getConfig(this).getShortSplash()) {
            Handler(Looper.getMainLooper()).postDelayed({ hideSplashAfterDelay(this) }, 600)
        }

        // When ads are off, the splash is hidden at once. `?: return` just exits if the layout has
        // no splash view.
        if (AppConfig.getConfig(this).getPu()) {
            Handler(Looper.getMainLooper()).postDelayed({ hideSplashAfterLongDelay(this) }, 1200)
        } else {
            (findCachedView(Ids.viewSplash) ?: return).beGone()
        }
    }

    /**
     * Helpers that take the activity explicitly. They serve as targets for the posted runnables
     * and the billing lambdas.
     */
    companion object {
        /**
         * Has the same body as hideSplashAfterLongDelay. The two differ only in the delay their
         * callers post them with.
         */
        fun hideSplashAfterDelay(activity: MainActivity) {
            activity.findCachedView(Ids.viewSplash)?.let { it.beGone() }
        }

        fun hideSplashAfterLongDelay(activity: MainActivity) {
            activity.findCachedView(Ids.viewSplash)?.let { it.beGone() }
        }

        /**
         * Read-then-write of the stored count. Example: 9 becomes 10, after which
         * scheduleLaunchPrompt stops posting increments.
         */
        fun incrementLaunchCount(activity: MainActivity) {
            AppConfig.getConfig(activity).apply {
                setLaunchCount(getLaunchCount() + 1)
            }
        }

        fun onAdMobInitComplete(initStatus: InitializationStatus) {
        }

        /**
         * Starts checkout for the first SKU only when the list has entries. A null list counts as
         * size 0, and the BillingResult is not checked.
         */
        fun launchRemoveAdFlow(activity: MainActivity, result: BillingResult?, skuDetailsList: MutableList<SkuDetails>?) {
            if ((skuDetailsList?.size ?: 0) > 0) {
                val billingFlowParams = BillingFlowParams.newBuilder().apply {
                    setSkuDetails(skuDetailsList!![0])
                }.run { build() }
                activity.billingClient?.launchBillingFlow(activity, billingFlowParams)
            }
        }

        fun getBillingClient(activity: MainActivity): BillingClient? = activity.billingClient
    }

    /**
     * The `return null` inside getOrPut returns from findCachedView itself, because getOrPut is
     * inline. A missing view is therefore never stored under its id.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) { findViewById<View>(resId) ?: return null }
    }

    fun scheduleLaunchPrompt() {
        // Increments stop once the count reaches 10. Example: counts 0 to 9 each schedule one more
        // increment, and count 10 schedules none.
        if (AppConfig.getConfig(this).getLaunchCount() < 10) {
            Handler(Looper.getMainLooper()).postDelayed({ incrementLaunchCount(this) }, 1000)
        }
    }

    fun handleViewIntent() {
        if (intent != null && intent.action == Intent.ACTION_VIEW) {
            AppFlags.vip = true
        }
    }

    /**
     * Any exception from loading the trash list is swallowed, so cleanup is skipped for that
     * launch. notesToDelete starts empty and the task fills it.
     */
    fun cleanOldNotes() {
        try {
            val now = System.currentTimeMillis()
            val notes: ArrayList<Note> = TrashStore.load(this)
            val notesToDelete = ArrayList<Note>()
            if (notes.isNotEmpty()) {
                BackgroundTasks.runInBackground(CleanExpiredNotesTask(notes, now, notesToDelete, this))
            }
        } catch (e: Exception) {
        }
    }

    // Xóa các ghi chú cũ hơn 30 ngày cùng file ảnh và audio đi kèm, rồi lưu lại danh sách
    class CleanExpiredNotesTask(
        private val notes: ArrayList<Note>,
        private val now: Long,
        private val expired: ArrayList<Note>,
        private val activity: MainActivity
    ) : () -> Unit {
        /**
         * Runs on whatever thread BackgroundTasks.runInBackground uses. It touches only the passed
         * list, files and AppConfig, never views.
         */
        override fun invoke() {
            cleanNotes()
        }

        private fun cleanNotes() {

            // Built as Long because 30 days in ms is 2,592,000,000, which exceeds Int.MAX_VALUE
            // (2,147,483,647) and would overflow in Int arithmetic.
            val lifeTimeMillis: Long = 30L * 24 * 60 * 60 * 1000
            for (i in notes.indices) {
                val note = notes[i]
                // A note counts as expired only when it was moved to the trash strictly more than
                // 30 days ago. A note trashed exactly 30 days ago is kept.
                if (now - note.getDeletedTS() > lifeTimeMillis) {
                    expired.add(note)
                    // Only images whose path starts with the app's external data prefix are
                    // deleted. Images stored elsewhere are left on disk.
                    note.getImages().forEach { path ->
                        if (path.startsWith("/storage/emulated/0/Android/data/com.velmelix.inote.noteios.noteiphone/")) {
                            File(path).apply {
                                // The boolean result of delete() is ignored, so a file that is
                                // already missing does not stop the loop.
                                delete()
                            }
                        }
                    }
                    // Gson returns null for null JSON input, which the `?.` on listAudio below
                    // handles by deleting no audio files.
                    val json = note.getAudioJson()
                    val type = object : com.google.gson.reflect.TypeToken<List<AudioNote>>() {}.type
                    val listAudio = Gson()
                        .fromJson<ArrayList<AudioNote>>(json, type)

                    // ✅ Xóa từng file audio (nếu có)
                    listAudio?.forEach { audio ->
                        File(audio.getPath()).apply {
                            delete()
                        }
                    }
                }
            }
            // Removes the expired notes from the same list that is saved next. Example: 5 trashed
            // notes with 2 expired leaves 3 saved as JSON through setListNoteDelete.
            notes.removeAll(expired)
            AppConfig.getConfig(activity).apply {
                setListNoteDelete(Gson().toJson(notes))
            }
        }
    }

    fun setupBillingClient() {
        billingClient = BillingClient.newBuilder(this).run {
            setListener(this@MainActivity)
            // The billing library requires pending purchases to be enabled before build().
            enablePendingPurchases()
            build()
        }
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // 0 is BillingResponseCode.OK. On any other code nothing is queried and the stored
                // flags keep their previous values.
                if (billingResult.responseCode == 0) {
                    try {
                        // A synchronous cached query. Any owned in-app purchase at all counts as
                        // ad removal, and a null list throws on !!, which the catch absorbs,
                        // leaving the flags unchanged.
                        val purchases = getBillingClient(this@MainActivity)!!
                            .queryPurchases("inapp")
                            .purchasesList!!
                        if (purchases.isNotEmpty()) {
                            AppConfig.getConfig(this@MainActivity).setOptionFlag(false)
                            AppFlags.setAdsRemoved(true)
                        } else {
                            AppConfig.getConfig(this@MainActivity).setOptionFlag(true)
                            AppFlags.setAdsRemoved(false)
                        }
                    } catch (e: Exception) {
                    }

                    // Fetches the sale price shown for ad removal. If the SKU is unknown, the list
                    // is empty, [0] throws, and the label keeps its old value.
                    val removeAdList = listOf("removead")
                    val paramsRemoveAd = SkuDetailsParams.newBuilder().apply {
                        setSkusList(removeAdList)
                        setType("inapp")
                    }.run { build() }

                    getBillingClient(this@MainActivity)?.querySkuDetailsAsync(paramsRemoveAd) { _, skuDetailsList ->
                        try {
                            AppFlags.setLowPriceLabel(skuDetailsList!![0].price.toString())
                            Log.i("dasdasdasdasasdasd", skuDetailsList[0].price.toString())
                        } catch (e: Exception) {
                        }
                    }

                    // Same lookup for the non-sale SKU, whose price goes into the high price
                    // label.
                    val removeAdNoSaleList = listOf("removeadnosale")
                    val paramsRemoveAdNoSale = SkuDetailsParams.newBuilder().apply {
                        setSkusList(removeAdNoSaleList)
                        setType("inapp")
                    }.run { build() }

                    getBillingClient(this@MainActivity)?.querySkuDetailsAsync(paramsRemoveAdNoSale) { _, skuDetailsList ->
                        try {
                            AppFlags.setHighPriceLabel(skuDetailsList!![0].price.toString())
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            // Nothing reconnects here, so billing calls after a disconnect reach a client that is
            // not connected until the next onCreate.
            override fun onBillingServiceDisconnected() {}
        })
    }

    fun applyTheme() {
        // Overwrites the accent colour on every launch, so a stored accent never survives a
        // restart.
        AppConfig.getConfig(this).setAccentColor(Color.parseColor("#E4B645"))
        // Only mode 3 (purple) turns the purple theme on, as on the Themes screen.
        AppFlags.setPurpleThemeOn(AppConfig.getConfig(this).getDarkMode() == 3)
        // Mode 2 follows the clock. Hours 6 to 17 are light, so 17:59 is light while 18:00 and
        // 05:59 are dark. Mode 0 is always dark.
        when (AppConfig.getConfig(this).getDarkMode()) {
            2 -> {
                val hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                if (hours < 18 && hours > 5) {
                    AppFlags.setDarkThemeOn(false)
                } else {
                    AppFlags.setDarkThemeOn(true)
                }
            }

            0 -> AppFlags.setDarkThemeOn(true)
        }

        // Purple is checked first, so mode 3 gets the purple colours regardless of darkThemeOn.
        if (AppFlags.purpleThemeOn) {
            AppConfig.getConfig(this).setTextColor(Color.WHITE)
            AppConfig.getConfig(this).setBackgroundColor(Color.parseColor("#212438"))
        } else if (AppFlags.darkThemeOn) {
            AppConfig.getConfig(this).setTextColor(Color.WHITE)
            AppConfig.getConfig(this).setBackgroundColor(Color.parseColor("#1c1c1e"))
        } else {
            AppConfig.getConfig(this).setTextColor(Color.BLACK)
            AppConfig.getConfig(this).setBackgroundColor(Color.WHITE)
        }
    }

    // --- Chức năng khởi tạo quảng cáo ---

    fun loadFacebookAd() {
        Log.i("testnhiemvu", "load ad")
        // Resets the stored loaded flag so a value left from an earlier run does not claim a
        // Facebook ad is ready.
        AppConfig.getConfig(this).setLoadAd(false)
        AudienceNetworkAds.initialize(this)
        interstitialAd = InterstitialAd(this, FACEBOOK_PLACEMENT_ID)
        val loadAdConfig = interstitialAd?.buildLoadAdConfig()?.withAdListener(object : InterstitialAdListener {
            override fun onAdClicked(p0: Ad?) {
            }

            // Only this callback marks the ad loaded. showLoadingDialog and showInterstitialAd
            // rely on isAdLoaded rather than this setting.
            override fun onAdLoaded(p0: Ad?) {
                AppConfig.getConfig(this@MainActivity).setLoadAd(true)
                Log.i("testnhiemvu", "load xong")
            }

            override fun onInterstitialDismissed(p0: Ad?) {
                AppConfig.getConfig(this@MainActivity).setLoadAd(false)
            }

            // Dismissal is wrapped in try because the dialog may never have been created for this
            // ad.
            override fun onInterstitialDisplayed(p0: Ad?) {
                try {
                    loadingDialog.getDialog().dismiss()
                } catch (e: Exception) {
                }
            }

            override fun onLoggingImpression(p0: Ad?) {

            }

            // Fallback happens only when a Wi-Fi or mobile network is connected. Offline errors
            // leave the activity with no interstitial for this launch.
            override fun onError(ad: Ad?, adError: AdError?) {
                if (isNetworkConnected(this@MainActivity)) {
                    if (AppConfig.getConfig(this@MainActivity).getLoadAdmob()) {
                        loadAdMobInterstitial()
                    } else {
                        initUnityAds()
                    }
                }
            }
        })?.build()

        interstitialAd?.loadAd(loadAdConfig)
    }

    fun loadAdMobInterstitial() {
        // The completion callback is empty, and the load below does not wait for initialization to
        // finish.
        MobileAds.initialize(this) { initStatus -> onAdMobInitComplete(initStatus) }

        val adRequest = AdRequest.Builder().build()

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, ADMOB_UNIT_ID, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                adMobInterstitial = null
            }

            // Registers the callback right after storing the ad, so show() always has a handler
            // that clears the loaded flag.
            override fun onAdLoaded(ad: com.google.android.gms.ads.interstitial.InterstitialAd) {
                AppConfig.getConfig(this@MainActivity).setLoadAd(true)
                adMobInterstitial = ad
                adMobInterstitial?.setFullScreenContentCallback(InterstitialCallback(this@MainActivity))
            }
        })
    }

    /**
     * Each callback here except onAdClicked() clears the loaded flag or dismisses the loading dialog. onAdDismissedFullScreenContent()
     * also drops the activity's reference, so showInterstitialAd skips AdMob until another ad
     * loads.
     */
    class InterstitialCallback(private val activity: MainActivity) : FullScreenContentCallback() {
        override fun onAdClicked() {
        }

        override fun onAdDismissedFullScreenContent() {
            AppConfig.getConfig(activity).setLoadAd(false)
            activity.adMobInterstitial = null
        }

        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
            try {
                activity.loadingDialog.getDialog().dismiss()
            } catch (e: Exception) {
            }
        }

        /**
         * Clears the stored loaded flag once the ad is showing, and closes the loading dialog that
         * showLoadingDialog may have opened.
         */
        override fun onAdShowedFullScreenContent() {
            try {
                AppConfig.getConfig(activity).setLoadAd(false)
                activity.loadingDialog.getDialog().dismiss()
            } catch (e: Exception) {
            }
        }

        override fun onAdImpression() {
            AppConfig.getConfig(activity).setLoadAd(false)
        }
    }

    fun initUnityAds() {
        // The Unity ad loads only after initialization succeeds. On failure nothing is loaded and
        // AppFlags.ready stays false.
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false, object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {
                loadUnityInterstitial()
            }

            override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
            }
        })
    }

    fun loadUnityInterstitial() {
        val placementId = "Interstitial_Android"
        UnityAds.load(placementId, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                // Readiness becomes getPu() as read at load time, so if ads were switched off
                // meanwhile, a loaded ad is never marked ready.
                AppFlags.setReady(AppConfig.getConfig(this@MainActivity).getPu())
            }

            override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
                AppFlags.setReady(false)
            }
        })
    }

    fun showUnityInterstitial(onCloseAd: () -> Unit) {
        // onCloseAd runs only from onUnityAdsShowComplete. The failure and click callbacks do not
        // call it.
        UnityAds.show(this, "Interstitial_Android", object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
            }

            override fun onUnityAdsShowStart(placementId: String?) {
                try {
                    loadingDialog.getDialog().dismiss()
                } catch (e: Exception) {
                }
            }

            override fun onUnityAdsShowClick(placementId: String?) {
            }

            override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
                // Clears readiness so the same loaded ad is not treated as showable again.
                AppFlags.setReady(false)
                onCloseAd()
            }
        })
    }

    // --- Các thao tác xử lý dữ liệu khác ---

    fun queryRemoveAdProduct() {
        try {
            val skuList = listOf("removead")
            val params = SkuDetailsParams.newBuilder().apply {
                setSkusList(skuList)
                setType("inapp")
            }.run { build() }
            // The query is asynchronous, so the catch and toast cover only errors thrown while
            // building or sending it, not a failed lookup.
            billingClient?.querySkuDetailsAsync(params) { result, list -> launchRemoveAdFlow(this@MainActivity, result, list) }
        } catch (e: Exception) {
            Toast.makeText(this, "Try agian", Toast.LENGTH_SHORT).show()
        }
    }

    fun showInterstitialIfReady(onCloseAd: () -> Unit) {
        // Shows nothing while the activity is between onStop and onResume, or once ads are turned
        // off; then the caller's step runs at once.
        if (AppFlags.ready && !inBackground && AppConfig.getConfig(this).getPu()) {
            // Readiness is cleared right after show is requested, so a second call before
            // completion runs onCloseAd at once instead of showing again.
            showUnityInterstitial(onCloseAd)
            AppFlags.setReady(false)
        } else {
            onCloseAd()
        }
    }

    fun showInterstitialAd() {
        // The two networks are checked independently. If both hold a loaded ad, both show calls
        // are made.
        if (interstitialAd?.isAdLoaded == true) {
            interstitialAd?.show()
        }

        adMobInterstitial?.show(this)
    }

    fun showLoadingIfNeeded(interstitialUnityReady: Boolean) {
        // Opens the loading dialog only when a Unity ad is ready and ads are on, matching the gate
        // in showInterstitialIfReady.
        if (AppFlags.ready && AppConfig.getConfig(this).getPu()) {
            loadingDialog.createDialog(this, getString(R.string.get_data))
        }
    }

    fun showLoadingDialog(visible: Boolean) {
        // Facebook and AdMob are handled separately. When both have ads loaded, the dialog is
        // created or dismissed twice.
        if (interstitialAd?.isAdLoaded == true) {
            if (visible) {
                loadingDialog.createDialog(this@MainActivity, getString(R.string.get_data))
            } else {
                ProgressDialog.dismissSafely(loadingDialog)
            }
        }

        if (adMobInterstitial != null) {
            if (visible) {
                loadingDialog.createDialog(this@MainActivity, getString(R.string.get_data))
            } else {
                ProgressDialog.dismissSafely(loadingDialog)
            }
        }
    }

    @SuppressLint("NewApi")
    fun updateShortcuts() {
        val shortcutKey = AppConfig.getConfig(this).getShortcutKey()
        // Skips devices where BackgroundTasks reports the shortcut API as unavailable.
        if (BackgroundTasks.isShortcutApiAvailable()) {
            if (AppConfig.getConfig(this).getLastShortcutKey() != shortcutKey) {
                val shortcutNewNote = createNewNoteShortcut(shortcutKey)
                try {
                    getSystemService(ShortcutManager::class.java)
                        .dynamicShortcuts = listOf(shortcutNewNote)
                    // The key is saved only after setting the shortcut succeeds, so a failure is
                    // retried on the next resume.
                    AppConfig.getConfig(this).setLastShortcutKey(shortcutKey)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    @SuppressLint("NewApi")
    fun createNewNoteShortcut(shortcutKey: Int): ShortcutInfo {
        var subtitle = getString(R.string.create_new)
        val drawable = resources.getDrawable(R.drawable.ic_write)
        val bmp = drawable.toBitmap()

        // ACTION_VIEW is what handleViewIntent looks for when the app is opened from this
        // shortcut.
        val intent = Intent(this, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
        }

        // The fixed id "new_note" means each update replaces the same dynamic shortcut instead of
        // adding another one.
        return ShortcutInfo.Builder(this, "new_note")
            .setShortLabel(subtitle)
            .setLongLabel(subtitle)
            .setIcon(Icon.createWithBitmap(bmp))
            .setIntent(intent)
            .build()
    }

    fun showNoteSavedToast(title: String) {
        if (AppConfig.getConfig(this).getShowSavedToast()) {
            // The string resource must contain a format placeholder, which format fills with the
            // note title.
            toast(getString(R.string.note_saved_successfully).format(title))
        }
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun setSelectedIndex(value: Int) {
        selectedIndex = value
    }

    /**
     * Results of a checkout started by launchRemoveAdFlow are not handled here. Ownership is
     * picked up by queryPurchases the next time billing connects in onCreate.
     */
    override fun onPurchasesUpdated(p0: BillingResult, list: MutableList<Purchase>?) {
    }

    fun restorePurchases() {
        try {
            // Uses the synchronous cached query. A null client throws on !!, and the outer catch
            // absorbs it.
            val purchases = billingClient!!.queryPurchases("inapp").purchasesList
            if (purchases != null && !purchases.isEmpty()) {
                for (purchase in purchases) {
                    val acknowledgeParams = ConsumeParams
                        .newBuilder()
                        .apply { setPurchaseToken(purchase.purchaseToken) }
                        .run { build() }

                    // Consumes each owned purchase. Afterwards queryPurchases in
                    // setupBillingClient finds none and marks ads as not removed. The callback
                    // sets the option flag without checking its result.
                    billingClient!!.consumeAsync(acknowledgeParams) { _, _ ->
                        AppConfig.getConfig(this).setOptionFlag(true)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    fun isNetworkConnected(context: Context): Boolean {
        var connected: Boolean
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
            val info = connectivityManager.allNetworkInfo
            var have_WIFI = false
            var have_MOBILE = false
            // Only networks typed WIFI or MOBILE count. Any other connected type leaves the result
            // false.
            for (i in info) {
                if (i.typeName.equals("WIFI", ignoreCase = true))
                    if (i.isConnected)
                        have_WIFI = true
                if (i.typeName.equals("MOBILE", ignoreCase = true))
                    if (i.isConnected)
                        have_MOBILE = true
            }
            connected = have_WIFI || have_MOBILE
        } catch (ex: Exception) {
            System.err.println(ex.toString())
            // Any failure while querying connectivity is treated as offline, which stops the ad
            // fallback in onError.
            connected = false
        }

        return connected
    }

    fun handleIntentEvent() {
        if (intent.extras != null) {
            try {
                // The "update" event opens the app's store page. The "newapp" event also stores
                // the promote flag so that showUpdateDialog repeats the prompt on later launches.
                val event = intent.extras!!.getString("event")
                if (event != null) {
                    if (event == "update") {
                        ConfirmationDialog(this, "Update app to latest version?") {
                            NoteContextExtensions.openAppPage(this, this.packageName)
                        }
                    }
                    if (event == "newapp") {
                        AppConfig.getConfig(this).setPromoteNewApp(true)
                        ConfirmationDialog(this, "Update app to latest version?") {
                            try {
                                val intent =
                                    Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/apps"))
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(this, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show()
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (ignore: Exception) {
            }
        }
    }

    fun showUpdateDialog() {
        // The flag is set only by a "newapp" intent event and is never cleared here, so the dialog
        // appears on every launch once set.
        if (AppConfig.getConfig(this).getPromoteNewApp()) {
            ConfirmationDialog(this, "Update app to latest version?") {
                try {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/apps"))
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show()
                    e.printStackTrace()
                }
            }
        }
    }

    fun setupRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = remoteConfigSettings {
            // An interval of 0 allows a new fetch on every launch instead of reusing a cached
            // result.
            setMinimumFetchIntervalInSeconds(0)
        }
        remoteConfig!!.setConfigSettingsAsync(configSettings)

        // Passing the activity scopes the listener to it, so a fetch that completes after the
        // activity stops does not run this block.
        remoteConfig!!.fetchAndActivate().addOnCompleteListener(this) { _ ->
            try {
                // An empty value leaves the stored setting alone. Otherwise only "yes" enables
                // AdMob, so "no" and any other text disable it.
                if (remoteConfig!!.getString("load_admob2").length > 0) {
                    AppConfig.getConfig(this).setLoadAdmob(remoteConfig!!.getString("load_admob2") == "yes")
                }
            } catch (e: Exception) {
            }
        }
    }
}
