/*
 * Binds the settings screen to the shared `config` object and routes taps from it to other screens
 * in the nav graph. Every preference has a light and a dark SwitchButton twin. Both twins are
 * seeded from the same config field and both write it back, and the theme code chooses which twin
 * is visible. `onViewCreated` runs the setup methods once the view exists, since each of them
 * reads views through `requireView()`. `onResume` resyncs the dark-mode radio buttons and clears
 * the pro-active flag. Taps that may show an interstitial first delay navigation behind
 * MainActivity's loading calls, so every delayed step rechecks `isAdded` and the current
 * destination. The `pu` flag picks between showing card images with an adaptive banner and hiding
 * the ad area entirely.
 */
package com.velmelix.inote.ui.setting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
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
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import com.makeramen.roundedimageview.RoundedImageView
import com.velmelix.inote.MainActivity
import com.velmelix.inote.noteios.noteiphone.R
import com.suke.widget.SwitchButton
import com.simplemobiletools.commons.dialogs.ConfirmationDialog as ConfirmDialog
import tasks.BackgroundTasks
import app.dialog.DateFormatDialog
import app.dialog.RateDialog
import app.dialogs.AppConfig
import app.dialogs.NoteDialogs
import app.dialogs.config
import com.simplemobiletools.commons.extensions.hideKeyboard
import app.dialogs.hasNetworkConnection
import app.dialogs.setThrottledClickListener
import app.notes.AppFlags
import app.notes.DialogUtils
import ids.ViewIds
import app.constants.DisplayTexts
import com.github.florent37.runtimepermission.kotlin.askPermission
import textstyle.TextStyles
import com.simplemobiletools.commons.extensions.applyColorFilter
import com.simplemobiletools.commons.extensions.windowManager
import com.simplemobiletools.commons.extensions.beGone as hide
import com.simplemobiletools.commons.extensions.beInvisible as invisible
import com.simplemobiletools.commons.extensions.beVisibleIf as setVisible
import com.simplemobiletools.commons.extensions.beVisible as show
import com.velmelix.inote.viewmodel.NoteViewModel
import java.util.Locale

/**
 * Must be hosted by MainActivity: the click paths, the lock listeners and the interstitial flow
 * all cast `activity` to it and call its loading, interstitial and navCount members.
 */
class SettingFragment : Fragment() {

    /**
     * Scoped to the activity through `ViewModelProvider(requireActivity())`, so every fragment of
     * the same activity receives the same instance. Reading it before `onViewCreated` assigns it
     * throws.
     */
    lateinit var viewModel: NoteViewModel
    /**
     * Created only in `setupAdBanner` when `pu` is true and a network is present; otherwise it
     * stays null and both destroy calls do nothing.
     */
    var adView: AdView? = null
    /**
     * Filled on each tap of the ads row rather than at creation, and only used to log that tap.
     */
    private var analytics: FirebaseAnalytics? = null

    // Turned off briefly while a lock switch is reset, so its listener ignores that change
    private var listenToSwitches = true

