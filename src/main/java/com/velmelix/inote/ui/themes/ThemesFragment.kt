/*
 * Runs the appearance settings screen. The user picks one of four modes stored in config.darkMode
 * (0, 1, 2 or 3), toggles full-screen mode, and sees a banner ad. Mode 3 is locked behind a
 * rewarded ad: the reward callback stores the mode, sets unlockReward and records a timestamp, and
 * updateProLayout clears the unlock once three days have passed. updateThemeSelection turns the
 * stored mode into AppFlags theme flags, then styles both the config colors and this screen's
 * views from those flags. It runs on every resume and after every choice. The fields adAllowed and
 * rewardEarned are shared between the rewarded-ad load, its callbacks, a 12-second timeout,
 * onPause and exitThemes.
 */
package com.velmelix.inote.ui.themes

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.velmelix.inote.MainActivity
import com.velmelix.inote.noteios.noteiphone.R
import com.suke.widget.SwitchButton

import com.simplemobiletools.commons.extensions.beGone as gone
import com.simplemobiletools.commons.extensions.beVisible
import com.simplemobiletools.commons.extensions.windowManager

import app.dialog.ProgressDialogHelper

import app.dialogs.NoteDialogs
import app.dialogs.hasNetworkConnection
import app.dialogs.config
import app.dialogs.setPressScaleListener
import app.dialogs.setThrottledClickListener

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

import java.util.Calendar

import app.notes.AppFlags

import com.simplemobiletools.commons.dialogs.ConfirmationDialog as MessageDialog