    /**
     * Inflates without attaching (`false`); the container is passed only so the root's layout
     * params are resolved against it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    /**
     * The order matters. `setupThemes` ends in `applyThemeColors`, which picks the visible switch
     * twins before `setupSwitches` seeds them. Each setup method calls `setChecked` before
     * attaching listeners, so the initial values are not written back into config.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)

        setupThemes()
        setupAdsText()
        setupClicks()

        setupSwitches()
        setupFeedback()
        setupRateApp()
        setupAds()
        setupAdBanner()
        setupLockSwitches()

        setupDateClick()

        // Registered with this fragment as lifecycle owner, so the callback goes away with the
        // fragment. While it is enabled it consumes every back press, so a press when the
        // destination is not settingFragment does nothing.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Leaving settings goes home when AppFlags.isAdsOn() is true, and to the exit screen
            // otherwise. The back button row behaves the same way.
            if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                if (AppFlags.isAdsOn()) {
                    findNavController().navigate(R.id.action_settingFragment_to_homeFragment)
                } else {
                    findNavController().navigate(R.id.action_settingFragment_to_exitFragment)
                }
            }
        }
    }


    /**
     * The themes row is throttled at 300 ms, and one of three paths is chosen from loadAd/pu, then
     * isRated. Theme colours are applied after the listener is attached.
     */
    fun setupThemes() {
        val viewIds = ViewIds

        requireView().findViewById<View>(viewIds.clickThemes)?.let { view ->
            view.setThrottledClickListener(300L) {
                // This path shows the loading state, calls showInterstitialAd after 400 ms and
                // navigates 110 ms later, about 510 ms in all. By then the user may already have
                // left this screen, so the destination is checked again right before navigating.
                if (config!!.loadAd && config!!.pu) {
                    (activity as MainActivity).showLoadingDialog(true)
                    // `Handler()` with no looper binds to the calling thread's looper, which is
                    // the main thread inside a click listener.
                    Handler().postDelayed({
                        // If the fragment was detached during the 400 ms wait, the MainActivity
                        // cast and `findNavController` below would fail, so the step stops here.
                        if (!isAdded) return@postDelayed
                        (activity as MainActivity).showInterstitialAd()
                        Handler().postDelayed({
                            if (!isAdded) return@postDelayed
                            if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                                findNavController().navigate(R.id.action_settingFragment_to_themesFragment)
                            }
                        }, 110)
                    }, 400)
                } else {
                    // When rated, sync is disabled, and after 500 ms on the main looper the ad
                    // flow runs. Navigation happens only in the showInterstitialIfReady callback.
                    if (AppFlags.isRated()) {
                        (activity as MainActivity).showLoadingIfNeeded(false)
                        // Posts to the main looper explicitly, so the interstitial call and the
                        // navigation inside its callback run on the UI thread.
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (!isAdded) return@postDelayed
                            (activity as MainActivity).showInterstitialIfReady {
                                if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                                    findNavController().navigate(R.id.action_settingFragment_to_themesFragment)
                                }
                            }
                        }, 500)
                    } else {
                        // Immediate path. The destination check stops a second tap from navigating
                        // again; calling an action that does not exist on the current destination
                        // makes Navigation throw IllegalArgumentException.
                        if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                            findNavController().navigate(R.id.action_settingFragment_to_themesFragment)
                        }
                    }
                }
            }
        }

        // Runs after the listener is set but before `setupSwitches` in `onViewCreated`, so twins
        // are hidden or shown before they are seeded.
        applyThemeColors()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe on null; releases the banner's resources when one was created. `adView` is not
        // cleared afterwards.
        adView?.destroy()
    }

    /**
     * Feedback row, throttled at 500 ms. It reads `pu` through
     * `AppConfig.getConfig(requireContext())` rather than the `config` extension used elsewhere in
     * this class.
     */
    fun setupFeedback() {
        requireView().findViewById<RelativeLayout>(ViewIds.rl_feedback).setThrottledClickListener(500L) {
            // Example: pu = false gives the title "Pro Version"; pu = true gives an empty title.
            val title = if (!AppConfig.getConfig(requireContext()).pu) "Pro Version" else ""
            DialogUtils.sendFeedback(requireContext(), title)
        }
    }




    /**
     * Returns the anchored adaptive banner size for the width available to layoutAds, in dp. It
     * returns null only when the fragment no longer has a context.
     */
    fun getAdSize(): AdSize? {
        val windowManager = requireContext().windowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        // `defaultDisplay.getMetrics` supplies both the density and the full screen width used as
        // the fallback.
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // The container's width is 0 until it has been laid out, which is still the case when this
        // runs from `onViewCreated`.
        var adWidthPixels = requireView().findViewById<LinearLayout>(ViewIds.layoutAds).width.toFloat()

        if (adWidthPixels == 0f) {
            // Falls back to the full screen width. Example: 1080 px at density 2.75 gives 1080 /
            // 2.75 = 392.7, truncated to 392 dp below.
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // `toInt()` truncates toward zero, so the requested width never exceeds the measured
        // width.
        val adWidth = (adWidthPixels / density).toInt()

        // Uses the current orientation, so a rotation that rebuilds the view measures again.
        return context?.let { AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(it, adWidth) }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The banner lives in this view hierarchy, so it is released when the view goes, before
        // `onDestroy` calls destroy again.
        adView?.destroy()
    }

    /**
     * When `pu` is true, four remote images load into the card views. The ads row gets a throttled
     * tap that opens a confirmation dialog and logs an analytics event.
     */
    fun setupAds() {
        if (config!!.pu) {
            context?.let {
                // Glide loads asynchronously into the target and ties the request to the given
                // context. Each block is skipped when the fragment has no context.
                Glide.with(it)
                    .load("https://i.pinimg.com/originals/6d/50/8b/6d508b5021c27a1cf368f09ce72f8074.png")
                    .into(requireView().findViewById<RoundedImageView>(ViewIds.card1))
            }

            context?.let {
                Glide.with(it)
                    .load("https://i.pinimg.com/originals/39/54/a4/3954a4f46935e10520f505281355c0a8.jpg")
                    .into(requireView().findViewById<RoundedImageView>(ViewIds.card2))
            }

            context?.let {
                Glide.with(it)
                    .load("https://i.pinimg.com/originals/0b/41/5a/0b415a00d627f1ec3646bb44d5bc647a.png")
                    .into(requireView().findViewById<RoundedImageView>(ViewIds.card3))
            }

            context?.let {
                Glide.with(it)
                    .load("https://i.pinimg.com/originals/eb/25/25/eb25255bc5569fc1c651d9ef337a2642.png")
                    .into(requireView().findViewById<RoundedImageView>(ViewIds.card4))
            }
        }

        // The row lookup is null-safe, so a layout without `ads_all` simply gets no listener.
        requireView().findViewById<RelativeLayout>(ViewIds.ads_all)?.setThrottledClickListener(500L) {
            ConfirmDialog(requireActivity(), DisplayTexts.openGooglePlayQuestion) {
            }
            // Analytics setup and logging are wrapped so that an exception there never breaks the
            // tap. The event "click_ads_setting" is logged with an empty bundle.
            try {
                analytics = activity?.let { FirebaseAnalytics.getInstance(it) }
                analytics?.logEvent("click_ads_setting", Bundle.EMPTY)
            } catch (e: Exception){}
        }
    }

    /**
     * Each preference pair is seeded first and then gets listeners. Whichever twin is visible
     * writes the shared field, and the hidden twin is not updated to match.
     */
    fun setupSwitches() {
        val viewIds = ViewIds

        // `addNewChecklistItemsTop` drives both `checklist_done_*3` twins.
        requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark3)?.let { button ->
            button.setChecked(config!!.addNewChecklistItemsTop)
        }

        requireView().findViewById<SwitchButton>(viewIds.checklist_done_light3)?.let { button ->
            button.setChecked(config!!.addNewChecklistItemsTop)
        }

        // Each toggle writes straight into config, with no confirmation or debounce.
        requireView().findViewById<SwitchButton>(viewIds.checklist_done_light3)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.addNewChecklistItemsTop = isChecked
        }

        requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark3)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.addNewChecklistItemsTop = isChecked
        }

        // `autoSave` pair, same seed-then-listen pattern.
        requireView().findViewById<SwitchButton>(viewIds.check_auto_dark)?.let { button ->
            button.setChecked(config!!.autoSave)
        }

        requireView().findViewById<SwitchButton>(viewIds.check_auto_light)?.let { button ->
            button.setChecked(config!!.autoSave)
        }

        requireView().findViewById<SwitchButton>(viewIds.check_auto_light)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.autoSave = isChecked
        }

        requireView().findViewById<SwitchButton>(viewIds.check_auto_dark)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.autoSave = isChecked
        }

        // `enableLineWrap` pair, behind the one_line views.
        requireView().findViewById<SwitchButton>(viewIds.check_one_line_light)?.let { button ->
            button.setChecked(config!!.enableLineWrap)
        }

        requireView().findViewById<SwitchButton>(viewIds.check_one_line_dark)?.let { button ->
            button.setChecked(config!!.enableLineWrap)
        }

        requireView().findViewById<SwitchButton>(viewIds.check_one_line_light)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.enableLineWrap = isChecked
        }

        requireView().findViewById<SwitchButton>(viewIds.check_one_line_dark)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.enableLineWrap = isChecked
        }

        // `hideHint` pair.
        requireView().findViewById<SwitchButton>(viewIds.check_hint_dark)?.let { button ->
            button.setChecked(config!!.hideHint)
        }

        requireView().findViewById<SwitchButton>(viewIds.check_hint_light)?.let { button ->
            button.setChecked(config!!.hideHint)
        }

        requireView().findViewById<SwitchButton>(viewIds.check_hint_dark)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.hideHint = isChecked
        }

        requireView().findViewById<SwitchButton>(viewIds.check_hint_light)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.hideHint = isChecked
        }

        // `useEnglish` pair; unlike the others, its listeners below need a confirmation and end
        // the process.
        requireView().findViewById<SwitchButton>(viewIds.check_useEL_light)?.let { button ->
            button.setChecked(config!!.useEnglish)
        }

        requireView().findViewById<SwitchButton>(viewIds.check_useEL_dark)?.let { button ->
            button.setChecked(config!!.useEnglish)
        }

        // The row shows only when `BackgroundTasks.isSupported()` and either `canEditEnglish` is
        // already set or the device language is not "en". Example: an English device that has
        // never confirmed the dialog hides it, while one that has confirmed keeps it.
        requireView().findViewById<RelativeLayout>(viewIds.useEL)?.setVisible(
            (config!!.canEditEnglish && BackgroundTasks.isSupported()) || (Locale.getDefault().language != "en" && BackgroundTasks.isSupported())
        )


        // Changing this setting needs a restart, so the app closes itself after confirmation
        requireView().findViewById<SwitchButton>(viewIds.check_useEL_light)?.setOnCheckedChangeListener { view, isChecked ->
            ConfirmDialog(requireActivity(), getString(R.string.close_update)) {
                // Setting `canEditEnglish` keeps the row visible on later launches whatever the
                // device language is.
                config!!.canEditEnglish = true
                config!!.useEnglish = isChecked
                // Config is written before the process ends through `System.exit(0)` 100 ms after
                // confirming, so the next launch starts with the new value.
                Handler().postDelayed({
                    System.exit(0)
                }, 100)

            }
        }

        requireView().findViewById<SwitchButton>(viewIds.check_useEL_dark)?.setOnCheckedChangeListener { view, isChecked ->
            ConfirmDialog(requireActivity(), getString(R.string.close_update)) {
                config!!.canEditEnglish = true
                config!!.useEnglish = isChecked
                Handler().postDelayed({
                    System.exit(0)
                }, 100)
            }
        }

        // `clickableLinks` pair.
        requireView().findViewById<SwitchButton>(viewIds.check_make_link_dark)?.let { button ->
            button.setChecked(config!!.clickableLinks)
        }

        requireView().findViewById<SwitchButton>(viewIds.check_make_link_light)?.let { button ->
            button.setChecked(config!!.clickableLinks)
        }

        requireView().findViewById<SwitchButton>(viewIds.check_make_link_dark)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.clickableLinks = isChecked
        }

        requireView().findViewById<SwitchButton>(viewIds.check_make_link_light)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.clickableLinks = isChecked
        }

        // `moveUndoneChecklistItems` pair, behind `checklist_done_*`.
        requireView().findViewById<SwitchButton>(viewIds.checklist_done_light)?.let { button ->
            button.setChecked(config!!.moveUndoneChecklistItems)
        }

        requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark)?.let { button ->
            button.setChecked(config!!.moveUndoneChecklistItems)
        }

        requireView().findViewById<SwitchButton>(viewIds.checklist_done_light)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.moveUndoneChecklistItems = isChecked
        }

        requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.moveUndoneChecklistItems = isChecked
        }

        // `checklistLine` pair, behind `checklist_done_*2`.
        requireView().findViewById<SwitchButton>(viewIds.checklist_done_light2)?.let { button ->
            button.setChecked(config!!.checklistLine)
        }

        requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark2)?.let { button ->
            button.setChecked(config!!.checklistLine)
        }

        requireView().findViewById<SwitchButton>(viewIds.checklist_done_light2)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.checklistLine = isChecked
        }

        requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark2)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.checklistLine = isChecked
        }
    }

    /**
     * Runs on every return to the screen, including after leaving the app through a banner click.
     */
    override fun onResume() {
        super.onResume()
        // Clears the flag that the banner's click and impression callbacks set to true.
        AppFlags.setProActive(false)

        activity?.let { it.hideKeyboard() }
        // Mapping: 0 selects dark_on, 1 light_on, 2 auto_on, and 3 unchecks all three. Any other
        // value leaves the radios as they are.
        when (config!!.darkMode) {
            0 -> requireView().findViewById<RadioButton>(ViewIds.dark_on)?.isChecked = true
            1 -> requireView().findViewById<RadioButton>(ViewIds.light_on)?.isChecked = true
            2 -> requireView().findViewById<RadioButton>(ViewIds.auto_on)?.isChecked = true
            3 -> {
                requireView().findViewById<RadioButton>(ViewIds.auto_on)?.isChecked = false
                requireView().findViewById<RadioButton>(ViewIds.light_on)?.isChecked = false
                requireView().findViewById<RadioButton>(ViewIds.dark_on)?.isChecked = false
            }
        }
    }

    /**
     * When `pu` is false, the ad label, container and ads row are hidden and one_line is shown.
     * When `pu` is true, a banner is built if there is a network.
     */
    fun setupAdBanner() {
        if (!config!!.pu){
            requireView().findViewById<ImageView>(ViewIds.img_next2)?.invisible()
            // The label is overwritten in code, so the layout's own text for text_pro is not shown
            // in this branch.
            requireView().findViewById<TextView>(ViewIds.text_pro)?.text = "Pro Version"
            requireView().findViewById<RelativeLayout>(ViewIds.ads_all)?.hide()
            requireView().findViewById<LinearLayout>(ViewIds.layoutAds)?.hide()
            requireView().findViewById<TextView>(ViewIds.tvAdvertisement)?.hide()
            requireView().findViewById<RelativeLayout>(ViewIds.one_line)?.show()

            try {
                // Sets a top margin of 10 raw pixels, not dp. A failing cast or lookup is
                // swallowed and the margin stays as laid out.
                val linear: LinearLayout? = requireView().findViewById(ViewIds.llSt1)
                (linear?.layoutParams as LinearLayout.LayoutParams?)?.setMargins(0, 10, 0, 0)
            } catch (e: java.lang.Exception){}
        } else {
            val adContainer = requireView().findViewById<LinearLayout>(ViewIds.layoutAds)
            // A missing container counts as no network, so the hide branch below runs.
            val hasNetwork = adContainer?.hasNetworkConnection() == true

            if (hasNetwork) {
                // Built in code rather than inflated, and added to layoutAds only once an ad has
                // loaded.
                this.adView =  context?.let { AdView(it) }
                // Each getAdSize call measures again. If no size can be computed, the fixed
                // AdSize.BANNER is used and the container keeps its own layout params.
                if (getAdSize() != null) {
                    this.adView!!.setAdSize(getAdSize()!!)
                    requireView().findViewById<LinearLayout>(ViewIds.layoutAds)?.let { containerView ->
                        containerView.layoutParams = containerView.layoutParams.apply {
                            // Example: for a 392 dp adaptive size, the container is resized to
                            // that size's pixel width and height on this device; a null size at
                            // this point gives 0.
                            width = getAdSize()?.getWidthInPixels(containerView.context) ?: 0
                            height = getAdSize()?.getHeightInPixels(containerView.context) ?: 0
                        }
                    }
                } else {
                    this.adView!!.setAdSize(AdSize.BANNER)
                }

                val extras = Bundle()
                // The "collapsible" extra with "bottom" is passed to the AdMob adapter to ask for
                // a bottom-anchored collapsible banner.
                extras.putString("collapsible", "bottom")

                val adRequest = AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build()


                // The ad unit is assigned before `loadAd`, as the SDK requires.
                this.adView!!.adUnitId = "hy3y3UC"
                this.adView?.setBackgroundColor(Color.BLACK)
                this.adView!!.loadAd(adRequest)

                // The callbacks use the nullable `view`, so they do nothing once the fragment's
                // view is gone.
                this.adView!!.adListener = object : AdListener() {
                    // A click and an impression both set the pro-active flag; the next `onResume`
                    // clears it.
                    override fun onAdClicked() {
                        AppFlags.setProActive(true)
                    }

                    override fun onAdClosed() {
                    }

                    // On failure the label and container are hidden. The fragment makes no retry.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        view?.findViewById<TextView>(ViewIds.tvAdvertisement)?.hide()
                        view?.findViewById<LinearLayout>(ViewIds.layoutAds)?.hide()
                    }

                    override fun onAdImpression() {
                        AppFlags.setProActive(true)
                    }

                    override fun onAdLoaded() {
                        // Clears whatever the container holds first, so a reload leaves exactly
                        // one banner in it.
                        view?.findViewById<LinearLayout>(ViewIds.layoutAds)?.removeAllViews()
                        view?.findViewById<LinearLayout>(ViewIds.layoutAds)?.addView(this@SettingFragment.adView)
                    }


                    override fun onAdOpened() {
                    }
                }
            } else {
                // With no network, the ad label and container are hidden; there is no later check
                // in this fragment.
                requireView().findViewById<TextView>(ViewIds.tvAdvertisement)?.hide()
                requireView().findViewById<LinearLayout>(ViewIds.layoutAds)?.hide()
            }
        }
    }

    /**
     * Opens a store search for the given publisher id through ACTION_VIEW. If no activity handles
     * the URI, the exception is caught and nothing happens.
     */
    fun openDeveloperPage(idDeveloper: String) {
        val uri = Uri.parse("market://search?q=pub:$idDeveloper")
        val playIntent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(playIntent)
        } catch (ignored: ActivityNotFoundException) {
        }
    }
    
    fun setupClicks() {
        val viewIds = ViewIds

        // Not throttled, unlike the other rows. The destination check in every path is what stops
        // repeated taps from navigating twice.
        requireView().findViewById<LinearLayout>(viewIds.ll_back)
            .setOnClickListener {

                // Here the same home-or-exit routing happens, delayed behind the loading state and
                // showInterstitialAd in the loadAd-and-pu case.
                if (config!!.loadAd && config!!.pu) {
                    (activity as MainActivity).showLoadingDialog(true)
                    Handler().postDelayed({
                        if (!isAdded) return@postDelayed
                        (activity as MainActivity).showInterstitialAd()
                        Handler().postDelayed({
                            if (!isAdded) return@postDelayed

                            if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                                if (AppFlags.isAdsOn()) {
                                    findNavController().navigate(R.id.action_settingFragment_to_homeFragment)
                                }else {
                                    findNavController().navigate(R.id.action_settingFragment_to_exitFragment)
                                }
                            }
                        }, 110)
                    }, 400)
                } else {
                    if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                        if (AppFlags.isAdsOn()) {
                            findNavController().navigate(R.id.action_settingFragment_to_homeFragment)
                        }else {
                            findNavController().navigate(R.id.action_settingFragment_to_exitFragment)
                        }
                    }
                }
            }

        // Navigates only from settingFragment, the same guard used on the other rows.
        requireView().findViewById<RelativeLayout>(viewIds.privacy_app).setThrottledClickListener(500L) {
            if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                findNavController().navigate(R.id.action_settingFragment_to_policyFragment)
            }
        }

        requireView().findViewById<RelativeLayout>(viewIds.rl_update).setThrottledClickListener(500L) {
            // Passes this app's own package name, so the store opens this app's listing.
            AppConfig.openStore(requireContext(), requireContext().packageName)
        }


        requireView().findViewById<RelativeLayout>(viewIds.share)?.setThrottledClickListener(500L) {
            // Skipped when the fragment has no context.
            context?.let { AppConfig.shareApp(it) }
        }

        requireView().findViewById<RelativeLayout>(viewIds.iap_click)?.setThrottledClickListener(500L) {
            // Example: pu = false shows the toast. pu = true navigates to the remove-ads screen
            // while on settings and shows the toast otherwise.
            if (findNavController().currentDestination!!.id == R.id.settingFragment && config!!.pu) {
                findNavController().navigate(R.id.action_settingFragment_to_removeAdFragment)
            } else {
                Toast.makeText(context, "You are using the Pro version", Toast.LENGTH_SHORT).show()
            }
        }

        // In the purple or dark theme, the dark full-screen switch replaces the light one. Both
        // are still initialised and listened to below.
        if (AppFlags.isDarkThemeOn() || AppFlags.isPurpleThemeOn()) {
            requireView().findViewById<SwitchButton>(viewIds.check_full_light)?.let { button ->
                button.hide()
            }

            requireView().findViewById<SwitchButton>(viewIds.check_full_dark)?.let { button ->
                button.show()
            }
        }

        // Both full-screen twins are seeded from `fullScreen` whatever the theme.
        requireView().findViewById<SwitchButton>(viewIds.check_full_dark)?.let { button ->
            button.setChecked(config!!.fullScreen)
        }

        requireView().findViewById<SwitchButton>(viewIds.check_full_light)?.let { button ->
            button.setChecked(config!!.fullScreen)
        }

        // `setFullScreen` is called rather than assigning a property, then the keyboard is hidden.
        requireView().findViewById<SwitchButton>(viewIds.check_full_light)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.setFullScreen(isChecked)
            activity?.let { it.hideKeyboard() }
        }

        requireView().findViewById<SwitchButton>(viewIds.check_full_dark)?.setOnCheckedChangeListener { view, isChecked ->
            config!!.setFullScreen(isChecked)
            activity?.let { it.hideKeyboard() }
        }

        // With scoped storage the flow goes straight to the sync routing. Otherwise it first asks
        // for storage read and write permissions.
        requireView().findViewById<RelativeLayout>(viewIds.rlSync)?.setOnClickListener {
            if (AppConfig.isScopedStorage()) {
                if (config!!.loadAd && config!!.pu) {
                    (activity as MainActivity).showLoadingDialog(true)
                    Handler().postDelayed({
                        if (!isAdded) return@postDelayed
                        (activity as MainActivity).showInterstitialAd()
                        Handler().postDelayed({
                            if (!isAdded) return@postDelayed
                            if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                                findNavController().navigate(R.id.action_settingFragment_to_syncFragment)
                            }
                        }, 110)
                    }, 400)
                } else {
                    if (AppFlags.isRated()) {
                        (activity as MainActivity).showLoadingIfNeeded(false)
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (!isAdded) return@postDelayed
                            (activity as MainActivity).showInterstitialIfReady {
                                if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                                    findNavController().navigate(R.id.action_settingFragment_to_syncFragment)
                                }
                            }
                        }, 500)
                    } else {
                        if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                            findNavController().navigate(R.id.action_settingFragment_to_syncFragment)
                        }
                    }
                }
            } else {
                // The sync routing runs only if both permissions are accepted. `onDeclined` is
                // empty, so a refusal leaves the user on settings with no message.
                askPermission(*arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) { result ->
                    if (result.isAccepted()) {
                        if (config!!.loadAd && config!!.pu) {
                            (activity as MainActivity).showLoadingDialog(true)
                            Handler().postDelayed({
                                if (!isAdded) return@postDelayed
                                (activity as MainActivity).showInterstitialAd()
                                Handler().postDelayed({
                                    if (!isAdded) return@postDelayed
                                    if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                                        findNavController().navigate(R.id.action_settingFragment_to_syncFragment)
                                    }
                                }, 110)
                            }, 400)
                        } else {
                            if (AppFlags.isRated()) {
                                (activity as MainActivity).showLoadingIfNeeded(false)
                                Handler(Looper.getMainLooper()).postDelayed({
                                    if (!isAdded) return@postDelayed
                                    (activity as MainActivity).showInterstitialIfReady {
                                        if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                                            findNavController().navigate(R.id.action_settingFragment_to_syncFragment)
                                        }
                                    }
                                }, 500)
                            } else {
                                if (findNavController().currentDestination!!.id == R.id.settingFragment) {
                                    findNavController().navigate(R.id.action_settingFragment_to_syncFragment)
                                }
                            }
                        }
                    }
                }.onDeclined { }
            }
        }
    }

    /**
     * Picks the visible lock twin and shows the change rows once a passcode exists. Both twins are
     * seeded from `onPass`, then listeners handle creation or toggling.
     */
    fun setupLockSwitches() {
        if (AppFlags.isDarkThemeOn() || AppFlags.isPurpleThemeOn()) {
            requireView().findViewById<SwitchButton>(ViewIds.check_lock_light)?.let { button ->
                button.hide()
            }

            requireView().findViewById<SwitchButton>(ViewIds.check_lock_dark)?.let { button ->
                button.show()
            }
        }

        // A non-empty passcode means one has already been created, so both the change and forgot
        // rows become reachable.
        if (config!!.passCode != "") {
            requireView().findViewById<RelativeLayout>(ViewIds.rl_change)?.show()
            requireView().findViewById<RelativeLayout>(ViewIds.rl_change2)?.show()
        }

        // Seeded before the listeners are attached, so this does not open the create dialog.
        requireView().findViewById<SwitchButton>(ViewIds.check_lock_light)?.setChecked(config!!.onPass)
        requireView().findViewById<SwitchButton>(ViewIds.check_lock_dark)?.setChecked(config!!.onPass)

        // With no passcode yet, turning the lock on opens the create dialog, which either stores
        // the code or reverts the switch. With a passcode, only `onPass` is written.
        requireView().findViewById<SwitchButton>(ViewIds.check_lock_dark)?.setOnCheckedChangeListener { button, isChecked ->
            if (listenToSwitches) {
                if (config!!.passCode == "") {
                    // On success the passcode, question and `onPass` are stored, MainActivity's
                    // `navCount` is incremented, the change row is shown and a long toast appears.
                    NoteDialogs.showCreatePassDialog(requireContext(), requireActivity(), "create_new_pass", { pass, rePass, question ->
                        config!!.passCode = pass
                        config!!.questionPass = question
                        requireView().findViewById<SwitchButton>(ViewIds.check_lock_dark)?.setChecked(isChecked)
                        config!!.onPass = isChecked
                        (activity as MainActivity).navCount++
                        requireView().findViewById<RelativeLayout>(ViewIds.rl_change)?.show()
                        Toast.makeText(requireContext(), getString(R.string.reset_upate), Toast.LENGTH_LONG).show()
                    }, {
                        // On cancel, the switch is reverted to the stored `onPass` while the
                        // listener is muted. It stays muted for 500 ms so the revert cannot open
                        // the dialog again.
                        listenToSwitches = false
                        requireView().findViewById<SwitchButton>(ViewIds.check_lock_dark)?.setChecked(config!!.onPass)
                        Handler().postDelayed({
                            listenToSwitches = true
                        }, 500)
                    })
                } else {
                    (activity as MainActivity).navCount++
                    config!!.onPass = isChecked
                }
            }
        }

        // Opens the dialog in "change_pass" mode. Both callbacks are empty, so this fragment
        // changes nothing on either outcome.
        requireView().findViewById<RelativeLayout>(ViewIds.rl_change)?.setOnClickListener { view ->
            NoteDialogs.showCreatePassDialog(requireContext(), requireActivity(), "change_pass", { pass, rePass, question ->
            }, {})
        }

        // Light twin of the listener above. It stores the same fields in a different order, which
        // gives the same result.
        requireView().findViewById<SwitchButton>(ViewIds.check_lock_light)?.setOnCheckedChangeListener { button, isChecked ->
            if (listenToSwitches) {
                if (config!!.passCode == "") {
                    NoteDialogs.showCreatePassDialog(requireContext(), requireActivity(), "create_new_pass", { pass, rePass, question ->
                        config!!.passCode = pass
                        requireView().findViewById<SwitchButton>(ViewIds.check_lock_light)?.setChecked(isChecked)
                        config!!.onPass = isChecked
                        config!!.questionPass = question
                        (activity as MainActivity).navCount++
                        requireView().findViewById<RelativeLayout>(ViewIds.rl_change)?.show()
                        Toast.makeText(requireContext(), getString(R.string.reset_upate), Toast.LENGTH_LONG).show()
                    }, {
                        listenToSwitches = false
                        requireView().findViewById<SwitchButton>(ViewIds.check_lock_light)?.setChecked(config!!.onPass)
                        Handler().postDelayed({
                            listenToSwitches = true
                        }, 500)
                    })
                } else {
                    (activity as MainActivity).navCount++
                    config!!.onPass = isChecked
                }
            }
        }

        // Opens the dialog in "forgot_pass" mode, again with empty callbacks.
        requireView().findViewById<RelativeLayout>(ViewIds.rl_change2)?.setOnClickListener { view ->
            NoteDialogs.showCreatePassDialog(requireContext(), requireActivity(), "forgot_pass", { pass, rePass, question ->
            }, {})
        }

    }

    /**
     * The dialog is built once per view and reused on each tap.
     */
    fun setupRateApp() {
        val rateDialog = RateDialog { }

        if (AppConfig.getConfig(requireContext()).rateApp) {
            // Hides the row once `rateApp` is set in config. The click listener below is still
            // attached to the hidden row.
            requireView().findViewById<RelativeLayout>(ViewIds.rate_app)?.hide()
        }

        requireView().findViewById<RelativeLayout>(ViewIds.rate_app).setThrottledClickListener(500L) {
            rateDialog.createDialog(requireActivity())
        }
    }

    /**
     * Recolours dividers, chevrons, cards and labels, and swaps every light switch twin for its
     * dark one.
     */
    fun applyThemeColors() {
        val viewIds = ViewIds

        // Purple takes precedence over dark. If neither applies, the layout's own
        // colours and light switches stay in place.
        if (AppFlags.isPurpleThemeOn()) {
            requireView().findViewById<RelativeLayout>(viewIds.root_setting)?.setBackgroundResource(R.drawable.background_home_tim)
            // The divider views take a fixed colour for the purple theme.
            for (id in arrayOf(viewIds.view5xx, viewIds.view5x, viewIds.view4, viewIds.viewmakeLink, viewIds.view44, viewIds.view10, viewIds.view6, viewIds.view8, viewIds.view9, viewIds.viewuseEL, viewIds.view66, viewIds.viewPass, viewIds.viewhint, viewIds.view42, viewIds.viewPass2, viewIds.viewAuto, viewIds.viewChecklist, viewIds.viewFb, viewIds.viewDate, viewIds.viewEu, viewIds.viewFull)) {
                requireView().findViewById<View>(id)?.setBackgroundColor(Color.parseColor("#3E3943"))
            }
            for (id in arrayOf( viewIds.img_next, viewIds.img_next7, viewIds.img_next3, viewIds.img_next5, viewIds.img_next6, viewIds.img_next8, viewIds.img_next2,viewIds.img_next77, viewIds.imgSync, viewIds.img_next772, viewIds.imgFb, viewIds.imgDate, viewIds.imgEu, )) {
                // The chevron icons share one tint with the dark theme.
                requireView().findViewById<ImageView>(id)?.let { it.applyColorFilter(Color.parseColor("#5c5b60")) }
            }
            // Purple tints the existing card backgrounds through `backgroundTintList`, where dark
            // replaces the drawables. The tint is skipped when there is no context.
            for (id in arrayOf(viewIds.ads_all, viewIds.llSt1, viewIds.llSt2, viewIds.llSt3)) {
                requireView().findViewById<ViewGroup>(id)?.backgroundTintList = context?.let { ContextCompat.getColor(it, R.color.color_dark3) }?.let {
                    ColorStateList.valueOf(
                        it
                    )
                }
            }
            // The same light-to-dark swap as in the dark branch. The full-screen and lock twins
            // are swapped in `setupClicks` and `setupLockSwitches` instead.
            requireView().findViewById<SwitchButton>(viewIds.checklist_done_light3)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark3)?.show()
            requireView().findViewById<SwitchButton>(viewIds.checklist_done_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark)?.show()
            requireView().findViewById<SwitchButton>(viewIds.checklist_done_light2)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark2)?.show()
            requireView().findViewById<SwitchButton>(viewIds.check_make_link_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.check_make_link_dark)?.show()
            requireView().findViewById<SwitchButton>(viewIds.check_one_line_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.check_one_line_dark)?.show()
            requireView().findViewById<SwitchButton>(viewIds.check_useEL_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.check_useEL_dark)?.show()
            requireView().findViewById<SwitchButton>(viewIds.check_hint_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.check_hint_dark)?.show()
            requireView().findViewById<SwitchButton>(viewIds.check_auto_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.check_auto_dark)?.show()

            // Every label in the list is set to white, including `tvAdvertisement` and `tv_ads1`.
            for (id in arrayOf( viewIds.tv_ads1, viewIds.tv_display, viewIds.tv_dark, viewIds.tv_light, viewIds.tv_hide_noti, viewIds.tv_hide_noti2, viewIds.tv_makelink, viewIds.tv_rate,viewIds.tv_update, viewIds.tv_share_app, viewIds.tv_rate_us, viewIds.tv_policy, viewIds.tv_auto, viewIds.tv_one_line, viewIds.tv_useEL, viewIds.tv_lock, viewIds.tvChange, viewIds.tvSync, viewIds.tv_hide_hint, viewIds.tvChange2, viewIds.tvAuto, viewIds.tvTopCheckList, viewIds.tvFb, viewIds.tvAdvertisement, viewIds.tvDate, viewIds.tvEU, viewIds.tvFull)) {
                requireView().findViewById<TextView>(id)?.setTextColor(Color.WHITE)
            }
        } else if (AppFlags.isDarkThemeOn()) {
            // Dark uses a plain black root, where purple uses a background drawable.
            requireView().findViewById<RelativeLayout>(viewIds.root_setting)?.setBackgroundColor(Color.BLACK)
            for (id in arrayOf(viewIds.view5xx, viewIds.view5x, viewIds.view4, viewIds.viewmakeLink, viewIds.view44, viewIds.view10, viewIds.view6, viewIds.view8, viewIds.view9, viewIds.viewuseEL, viewIds.view66, viewIds.viewPass, viewIds.viewhint, viewIds.view42, viewIds.viewPass2, viewIds.viewAuto, viewIds.viewChecklist, viewIds.viewFb, viewIds.viewDate, viewIds.viewEu, viewIds.viewFull)) {
                requireView().findViewById<View>(id)?.setBackgroundColor(Color.parseColor("#2c2c2e"))
            }
            for (id in arrayOf( viewIds.img_next, viewIds.img_next7, viewIds.img_next3, viewIds.img_next5, viewIds.img_next6, viewIds.img_next8, viewIds.img_next2,viewIds.img_next77, viewIds.imgSync, viewIds.img_next772, viewIds.imgFb, viewIds.imgDate, viewIds.imgEu, )) {
                requireView().findViewById<ImageView>(id)?.let { it.applyColorFilter(Color.parseColor("#5c5b60")) }
            }

            // Replaces the card drawables with their dark versions, which also drops any tint the
            // layout may set.
            requireView().findViewById<RelativeLayout>(viewIds.ads_all)?.setBackgroundResource(R.drawable.button_selector_radius_dark)
            requireView().findViewById<LinearLayout>(viewIds.llSt1)?.setBackgroundResource(R.drawable.background_white_radius_dark)
            requireView().findViewById<LinearLayout>(viewIds.llSt2)?.setBackgroundResource(R.drawable.background_white_radius_dark)
            requireView().findViewById<LinearLayout>(viewIds.llSt3)?.setBackgroundResource(R.drawable.background_white_radius_dark)

            requireView().findViewById<SwitchButton>(viewIds.checklist_done_light3)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark3)?.show()
            requireView().findViewById<SwitchButton>(viewIds.checklist_done_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark)?.show()
            requireView().findViewById<SwitchButton>(viewIds.checklist_done_light2)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.checklist_done_dark2)?.show()
            requireView().findViewById<SwitchButton>(viewIds.check_make_link_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.check_make_link_dark)?.show()
            requireView().findViewById<SwitchButton>(viewIds.check_one_line_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.check_one_line_dark)?.show()
            requireView().findViewById<SwitchButton>(viewIds.check_useEL_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.check_useEL_dark)?.show()
            requireView().findViewById<SwitchButton>(viewIds.check_hint_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.check_hint_dark)?.show()
            requireView().findViewById<SwitchButton>(viewIds.check_auto_light)?.hide()
            requireView().findViewById<SwitchButton>(viewIds.check_auto_dark)?.show()

            for (id in arrayOf( viewIds.tv_ads1, viewIds.tv_display, viewIds.tv_dark, viewIds.tv_light, viewIds.tv_hide_noti, viewIds.tv_hide_noti2, viewIds.tv_makelink, viewIds.tv_rate,viewIds.tv_update, viewIds.tv_share_app, viewIds.tv_rate_us, viewIds.tv_policy, viewIds.tv_auto, viewIds.tv_one_line, viewIds.tv_useEL, viewIds.tv_lock, viewIds.tvChange, viewIds.tvSync, viewIds.tv_hide_hint, viewIds.tvChange2, viewIds.tvAuto, viewIds.tvTopCheckList, viewIds.tvFb, viewIds.tvAdvertisement, viewIds.tvDate, viewIds.tvEU, viewIds.tvFull)) {
                requireView().findViewById<TextView>(id)?.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * Runs after `applyThemeColors` in `onViewCreated`, so any colour `applyAdsStyle` sets on
     * tv_ads1 wins over the theme's white.
     */
    fun setupAdsText() {
        TextStyles.applyAdsStyle(requireView().findViewById(ViewIds.tv_ads1))
    }

    fun setupDateClick() {
        val viewIds = ViewIds

        // The date row is throttled at 300 ms, like the themes row.
        requireView().findViewById<RelativeLayout>(viewIds.rlDate)?.setThrottledClickListener(300L) {
            // Constructs the dialog with the activity and an empty callback, so this fragment does
            // nothing with the chosen format. It is skipped when detached.
            activity?.let { DateFormatDialog(it) { } }
        }
    }
}