import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class ThemesFragment : Fragment() {
    /**
     * Its dialog is created by showRewardedAd just before the rewarded load starts, then dismissed
     * by the timeout, the load failure or the first show or impression callback.
     */
    val progressDialog = ProgressDialogHelper()

    /**
     * Holds the banner built by loadBanner, which builds a fresh one each time the view is
     * created.
     */
    var adView: AdView? = null
    private var rewardedAd: RewardedAd? = null
    /**
     * False only while a rewarded request is waiting for its ad. onPause, exitThemes and the 12 s
     * timeout set it back to true, and onAdLoaded shows the ad only while it is still false. So an
     * ad that arrives after the user has left or waited too long is kept but never shown.
     */
    var adAllowed = false
    /**
     * Set by the impression and shown callbacks, read by the timeout to tell whether the ad
     * actually appeared, and cleared when the ad is dismissed.
     */
    var rewardEarned = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_themes, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // loadBanner makes a new banner when the view is created again.
        adView?.destroy()
        rewardedAd = null
    }

    override fun onResume() {
        super.onResume()
        // Reapplying the selection on resume keeps the flags and styling in step with config. For
        // mode 2 this also picks up a change of hour that happened while the screen was away.
        updateThemeSelection()
    }

    override fun onPause() {
        super.onPause()
        // Pausing cancels any pending rewarded display, so a load that finishes in the background
        // is not shown over another screen.
        adAllowed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        loadBanner()
        // updateProLayout runs after the views exist, because it may hide rlPro. It can only hide
        // it, never show it again.
        updateProLayout()
    }

    /**
     * Always sets adAllowed so a pending rewarded load is not shown, and clears AppFlags.darkTheme
     * so the next rewarded attempt is not blocked. Then it takes one of three paths to navigateUp,
     * depending on config and the rating flag.
     */
    private fun exitThemes() {
        adAllowed = true
        AppFlags.darkTheme = false
        rewardedAd = null
        // With ads enabled, a loading dialog appears first. The interstitial is requested after
        // 400 ms and navigation follows 110 ms later, about 510 ms after the tap.
        if (config!!.loadAd && config!!.pu) {
            (activity as MainActivity).showLoadingDialog(true)
            Handler().postDelayed({
                // Each delayed step checks isAdded, so nothing touches the activity or the nav
                // controller once the fragment has been detached.
                if (!isAdded) return@postDelayed
                (activity as MainActivity).showInterstitialAd()
                Handler().postDelayed({
                    if (!isAdded) return@postDelayed
                    findNavController().navigateUp()
                }, 110)
            }, 400)
        } else {
            // Otherwise, a rated user gets showInterstitialIfReady after 500 ms, with navigateUp
            // passed as the callback it runs. An unrated user navigates away at once.
            if (AppFlags.isRated()) {
                (activity as MainActivity).showLoadingIfNeeded(false)
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isAdded) return@postDelayed
                    (activity as MainActivity).showInterstitialIfReady {
                            findNavController().navigateUp()
                        }

                }, 500)
            } else {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * The order matters. Expiry first clears the unlock, and then any user without pu has it
     * forced back to true. So unlockReward always ends true when pu is false, whatever the
     * timestamp says. With pu true and timeUnLockReward still 0, the check counts as expired and
     * rlPro stays visible.
     */
    fun updateProLayout() {
        if (isExpired(config!!.timeUnLockReward)) {
            config!!.unlockReward = false
        }
        if (!config!!.pu) {
            config!!.unlockReward = true
        }
        if (config!!.unlockReward) {
            view?.findViewById<LinearLayout?>(R.id.rlPro)?.gone()
        }
    }

    // True when at least three days have passed since the given time.
    fun isExpired(time: Long): Boolean {
        // 3 × 24 × 60 × 60 × 1000 = 259200000 ms. A stored time of 0 is always expired, and a time
        // in the future gives a negative difference and never is.
        return System.currentTimeMillis() - time >= 259200000
    }

    /**
     * Computes the anchored adaptive banner size in dp. It divides the container's pixel width by
     * the screen density, and falls back to the full screen width while the container is still 0
     * wide, as it is before the first layout pass. Example: a 1080 px screen with density 2.75
     * gives a width of 392 dp.
     */
    fun getAdSize(): AdSize? {
        val context: Context = requireContext()
        val display = context.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        val banner = view?.findViewById<LinearLayout?>(R.id.layoutAds)
        val bannerWidth = banner!!.width
        val adWidth = (if (bannerWidth.toFloat() == 0f) outMetrics.widthPixels.toFloat() else bannerWidth.toFloat()) / density

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            this.context ?: return null,
            adWidth.toInt()
        )
    }

    /**
     * Builds a banner only when pu is set and the network check on layoutAds passes. In every
     * other case the label and the container are hidden. The banner is sized adaptively when
     * getAdSize returns a size, and falls back to the fixed BANNER size when it does not.
     */
    fun loadBanner() {
        if (config!!.pu && view?.findViewById<LinearLayout?>(R.id.layoutAds)
                ?.hasNetworkConnection() == true
        ) {
            adView = context?.let { AdView(it) }
            if (getAdSize() != null) {
                adView!!.setAdSize(getAdSize()!!)
                view?.findViewById<LinearLayout?>(R.id.layoutAds)?.let { banner ->
                    val params = banner.layoutParams
                    // The container is resized to the ad's exact pixel size before the ad arrives,
                    // so the slot keeps its height. It falls back to 0 if getAdSize returns null
                    // on one of these repeated calls.
                    params.width = getAdSize()?.getWidthInPixels(banner.context) ?: 0
                    params.height = getAdSize()?.getHeightInPixels(banner.context) ?: 0
                    banner.layoutParams = params
                }
            } else {
                adView!!.setAdSize(AdSize.BANNER)
            }
            adView!!.setAdUnitId("hy3y3UC")
            adView?.setBackgroundColor(Color.WHITE)
            val adRequest: AdRequest = AdRequest.Builder().build()
            adView!!.loadAd(adRequest)
            adView!!.setAdListener(object : AdListener() {
                override fun onAdClicked() {
                    // A click on the banner marks the user pro-active, the same as the rewarded
                    // callbacks do.
                    AppFlags.setProActive(true)
                }

                override fun onAdClosed() {

                }

                // A failed load hides both the label and the container, so no empty slot stays on
                // screen.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    view?.findViewById<TextView?>(R.id.tvAdvertisement)?.gone()
                    view?.findViewById<LinearLayout?>(R.id.layoutAds)?.gone()
                }

                override fun onAdImpression() {

                }

                // Removing the container's children first detaches adView if an earlier load added
                // it. Without that, addView on a view that already has a parent throws when the
                // banner loads again.
                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    view?.findViewById<LinearLayout?>(R.id.layoutAds)?.removeAllViews()
                    view?.findViewById<LinearLayout?>(R.id.layoutAds)
                        ?.addView(adView)
                }

                override fun onAdOpened() {
                }
            })
        } else {
            view?.findViewById<TextView?>(R.id.tvAdvertisement)?.gone()
            view?.findViewById<LinearLayout?>(R.id.layoutAds)?.gone()
        }
    }

    // Shows a rewarded ad.
    private fun showRewardedAd() {
        // Marks the request as live by clearing adAllowed. setProActive and that clear happen even
        // when the early return below is taken.
        AppFlags.setProActive(true)
        adAllowed = false

        // If AppFlags.isDarkTheme() already reports true, nothing new is started. Otherwise
        // AppFlags.darkTheme is raised for the length of this request, and the load failure, the
        // timeout or the dismissal clears it again.
        if (AppFlags.isDarkTheme()) {
            return
        }
        AppFlags.darkTheme = true
        // The 12 s timeout re-allows ads and clears darkTheme only when no impression or shown
        // callback has arrived. It always tries to dismiss the progress dialog. A load that
        // completes after this point finds adAllowed true and is not shown.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!rewardEarned) {
                adAllowed = true
                AppFlags.darkTheme = false
            }
            // Attempt to dismiss progress dialog
            try {
                progressDialog.dialog.dismiss()
            } catch (e: Exception) {
            }
        }, 12000)
        val adRequest: AdRequest = AdRequest.Builder().build()
        // If the context is gone, the method returns here. The timeout has already been posted and
        // still resets the flags.
        val context = context ?: return
        progressDialog.createDialog(context)
        RewardedAd.load(
            context,
            "hy3y3UC",
            adRequest,
            object : RewardedAdLoadCallback() {
                // A failed load clears darkTheme at once, but adAllowed stays false until the
                // timeout sets it.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    rewardedAd = null
                    progressDialog.dialog.dismiss()
                    AppFlags.darkTheme = false
                }

                override fun onAdLoaded(ads: RewardedAd) {
                    rewardedAd = ads
                    // The full-screen callbacks are attached before show, so the first impression
                    // is not missed.
                    rewardedAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            AppFlags.setProActive(true)
                        }

                        override fun onAdDismissedFullScreenContent() {
                            rewardedAd = null
                            // Resetting rewardEarned keeps the next attempt from reusing an
                            // earlier reward. The request ends here too, also when the 12 s
                            // timeout found the ad showing and left the flag set.
                            rewardEarned = false
                            AppFlags.darkTheme = false
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            rewardedAd = null
                        }

                        // Either the impression or the shown callback counts as earning, which is
                        // the state the timeout checks. Both also dismiss the progress dialog,
                        // which may already be closed, hence the try/catch.
                        override fun onAdImpression() {
                            AppFlags.setProActive(true)
                            rewardEarned = true
                            try {
                                progressDialog.dialog.dismiss()
                            } catch (e: Exception) {
                            }
                        }

                        override fun onAdShowedFullScreenContent() {
                            AppFlags.setProActive(true)
                            rewardEarned = true
                            try {
                                progressDialog.dialog.dismiss()
                            } catch (e: Exception) {
                            }
                        }
                    })
                    // The ad is shown only while the request is still live. A missing activity or
                    // ad gives the generic error toast instead.
                    if (!adAllowed) {
                        val activity = activity
                        if (rewardedAd != null && activity != null) {
                            // The reward lambda stores mode 3 and the unlock, hides rlPro, and
                            // records the timestamp that starts the three-day window checked by
                            // updateProLayout. updateThemeSelection applies the mode at once. Then
                            // a confirmation dialog with the congratulation text and an empty
                            // callback is shown.
                            rewardedAd!!.show(activity) { rewardItem ->
                                with(config!!) {
                                    darkMode = 3
                                    unlockReward = true
                                    view?.findViewById<LinearLayout?>(R.id.rlPro)?.gone()
                                    timeUnLockReward = System.currentTimeMillis()
                                    updateThemeSelection()
                                }
                                MessageDialog(
                                    requireActivity(),
                                    getString(R.string.congratulations_you_have_unlocked_the_deep_purple_theme), negative = 0
                                ) {
                                }
                            }
                        } else {
                            Toast.makeText(
                                activity,
                                getString(R.string.unknown_error_occurred),
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    }
                }
            })
    }

    /**
     * The two back controls call exitThemes through a 500 ms press listener. Modes 0, 1 and 2 are
     * written straight to config and reapplied through throttled clicks. Mode 3 goes through the
     * reward gate.
     */
    fun setupClickListeners() {
        view?.findViewById<TextView?>(R.id.tvBackPreview)?.setPressScaleListener(500L) {
            exitThemes()
        }
        view?.findViewById<ImageView?>(R.id.ivBackPreview)?.setPressScaleListener(500L) {
            exitThemes()
        }
        view?.findViewById<View?>(R.id.clickDark)?.setThrottledClickListener(300L) {
            config!!.darkMode = 0
            updateThemeSelection()
        }
        view?.findViewById<View?>(R.id.clickLight)?.setThrottledClickListener(300L) {
            config!!.darkMode = 1
            updateThemeSelection()
        }
        view?.findViewById<View?>(R.id.clickAuto)?.setThrottledClickListener(300L) {
            config!!.darkMode = 2
            updateThemeSelection()
        }
        view?.findViewById<View?>(R.id.clickTim)?.setThrottledClickListener(300L) {
            // The gate applies only while mode 3 is locked and pu is set. Otherwise mode 3 is
            // selected directly. Inside the dialog's callback, the network is checked before any
            // ad is requested.
            if (!config!!.unlockReward && config!!.pu) {
                NoteDialogs.showViewRewardDialog(context ?: return@setThrottledClickListener) {
                    if (view?.findViewById<LinearLayout?>(R.id.rlPro)?.hasNetworkConnection() == true) {
                        showRewardedAd()
                    } else {
                        Toast.makeText(
                            context,
                            "No Internet",
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            } else {
                config!!.darkMode = 3
                updateThemeSelection()
            }
        }
        // Both switches mirror config.fullScreen. They are set before their listeners are
        // attached, so the initial values do not trigger a recreate.
        view?.findViewById<SwitchButton?>(R.id.checkFullDark)!!.isChecked =
            config!!.fullScreen
        view?.findViewById<SwitchButton?>(R.id.checkFullLight)!!.isChecked =
            config!!.fullScreen
        view?.findViewById<SwitchButton?>(R.id.checkFullDark)!!
            .setOnCheckedChangeListener { _, isChecked ->
                config!!.setFullScreen(isChecked)
                // Toggling either switch stores the value and recreates the activity, which
                // rebuilds this fragment and its view.
                activity?.recreate()
            }
        view?.findViewById<SwitchButton?>(R.id.checkFullLight)!!
            .setOnCheckedChangeListener { _, isChecked ->
                config!!.setFullScreen(isChecked)
                activity?.recreate()
            }
    }

    private fun updateThemeSelection() {
        // The two if chains are independent. The first handles modes 2 and 0. The second handles 3
        // and 1, and its else turns purple off for 0, 2 and any other value. For an unknown mode
        // no radio button changes, and the dark theme flag keeps its previous value.
        if (config!!.darkMode == 2) {
            // The hour is read on each call, so mode 2 switches between light and dark only on the
            // next resume or click, not live.
            val rightNow = Calendar.getInstance()
            val currentHour = rightNow[Calendar.HOUR_OF_DAY]
            // Hours 6 through 17 count as day. At 05:59 the hour is 5, so dark is on, and from
            // 18:00 dark is on again.
            if (currentHour < 18 && currentHour > 5) {
                AppFlags.setDarkThemeOn(false)
            } else {
                AppFlags.setDarkThemeOn(true)
            }

            // The radio buttons are set by hand rather than through a group, so each branch sets
            // all four.
            view?.findViewById<RadioButton?>(R.id.chooseAuto)!!.isChecked = true
            view?.findViewById<RadioButton?>(R.id.chooseDark)!!.isChecked = false
            view?.findViewById<RadioButton?>(R.id.chooseLight)!!.isChecked = false
            view?.findViewById<RadioButton?>(R.id.chooseTim)!!.isChecked = false
        } else if (config!!.darkMode == 0) {
            view?.findViewById<RadioButton?>(R.id.chooseAuto)!!.isChecked = false
            view?.findViewById<RadioButton?>(R.id.chooseDark)!!.isChecked = true
            view?.findViewById<RadioButton?>(R.id.chooseLight)!!.isChecked = false
            view?.findViewById<RadioButton?>(R.id.chooseTim)!!.isChecked = false
            AppFlags.setDarkThemeOn(true)
        }
        if (config!!.darkMode == 3) {
            view?.findViewById<RadioButton?>(R.id.chooseAuto)!!.isChecked = false
            view?.findViewById<RadioButton?>(R.id.chooseDark)!!.isChecked = false
            view?.findViewById<RadioButton?>(R.id.chooseLight)!!.isChecked = false
            view?.findViewById<RadioButton?>(R.id.chooseTim)!!.isChecked = true
            // Only mode 3 turns the purple theme on. Every other mode turns it off.
            AppFlags.setPurpleThemeOn(true)
            AppFlags.setDarkThemeOn(false)
        } else if (config!!.darkMode == 1) {
            view?.findViewById<RadioButton?>(R.id.chooseAuto)!!.isChecked = false
            view?.findViewById<RadioButton?>(R.id.chooseDark)!!.isChecked = false
            view?.findViewById<RadioButton?>(R.id.chooseLight)!!.isChecked = true
            view?.findViewById<RadioButton?>(R.id.chooseTim)!!.isChecked = false
            AppFlags.setDarkThemeOn(false)
            AppFlags.setPurpleThemeOn(false)
        } else {
            AppFlags.setPurpleThemeOn(false)
        }


        when {
            // Purple is checked before dark, so mode 3 wins even when the dark flag
            // is set. The view styling below uses the same order.
            AppFlags.isPurpleThemeOn() -> with(config!!) {
                // Stores in config the text and background colors that match the active flag,
                // using the same purple, dark, light order as the styling below.
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#212438"))
            }

            AppFlags.isDarkThemeOn() -> with(config!!) {
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#1c1c1e"))
            }

            else -> with(config!!) {
                setTextColor(Color.BLACK)
                setBackgroundColor(Color.WHITE)
            }
        }

        when {
            // Styles this screen's own views. The three branches differ in the separator colors,
            // the ll2 tint, the root background, which full-screen switch is visible and the text
            // color.
            AppFlags.isPurpleThemeOn() -> {
                view?.findViewById<View?>(R.id.viewTop)
                    ?.setBackgroundColor(Color.parseColor("#3E3943"))
                view?.findViewById<View?>(R.id.viewTop2)
                    ?.setBackgroundColor(Color.parseColor("#3E3943"))
                // The dark and mode 3 branches hide checkFullLight and show checkFullDark. The
                // light branch swaps the two.
                view?.findViewById<SwitchButton?>(R.id.checkFullLight)?.gone()
                view?.findViewById<SwitchButton?>(R.id.checkFullDark)?.beVisible()
                view?.findViewById<ConstraintLayout?>(R.id.ll2)?.backgroundTintList =
                    context?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.color_dark3)) }


                // In mode 3 the root gets a drawable background. The dark and light branches set
                // plain colors instead.
                view?.findViewById<RelativeLayout?>(R.id.rootExit)!!
                    .setBackgroundResource(R.drawable.background_home_tim)
                val textList = listOf(
                    view?.findViewById<TextView?>(R.id.tvTop),
                    view?.findViewById<TextView?>(R.id.tvFull),
                    view?.findViewById<TextView?>(R.id.tvAuto),
                    view?.findViewById<TextView?>(R.id.tvLight),
                    view?.findViewById<TextView?>(R.id.tvDark),
                    view?.findViewById<TextView?>(R.id.tvTim),
                    view?.findViewById<TextView?>(R.id.tvNote)
                )

                // All three branches recolor the same seven labels and differ only in the color
                // they use.
                textList.forEach { it?.setTextColor(Color.WHITE) }

            }

            AppFlags.isDarkThemeOn() -> {
                view?.findViewById<SwitchButton?>(R.id.checkFullLight)?.gone()
                view?.findViewById<SwitchButton?>(R.id.checkFullDark)?.beVisible()
                view?.findViewById<View?>(R.id.viewTop)
                    ?.setBackgroundColor(Color.parseColor("#2c2c2e"))
                view?.findViewById<View?>(R.id.viewTop2)
                    ?.setBackgroundColor(Color.parseColor("#2c2c2e"))
                view?.findViewById<ConstraintLayout?>(R.id.ll2)?.backgroundTintList =
                    context?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.color_dark3)) }
                view?.findViewById<RelativeLayout?>(R.id.rootExit)
                    ?.setBackgroundColor(Color.BLACK)

                val textList = listOf(
                    view?.findViewById<TextView?>(R.id.tvTop),
                    view?.findViewById<TextView?>(R.id.tvFull),
                    view?.findViewById<TextView?>(R.id.tvAuto),
                    view?.findViewById<TextView?>(R.id.tvLight),
                    view?.findViewById<TextView?>(R.id.tvDark),
                    view?.findViewById<TextView?>(R.id.tvTim),
                    view?.findViewById<TextView?>(R.id.tvNote)
                )

                textList.forEach { it?.setTextColor(Color.WHITE) }

            }

            else -> {
                // Light styling shows checkFullLight and hides checkFullDark. Both are bound to
                // the same config value, so whichever one is visible shows the current setting.
                view?.findViewById<SwitchButton?>(R.id.checkFullLight)?.beVisible()
                view?.findViewById<SwitchButton?>(R.id.checkFullDark)?.gone()
                view?.findViewById<RelativeLayout?>(R.id.rootExit)
                    ?.setBackgroundColor(Color.parseColor("#f2f1f6"))
                view?.findViewById<View?>(R.id.viewTop)
                    ?.setBackgroundColor(Color.parseColor("#c8c8c8"))
                view?.findViewById<View?>(R.id.viewTop2)
                    ?.setBackgroundColor(Color.parseColor("#c8c8c8"))
                // The light branch tints ll2 with the white color resource, where both other
                // branches use color_dark3.
                view?.findViewById<ConstraintLayout?>(R.id.ll2)?.backgroundTintList =
                    context?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.white)) }

                val textList = listOf(
                    view?.findViewById<TextView?>(R.id.tvTop),
                    view?.findViewById<TextView?>(R.id.tvFull),
                    view?.findViewById<TextView?>(R.id.tvAuto),
                    view?.findViewById<TextView?>(R.id.tvLight),
                    view?.findViewById<TextView?>(R.id.tvDark),
                    view?.findViewById<TextView?>(R.id.tvTim),
                    view?.findViewById<TextView?>(R.id.tvNote)
                )

                textList.forEach { it?.setTextColor(Color.BLACK) }


            }
        }
    }
}
