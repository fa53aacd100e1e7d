/*
 * Drives a menu screen whose back press ends the app. It shows note, pin and trash counts, the
 * folder list, the last sync date, a star rating or exit prompt, a banner ad, and a rewarded ad
 * that unlocks the deleted-notes screen for a time. onCreateView inflates the layout, and
 * onViewCreated fills the counts, wires every row, loads folders and the banner, and decides
 * whether the reward row shows. onResume reapplies theme colors and the rows that depend on
 * getPu() and the rate flag. Views are reached only through findCachedView, and state is shared
 * through the activity-scoped NoteViewModel, the config preferences and the global AppFlags.
 */
package com.velmelix.inote.ui

import app.adapters.FolderAdapter
import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import tasks.BackgroundTasks.runInBackground
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.velmelix.inote.MainActivity
import com.velmelix.inote.models.Folder
import com.velmelix.inote.noteios.noteiphone.R
import com.unity3d.services.banners.configuration.settings.BannerConfigStrings
import com.unity3d.services.core.device.media.DeviceStrings
import app.dialog.ProgressDialog
import app.dialog.RenameChecklistItemDialog
import app.dialog.RateDialog
import app.dialogs.AppConfig
import app.dialogs.NoteDialogs
import app.dialogs.config
import extensions.TrashStore
import extensions.isVisibleOnScreen
import app.dialogs.onRowClick
import app.dialogs.onSafeClick
import extensions.updateStatusBar
import app.notes.AppFlags
import app.notes.NotesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.github.florent37.runtimepermission.kotlin.askPermission
import com.simplemobiletools.commons.dialogs.ConfirmationDialog
import styles.TitleStyle
import com.simplemobiletools.commons.extensions.applyColorFilter
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import com.simplemobiletools.commons.extensions.formatDate
import com.simplemobiletools.commons.extensions.windowManager as windowManagerService
import com.velmelix.inote.viewmodel.NoteViewModel
import tasks.BackgroundTasks
import kotlin.system.exitProcess

/**
 * Most handlers recheck that exitFragment is still the current destination before calling
 * navigate. They may run after a delay or a second tap, and navigating with an action id whose
 * source is not the current destination makes the Navigation component throw.
 */
class ExitFragment : Fragment() {
    companion object {
        // Ends the process after finish(); tests swap it, as System.exit would end the test run.
        var endProcess: (Int) -> Unit = { exitProcess(it) }
    }

    /**
     * Obtained from the activity's ViewModelProvider, so the idFolder set here is the same value
     * the home screen reads after navigation.
     */
    private var viewModel: NoteViewModel? = null
    /**
     * Starts at 1 and is replaced by setNoteCount once the notes load. updateSyncDate uses
     * whatever value is present when it runs, so the red stale-sync color needs at least two
     * loaded notes.
     */
    private var noteCount = 1
    private var adView: AdView? = null

    /**
     * A single ProgressDialog reused by every reward attempt. showRewardAd creates it, and either
     * the load failure or the 12-second timeout dismisses it.
     */
    private val loadingDialog = ProgressDialog()
    /**
     * Holds the loaded rewarded ad between onAdLoaded and show. Failure and onDestroyView reset it
     * to null.
     */
    private var rewardedAd: RewardedAd? = null
    /**
     * Rebuilt on every initFolder call, so it always wraps the most recently read folder list.
     */
    private var folderAdapter: FolderAdapter? = null
    /**
     * Set through setSyncing. While true, the reward timeout still dismisses the loading dialog
     * but leaves adDismissed and the loading flag as they are.
     */
    private var syncing: Boolean = false
    /**
     * True only after the fifth star is tapped. btn_yes22 then opens the store listing instead of
     * just finishing.
     */
    private var fiveStarSelected = false
    /**
     * Set by any star tap. btn_yes22 shows a toast and does nothing else until it is true.
     */
    private var starRated = false
    /**
     * When true, a rewarded ad that finishes loading is not shown. showRewardAd clears it, while
     * stop, view destruction, the timeout and closing the full-screen ad set it.
     */
    private var adDismissed = false
    /**
     * Bound to the main looper and used only for the reward timeout, so onDestroyView can cancel
     * that timeout. The other delayed posts in this class use separate Handler instances that
     * nothing cancels.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Views are looked up once and kept until the view is destroyed.
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Returns the cached view on a hit; on a miss it searches the current view hierarchy and
     * caches the result. It returns null without caching when the fragment has no view or the id
     * is absent, so a later call tries again. The cast is unchecked, so asking for the wrong T
     * fails at the caller rather than here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        var found = viewCache[id]
        if (found == null) {
            found = view?.findViewById<View>(id) ?: return null
            viewCache[id] = found
        }
        return found as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops the pending reward timeout and anything else posted on this handler.
        // The banner is destroyed, as onViewCreated makes a new one.
        // adDismissed stops a reward still loading from showing over another screen. The cache is
        // cleared because its views belong to the destroyed hierarchy.
        handler.removeCallbacksAndMessages(null)
        adView?.destroy()
        adDismissed = true
        // Clears the shared loading flag so a later showRewardAd is not blocked by a load whose
        // result this view can no longer show.
        config.setRewardLoading(false)
        rewardedAd = null
        clearViewCache()
    }

    /**
     * Runs on every resume, not only once in onViewCreated, so colors and the pro or rate rows
     * follow the config and flags as they are when the screen returns.
     */
    override fun onResume() {
        super.onResume()
        applyThemeColors()
        updateProStatus()
        // Resets the flag that showRewardAd and a banner click set to true.
        AppFlags.setProActive(false)
        activity?.let { updateStatusBar(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exit, container, false)
    }

    /**
     * A rewarded ad that finishes loading while the screen is stopped is not shown when it
     * arrives.
     */
    override fun onStop() {
        super.onStop()
        adDismissed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity())[NoteViewModel::class.java]

        // The callback is tied to this fragment's lifecycle, so it is active only while this
        // screen is started. Back finishes the activity and ends the process instead of popping
        // the back stack, unlike btn_no2.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
            endProcess(0)
        }

        // All of these run after the view exists, which findCachedView needs; called earlier, each
        // lookup would return null and the rows would stay unwired.
        initNoteList()

        initMenus()
        initFolder()

        loadBannerAd()

        updateSyncDate()
        initRewardBanner()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Runs once per view creation. The reward row is hidden whenever the unlock flag ends up true
     * after the expiry and getPu() checks.
     */
    fun initRewardBanner() {
        val notePrefs = config
        // Order matters. Expiry clears the unlock, then a false getPu() forces it back
        // on, so those users never see the reward row.
        if (isAdExpired(notePrefs!!.getTimeUnLockRewardDelete())) {
            config!!.setUnlockRewardDelete(false)
        }
        if (!config!!.getPu()) config!!.setUnlockRewardDelete(true)
        if (config!!.getUnlockRewardDelete()) findCachedView<LinearLayout>(R.id.rlReward)?.beGone()
    }

    /**
     * The options dialog is dismissed first, and the rename dialog opens prefilled with the
     * current title. The chosen name is saved off the main thread, because renameFolderTask reads
     * and writes the database.
     */
    private fun renameFolderClick(
        dialog: AlertDialog,
        fragment: ExitFragment,
        folder: Folder,
        canCreateFolder: Boolean,
        v: View
    ) {
        dialog.dismiss()
        RenameChecklistItemDialog(
            fragment.requireActivity(), folder.getTitle()
        ) { folderName ->
            runInBackground {
                renameFolderTask(fragment, folderName, canCreateFolder, folder)
            }
        }
    }

    /**
     * Runs on a background thread. The rename applies only when canCreateFolder holds and no
     * folder has exactly the same title, compared case-sensitively. With folders "Work" and
     * "Home", renaming Home to "Work" finds a match, so nothing is saved. Renaming a folder to its
     * own title also counts as taken. The list is reloaded in every case.
     */
    private fun renameFolderTask(
        fragment: ExitFragment,
        folderName: String,
        canCreateFolder: Boolean,
        folder: Folder
    ) {
        val folderDao = AppConfig.database(fragment.requireContext())
        val nameIsFree = canCreateFolder && folderDao.getAll().none { it.getTitle() == folderName }
        if (nameIsFree) {
            folder.setTitle(folderName)
            folderDao.update(folder)
        }
        // initFolder starts its own IO coroutine and switches to Main for the adapter, so it can
        // be called from this background thread.
        fragment.initFolder()
    }

    /**
     * The options dialog closes at once, before the user answers the confirmation. The folder and
     * its notes change only after the user confirms.
     */
    private fun deleteFolderClick(
        fragment: ExitFragment,
        folder: Folder,
        dialog: AlertDialog,
        v: View
    ) {
        ConfirmationDialog(
            fragment.requireActivity(),
            String.format(
                fragment.requireActivity().getString(R.string.delete_note_prompt_message), folder.getTitle()
            )
        ) {
            runInBackground {
                deleteFolderTask(fragment, folder)
            }
            // This runs on the main thread right after the background task is started, not after
            // it finishes. The selected folder id falls back to 0 when the deleted folder was the
            // selected one.
            if (fragment.config!!.getIdFolder() == folder.getId()) {
                fragment.config!!.setIdFolder(0)
            }
        }
        dialog.dismiss()
    }

    private fun deleteFolderTask(fragment: ExitFragment, folder: Folder) {
        // The folder's notes stay, under no folder.
        val notes = AppConfig.database(fragment.requireContext()).getNotesInFolder(folder.getId())
        // The notes are detached and saved before the folder row is deleted, so once the delete is
        // done no saved note points at the removed folder id.
        notes.forEach { it.folderId = 0 }
        AppConfig.database(fragment.requireContext()).updateNotes(notes)
        AppConfig.database(fragment.requireContext()).delete(folder)
        fragment.initFolder()
    }

    /**
     * Reuses the dialog_info layout: the pin row is relabeled as Rename, and the delete row
     * deletes the folder. canCreateFolder is fixed to true here, so only a duplicate title blocks
     * a rename.
     */
    fun showFolderOptions(folder: Folder) {
        val canCreateFolder = true

        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_info, null, false)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(view)
            .create()
        // The window background is made transparent so the layout's own rounded background is the
        // only one drawn.
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        // Dark and purple themes share one recolor here, whereas applyThemeColors treats the two
        // themes differently.
        if (AppFlags.isDarkThemeOn() || AppFlags.isPurpleThemeOn()) {
            listOf(
                view.findViewById<LinearLayout>(R.id.dialog_show),
            ).forEach {
                it?.backgroundTintList = context?.let { context ->
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context, R.color.color_dark3
                        )
                    )
                }
            }
            view.findViewById<View>(R.id.viewFolder)?.setBackgroundColor(
                Color.parseColor("#3E3943")
            )

            listOf(
                view.findViewById<TextView>(R.id.tvPin_note),
                view.findViewById<TextView>(R.id.tv_delete_note)
            ).forEach {
                it?.setTextColor(Color.WHITE)
            }
        }
        view.findViewById<TextView>(R.id.tvPin_note).text = getString(R.string.rename)
        view.findViewById<TextView>(R.id.tvPin_note).setOnClickListener {
            renameFolderClick(dialog, this@ExitFragment, folder, canCreateFolder, it)
        }
        view.findViewById<TextView>(R.id.tv_delete_note).setOnClickListener {
            deleteFolderClick(this@ExitFragment, folder, dialog, it)
        }
        dialog.show()
    }

    /**
     * Shows the last sync time, or the current time when no sync was ever recorded (0), with
     * commas and spaces removed from the formatted date. It also wires the sync row's click.
     */
    fun updateSyncDate() {
        val syncDateView = findCachedView<TextView>(R.id.tvSyncDate)
        if (AppConfig.getConfig(requireContext()).getTimeSync() != 0L) {
            syncDateView?.text = AppConfig.getConfig(
                requireContext()
            ).getTimeSync().formatDate(requireContext(), null, "")
                .replace(",", "").replace(" ", "")
        } else {
            syncDateView?.text = System.currentTimeMillis().formatDate(requireContext(), null, "")
                .replace(",", "").replace(DeviceStrings.space, "")
        }
        val currentTimeMillis = System.currentTimeMillis()
        val timeSync = config!!.getTimeSync()
        // Seven days is 604,800,000 ms. A last sync eight days ago with two notes turns the date
        // red. A value of 0, meaning never synced, is always past the limit, so it turns red as
        // soon as noteCount exceeds 1.
        if (currentTimeMillis - timeSync > 7 * 24 * 60 * 60 * 1000L && noteCount > 1) {
            syncDateView?.setTextColor(Color.RED)
        }
        findCachedView<RelativeLayout>(R.id.rlSync)!!.onRowClick(300L) {
            // Kotlin binds each else to the nearest open if, so this reads as four cases. With
            // scoped storage and !getLoadAd() or !getPu() true, an enabled
            // interstitial shows first; otherwise it navigates at once. With scoped storage and
            // both false, the loading overlay shows. Without scoped storage, storage permission is
            // asked first.
            if (BackgroundTasks.isQPlus()) if (!config!!.getLoadAd() || !config!!.getPu()) if (AppFlags.isReady()) {
                (activity as MainActivity).showLoadingIfNeeded(false)
                // The 500 ms delay comes before the interstitial is requested. The destination is
                // checked again inside the callback because the user may have left the screen
                // during the wait.
                Handler(Looper.getMainLooper()).postDelayed({
                    (activity as MainActivity).showInterstitialIfReady {
                        val currentDestination = findNavController().currentDestination
                        if (currentDestination!!.id == R.id.exitFragment) {
                            findNavController().navigate(R.id.action_exitFragment_to_syncFragment)
                        }
                    }
                }, 500L)
            } else {
                val currentDestination = findNavController().currentDestination
                if (currentDestination!!.id == R.id.exitFragment) {
                    findNavController().navigate(R.id.action_exitFragment_to_syncFragment)
                }
            }
            else {
                (activity as MainActivity).showLoadingDialog(true)
                // The no-argument Handler uses the calling thread's looper, which is the main
                // thread inside a click. The ad shows after 400 ms and navigation follows 110 ms
                // later, about 510 ms after the tap.
                Handler().postDelayed(
                    {
                        (activity as MainActivity).showInterstitialAd()
                        Handler().postDelayed({
                            val currentDestination = findNavController().currentDestination
                            if (currentDestination!!.id == R.id.exitFragment) {
                                findNavController().navigate(R.id.action_exitFragment_to_syncFragment)
                            }
                        }, 110L)
                    }, 400L
                )
            }
            else {
                // Navigation happens only when the permission is granted. A decline does nothing,
                // so the user stays on this screen and can tap again.
                askPermission(
                    *arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    val currentDestination = findNavController().currentDestination
                    if (currentDestination!!.id == R.id.exitFragment) {
                        findNavController().navigate(R.id.action_exitFragment_to_syncFragment)
                    }
                }.onDeclined { }
            }
        }
    }

    /**
     * Called from onResume, so the rows follow the current config each time the screen returns.
     * Once btn_yes22 sets the rate flag, the next resume swaps the rating row for the exit row.
     */
    fun updateProStatus() {
        // When getPu() is true, the rating row shows until setRateApp(true), then the
        // exit row shows. When it is false, the add button is tinted and the folder and pro rows
        // are shown.
        if (config!!.getPu()) {
            if (!config!!.getRateApp()) {
                val llRate = findCachedView<LinearLayout>(R.id.ll_rate)
                if (llRate != null) {
                    llRate.visibility = View.VISIBLE
                }
                // Star listeners are attached only when the rating row is shown.
                initStarRating()
            } else {
                val llExit = findCachedView<LinearLayout>(R.id.ll_exit)
                if (llExit != null) {
                    llExit.visibility = View.VISIBLE
                }
            }
            findCachedView<TextView>(R.id.tv_rate)!!.text =
                getString(R.string.upgrade_pro_version_donate_me_to_continue_to_develop_ios)
        } else {
            val ivAddNote = findCachedView<ImageView>(R.id.ivAddNote)
            ivAddNote?.applyColorFilter(Color.parseColor("#E4B645"))
            findCachedView<RelativeLayout>(R.id.ll_folder)?.beVisible()
            findCachedView<RelativeLayout>(R.id.rl_pro2)?.beVisible()
        }
    }

    /**
     * Each star marks itself and every lower star as checked and every higher star as off, which
     * gives a filled run from the left. Only the fifth star sets fiveStarSelected. Tapping three
     * and then five leaves all five checked with fiveStarSelected true, while tapping five and
     * then two clears it.
     */
    fun initStarRating() {
        // 1 sao
        val viewOne = findCachedView<ImageView>(R.id.one_star)
        viewOne?.onSafeClick(500L) {
            starRated = true
            fiveStarSelected = false

            findCachedView<ImageView>(R.id.one_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.two_star)
                ?.setImageResource(R.drawable.ic_star_off)
            findCachedView<ImageView>(R.id.three_star)
                ?.setImageResource(R.drawable.ic_star_off)
            findCachedView<ImageView>(R.id.four_star)
                ?.setImageResource(R.drawable.ic_star_off)
            findCachedView<ImageView>(R.id.five_star)
                ?.setImageResource(R.drawable.ic_star_off)
        }
        // 2 sao
        val viewTwo = findCachedView<ImageView>(R.id.two_star)
        viewTwo?.onSafeClick(500L) {
            starRated = true
            fiveStarSelected = false

            findCachedView<ImageView>(R.id.one_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.two_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.three_star)
                ?.setImageResource(R.drawable.ic_star_off)
            findCachedView<ImageView>(R.id.four_star)
                ?.setImageResource(R.drawable.ic_star_off)
            findCachedView<ImageView>(R.id.five_star)
                ?.setImageResource(R.drawable.ic_star_off)
        }
        // 3 sao
        findCachedView<ImageView>(R.id.three_star)?.onSafeClick(500L) {
            starRated = true
            fiveStarSelected = false

            findCachedView<ImageView>(R.id.one_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.two_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.three_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.four_star)
                ?.setImageResource(R.drawable.ic_star_off)
            findCachedView<ImageView>(R.id.five_star)
                ?.setImageResource(R.drawable.ic_star_off)
        }
        // 4 sao
        findCachedView<ImageView>(R.id.four_star)?.onSafeClick(500L) {
            starRated = true
            fiveStarSelected = false

            findCachedView<ImageView>(R.id.one_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.two_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.three_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.four_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.five_star)
                ?.setImageResource(R.drawable.ic_star_off)
        }
        // 5 sao
        findCachedView<ImageView>(R.id.five_star)?.onSafeClick(500L) {
            starRated = true
            fiveStarSelected = true

            findCachedView<ImageView>(R.id.one_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.two_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.three_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.four_star)
                ?.setImageResource(R.drawable.star_checked)
            findCachedView<ImageView>(R.id.five_star)
                ?.setImageResource(R.drawable.star_checked)
        }
    }

    /**
     * Computes an anchored adaptive banner size from the width of the ad container in dp. For
     * example, a 1080 px container at density 2.75 gives 392.7, which toInt truncates to 392 dp.
     * It returns null when the fragment has no context.
     */
    fun getAdSize(): AdSize? {
        val context = requireContext()
        val display = context.windowManagerService.defaultDisplay

        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels =
            findCachedView<LinearLayout>(R.id.layoutAds)!!.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            // Before layout the container reports width 0, and a zero-width banner request would
            // be meaningless, so the full display width is used instead.
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        return this.context?.let { AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(it, adWidth) }
    }

    /**
     * Tries the market: scheme first. If no app can handle it, startActivity throws
     * ActivityNotFoundException and the web listing is opened instead. The flags open the listing
     * as its own document task and keep it out of history once the user leaves.
     */
    fun openPlayStore() {
        val uri = Uri.parse("market://details?id=" + requireContext().packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().packageName)
                )
            )
        }
    }

    /**
     * Called from onViewCreated, from the rename and delete tasks, and after a folder is created,
     * so any change to folders reloads the whole list.
     */
    private fun initFolder() {
        // Folders are read on IO and a new adapter is set on Main. Every call replaces the
        // adapter.
        // The fragment's scope drops a load still pending when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val folders = AppConfig.database(
                requireContext()
            ).getAll() as ArrayList<Folder>

            // The adapter is built and attached on Main because it touches views. requireActivity
            // and requireContext throw if the fragment detached during the read.
            withContext(Dispatchers.Main) {
                folderAdapter = FolderAdapter(requireActivity(), requireContext(), folders, { folder ->
                    openFolder(folder)
                }) { folder ->
                    showFolderOptions(folder)
                }
                findCachedView<RecyclerView>(R.id.rvFolder)?.adapter = folderAdapter
            }
        }
    }

    /**
     * The folder id is written to the shared view model and saved in config, so both hold the same
     * value when the home screen opens.
     */
    private fun openFolder(folder: Folder) {
        val currentDestination = findNavController().currentDestination
        if (currentDestination!!.id == R.id.exitFragment) {
            // Home shows only this folder's notes while loaded is set.
            viewModel!!.idFolder.value = folder.getId()
            config.setIdFolder(folder.getId())
            AppFlags.setLoaded(true)
            findNavController().navigate(R.id.action_exitFragment_to_homeFragment)
        }
    }

    /**
     * Returns true once at least seven days (604,800,000 ms, which fits in Int) have passed since
     * timestamp. An unlock six days ago gives false, and exactly seven days gives true because the
     * test is >=. A timestamp of 0, never unlocked, is always expired. The sync check in
     * updateSyncDate uses a strict > instead.
     */
    fun isAdExpired(timestamp: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        return (currentTime - timestamp) >= (7 * 24 * 60 * 60 * 1000)
    }

    fun loadBannerAd() {
        val notePrefs = config
        // The container is hidden and no ad is requested unless getPu() holds, the
        // container is on screen, and the banner is not switched off.
        if (!notePrefs!!.getPu() || findCachedView<LinearLayout>(R.id.layoutAds)
                ?.isVisibleOnScreen() != true || !AppFlags.isShowBanner()
        ) {
            findCachedView<TextView>(R.id.tvAdvertisement)?.beGone()
            findCachedView<LinearLayout>(R.id.layoutAds)?.beGone()
            return
        } else {
            // When the banner will show, view_main's margins are zeroed. A missing view or
            // different layout params make the cast throw, and the exception is ignored so the
            // banner still loads.
            try {
                val viewMain = findCachedView<TextView>(R.id.view_main)
                val params =
                    viewMain?.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(
                    0, 0, 0, 0
                )
            } catch (e: Exception) {
            }
        }
        // A new AdView is built on every call, and onDestroyView destroys it when the view goes
        // away.
        adView = context?.let { AdView(it) }
        // The container is resized to the banner's pixel size so the adaptive banner fits it
        // exactly. getAdSize is recomputed on each call here. The standard BANNER size is used
        // when no adaptive size can be computed.
        if (getAdSize() != null) {
            adView!!.setAdSize(getAdSize()!!)
            val adContainer = findCachedView<LinearLayout>(R.id.layoutAds)
            adContainer?.let {
                val params = it.layoutParams
                params.width = getAdSize()?.getWidthInPixels(it.context) ?: 0
                params.height = getAdSize()?.getHeightInPixels(it.context) ?: 0
                it.layoutParams = params
            }
        } else {
            adView!!.setAdSize(
                AdSize.BANNER
            )
        }
        adView!!.setAdUnitId("hy3y3UC")
        adView?.setBackgroundColor(Color.WHITE)
        val adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest)
        adView!!.setAdListener(object : AdListener() {
            override fun onAdImpression() {
            }

            override fun onAdOpened() {

            }

            // On failure the label and the container are both hidden, so no empty ad slot stays on
            // screen.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                findCachedView<TextView>(R.id.tvAdvertisement)?.beGone()
                findCachedView<LinearLayout>(R.id.layoutAds)?.beGone()
            }

            override fun onAdClosed() {

            }

            // A banner click sets the pro-active flag, and the next onResume resets it to false.
            override fun onAdClicked() {
                AppFlags.setProActive(true)
            }

            // The AdView is added to the container only after it loads. The container is emptied
            // first so no earlier child stays beside it.
            override fun onAdLoaded() {
                findCachedView<LinearLayout>(R.id.layoutAds)?.removeAllViews()
                findCachedView<LinearLayout>(R.id.layoutAds)?.addView(getAdView())
            }
        })
    }

    fun getLoadingDialog(): ProgressDialog {
        return loadingDialog
    }

    fun getAdView(): AdView? {
        return adView
    }

    /**
     * Read in the rewarded ad's onAdLoaded to decide whether the ad may still be shown.
     */
    fun isAdDismissed(): Boolean {
        return adDismissed
    }

    /**
     * Starts a rewarded-ad attempt. It clears adDismissed, returns if a load is already flagged in
     * config, and otherwise sets the flag, posts a 12-second timeout, shows the loading dialog and
     * requests the ad. A second tap during a load returns at the flag check. After the timeout
     * clears the flag, provided syncing is false, a new tap can start again.
     */
    private fun showRewardAd() {
        AppFlags.setProActive(true)
        adDismissed = false
        if (config.getRewardLoading()) return
        config.setRewardLoading(true)
        handler.postDelayed({
            if (!syncing) {
                adDismissed = true
                config.setRewardLoading(false)
            }
            // The dialog may never have been created, for example without a context, so dismissing
            // it can throw; the error is ignored.
            try {
                loadingDialog.getDialog().dismiss()
            } catch (e: Exception) {
            }
        }, 12000L)
        val adRequest = AdRequest.Builder().build()
        context?.let { safeContext ->
            getLoadingDialog().createDialog(safeContext)
            RewardedAd.load(
                safeContext, "hy3y3UC", adRequest, object : RewardedAdLoadCallback() {
                    // A failed load still grants the unlock when the reward row is on screen. The
                    // row is hidden and the unlock time recorded, so isAdExpired restarts its
                    // seven-day count from now.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        rewardedAd = null
                        getLoadingDialog().getDialog().dismiss()
                        config.setRewardLoading(false)
                        val rlReward = findCachedView<LinearLayout>(R.id.rlReward)
                        if (rlReward?.isVisibleOnScreen() == true) {
                            this@ExitFragment.config!!.setUnlockRewardDelete(true)
                            findCachedView<LinearLayout>(R.id.rlReward)?.beGone()
                            this@ExitFragment.config!!.setTimeUnLockRewardDelete(System.currentTimeMillis())
                        }
                    }

                    // The dismissal callback is attached before show, so closing the ad marks it
                    // as dismissed. The ad is shown only when nothing has set adDismissed since
                    // the attempt started, such as the timeout, onStop or onDestroyView.
                    override fun onAdLoaded(ad: RewardedAd) {
                        rewardedAd = ad
                        rewardedAd?.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    adDismissed = true
                                }
                            }

                        if (!isAdDismissed()) {
                            val rewardedAdInstance = rewardedAd
                            val activityInstance = activity
                            if (rewardedAdInstance != null && activityInstance != null) {
                                // The reward callback grants the unlock, hides the row, records
                                // the time for the seven-day expiry and shows a confirmation.
                                rewardedAdInstance.show(activityInstance) { _ ->
                                    this@ExitFragment.config!!.setUnlockRewardDelete(true)
                                    findCachedView<LinearLayout>(R.id.rlReward)?.beGone()
                                    this@ExitFragment.config!!.setTimeUnLockRewardDelete(System.currentTimeMillis())
                                    ConfirmationDialog(
                                        requireActivity(),
                                        getString(R.string.congratulations_you_have_unlocked_the_deep_purple_theme2)
                                    ) { }
                                }
                            } else {
                                Toast.makeText(
                                    activity,
                                    getString(R.string.unknown_error_occurred),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                })
        }
    }

    /**
     * Wires every menu row once per view creation and fills the trash count from TrashStore. The
     * ad-gated rows share one nested if/else shape whose else branches bind to the nearest if.
     */
    fun initMenus() {
        context?.let { safeContext ->
            val tvSizeDelete = findCachedView<TextView>(R.id.sizeDelete)
            tvSizeDelete?.text = TrashStore.load(safeContext).size.toString()
        }

        // Going home from this row clears the folder selection in both the view model and config,
        // and clears the loaded flag, so home does not filter by folder.
        findCachedView<RelativeLayout>(R.id.rl_gomain)?.onRowClick(500L) {
            val currentDestination = findNavController().currentDestination
            if (currentDestination!!.id == R.id.exitFragment) {
                viewModel!!.idFolder.value = 0
                config!!.setIdFolder(0)
                AppFlags.setLoaded(false)
                findNavController().navigate(R.id.action_exitFragment_to_homeFragment)
            }
        }

        findCachedView<RelativeLayout>(R.id.rl_go_pin)?.onRowClick(500L) {
            // There are three cases here. If either check is false and AppFlags.isReady() holds,
            // an interstitial is shown first; if either is false and it is not ready, the screen
            // navigates at once; if both checks hold, the loading dialog and interstitial run
            // before navigation.
            if (!config!!.getLoadAd() || !config!!.getPu()) if (AppFlags.isReady()) {
                (activity as MainActivity).showLoadingIfNeeded(false)
                Handler(Looper.getMainLooper()).postDelayed({
                    (activity as MainActivity).showInterstitialIfReady {
                        val currentDestination = findNavController().currentDestination
                        if (currentDestination!!.id == R.id.exitFragment) {
                            findNavController().navigate(R.id.action_exitFragment_to_themesFragment)
                        }
                    }
                }, 500L)
            } else {
                val currentDestination = findNavController().currentDestination
                if (currentDestination!!.id == R.id.exitFragment) {
                    findNavController().navigate(R.id.action_exitFragment_to_themesFragment)
                }
            }
            else {
                (activity as MainActivity).showLoadingDialog(true)
                Handler().postDelayed(
                    {
                        (activity as MainActivity).showInterstitialAd()
                        Handler().postDelayed({
                            val currentDestination = findNavController().currentDestination
                            if (currentDestination!!.id == R.id.exitFragment) {
                                findNavController().navigate(R.id.action_exitFragment_to_themesFragment)
                            }
                        }, 110L)
                    }, 400L
                )
            }
        }
        findCachedView<RelativeLayout>(R.id.rl_go_st)?.onRowClick(500L) {
            // This row has the same three cases as rl_go_pin. Each path calls setAdsOn(false) just
            // before it navigates to settings.
            if (!config!!.getLoadAd() || !config!!.getPu()) if (AppFlags.isReady()) {
                (activity as MainActivity).showLoadingIfNeeded(false)
                Handler(Looper.getMainLooper()).postDelayed({
                    (activity as MainActivity).showInterstitialIfReady {
                        val currentDestination = findNavController().currentDestination
                        if (currentDestination!!.id == R.id.exitFragment) {
                            AppFlags.setAdsOn(
                                false
                            )
                            findNavController().navigate(R.id.action_exitFragment_to_settingFragment)
                        }
                    }
                }, 500L)
            } else {
                val currentDestination = findNavController().currentDestination
                if (currentDestination!!.id == R.id.exitFragment) {
                    AppFlags.setAdsOn(
                        false
                    )
                    findNavController().navigate(R.id.action_exitFragment_to_settingFragment)
                }
            }
            else {
                (activity as MainActivity).showLoadingDialog(true)
                Handler().postDelayed(
                    {
                        (activity as MainActivity).showInterstitialAd()
                        Handler().postDelayed({
                            val currentDestination = findNavController().currentDestination
                            if (currentDestination!!.id == R.id.exitFragment) {
                                AppFlags.setAdsOn(
                                    false
                                )
                                findNavController().navigate(R.id.action_exitFragment_to_settingFragment)
                            }
                        }, 110L)
                    }, 400L
                )
            }
        }
        findCachedView<RelativeLayout>(R.id.rlDeleteNote)?.onRowClick(300L) {
            // The deleted-notes screen opens directly while deletion is unlocked or
            // getPu() is false. Otherwise the reward offer comes first.
            if (config!!.getUnlockRewardDelete() || !config!!.getPu()) {
                val currentDestination = findNavController().currentDestination
                if (currentDestination!!.id == R.id.exitFragment) {
                    AppFlags.setAdsOn(
                        false,
                    )
                    findNavController().navigate(R.id.action_exitFragment_to_deleteFragment)
                }
            } else {
                // Confirming the offer dialog starts showRewardAd, which may grant the unlock. The
                // user then taps the row again to open the screen.
                context?.let { contextSafe ->
                    NoteDialogs.showViewRewardDialog(contextSafe) {
                        showRewardAd()
                    }
                }
            }
        }
        // Opens home with no folder selected and with the loaded flag cleared and the vip flag
        // set.
        findCachedView<ImageView>(R.id.ivAddNote)?.onSafeClick(500L) {
            val currentDestination = findNavController().currentDestination
            if (currentDestination!!.id == R.id.exitFragment) {
                AppFlags.setLoaded(false)
                AppFlags.setVip(true)
                viewModel!!.idFolder.value = 0
                config!!.setIdFolder(0)
                findNavController().navigate(R.id.action_exitFragment_to_homeFragment)
            }
        }
        findCachedView<ImageView>(R.id.ivAddFolder)?.onSafeClick(500L) {
            // Same getPu() split as rl_rate_pro. False creates a folder and reloads
            // the list; true opens the remove-ads screen.
            if (!config!!.getPu()) {
                NoteDialogs.showCreateFolderDialog(
                    requireContext(), requireActivity()
                ) { name ->
                    runInBackground {
                        // Inserts the new folder and then reloads on the same background thread,
                        // so the reload sees the new row.
                        AppConfig.database(requireContext()).insertFolder(Folder(0, name, ""))
                        initFolder()
                    }
                }
            } else {
                val currentDestination = findNavController().currentDestination
                if (currentDestination!!.id == R.id.exitFragment) {
                    findNavController().navigate(R.id.action_exitFragment_to_removeAdFragment)
                }
            }
        }
        findCachedView<Button>(R.id.btn_no2)?.onSafeClick(500L) {
            // Unlike system back, which ends the process, this button only pops the back stack.
            findNavController().popBackStack()
        }
        // Both buttons end the process right after finishing the activity, the same as system
        // back.
        findCachedView<Button>(R.id.btn_no22)?.onSafeClick(500L) {
            requireActivity().finish()
            endProcess(0)
        }
        findCachedView<Button>(R.id.btn_yes2)?.onSafeClick(500L) {
            requireActivity().finish()
            endProcess(0)
        }
        findCachedView<RelativeLayout>(R.id.rl_rate_pro)?.onRowClick(500L) {
            if (!config!!.getPu()) {
                RateDialog { }.createDialog(requireContext())
            } else {
                val currentDestination = findNavController().currentDestination
                if (currentDestination!!.id == R.id.exitFragment) {
                    findNavController().navigate(R.id.action_exitFragment_to_removeAdFragment)
                }
            }
        }
        val btnYes22 = findCachedView<Button>(R.id.btn_yes22)
        // Saving the rate flag makes later onResume calls show the exit row instead of the rating
        // row. Five stars opens the store listing and finishes at once; other ratings finish after
        // 400 ms so the toast can appear first. Neither path calls endProcess.
        btnYes22!!.onSafeClick(500L) {
            if (!starRated) {
                val toast = Toast.makeText(
                    requireContext(), getString(R.string.no_star), Toast.LENGTH_LONG
                )
                toast.show()
            } else {
                config!!.setRateApp(true)
                if (fiveStarSelected) {
                    openPlayStore()
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.rate_5start),
                        Toast.LENGTH_LONG
                    ).show()
                    requireActivity().finish()
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.rate_4start),
                        Toast.LENGTH_LONG
                    ).show()
                    Handler().postDelayed({
                        requireActivity().finish()
                    }, 400L)
                }
            }
        }

    }

    fun setNoteCount(count: Int) {
        noteCount = count
    }

    /**
     * Read by the reward timeout in showRewardAd.
     */
    fun setSyncing(syncing: Boolean) {
        this.syncing = syncing
    }

    /**
     * Applies the title style, then fills the note count from NotesHelper's callback, which also
     * updates noteCount. The pin count comes straight from config.
     */
    fun initNoteList() {
        TitleStyle.applyTo(findCachedView<TextView>(R.id.tv_title_dialog_reset))
        TitleStyle.applyTo(findCachedView<TextView>(R.id.tv_title_dialog_reset2))
        context?.let { safeContext ->
            val notesHelper = NotesHelper(safeContext)
            notesHelper.getNotes { notes ->
                val tvList1 = findCachedView<TextView>(R.id.size_list1)
                tvList1?.text = notes.size.toString()
                setNoteCount(notes.size)
            }
        }

        val tvList2 = findCachedView<TextView>(R.id.size_list2)
        tvList2?.text = config!!.getNotePinExit()

    }

    /**
     * The purple theme is checked first, so it wins when both flags are on. With neither flag,
     * only img2 is tinted, and every other color stays as the layout defines it. Purple tints the
     * menu backgrounds, while dark replaces them with a drawable.
     */
    fun applyThemeColors() {
        findCachedView<ImageView>(R.id.img2)?.applyColorFilter(Color.parseColor("#E4B645"))

        if (AppFlags.isPurpleThemeOn()) {
            findCachedView<RelativeLayout>(R.id.root_final)
                ?.setBackgroundResource(R.drawable.background_home_tim)

            listOf(
                findCachedView<LinearLayout>(R.id.ll_exit_menu),
                findCachedView<RecyclerView>(R.id.rvFolder),
                findCachedView<LinearLayout>(R.id.ll_exit_menu2)
            ).forEach {
                it?.backgroundTintList = context?.let { context ->
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context, R.color.color_dark3
                        )
                    )
                }
            }

            listOf(
                findCachedView<View>(R.id.viewExit),
                findCachedView<View>(R.id.viewExit2),
                findCachedView<View>(R.id.viewExit3),
                findCachedView<View>(R.id.viewDelete),
                findCachedView<View>(R.id.viewSync)
            ).forEach {
                it?.setBackgroundColor(Color.parseColor(BannerConfigStrings.darkColorHex))
            }

            listOf(
                findCachedView<ImageView>(R.id.img4),
                findCachedView<ImageView>(R.id.img8),
                findCachedView<ImageView>(R.id.img6),
                findCachedView<ImageView>(R.id.imgRate),
                findCachedView<ImageView>(R.id.imgRcDelete),
                findCachedView<ImageView>(R.id.imgNextSync)
            ).forEach {
                it?.applyColorFilter(Color.parseColor("#5c5b60"))
            }

            findCachedView<RelativeLayout>(R.id.rl_pro2)?.setBackgroundColor(Color.TRANSPARENT)

            listOf(
                findCachedView<TextView>(R.id.view_main),
                findCachedView<TextView>(R.id.tv_rc),
                findCachedView<TextView>(R.id.tv_fv_exit),
                findCachedView<TextView>(R.id.tv_stt),
                findCachedView<TextView>(R.id.tv_rate),
                findCachedView<TextView>(R.id.tvRcDelete),
                findCachedView<TextView>(R.id.tvAdvertisement),
                findCachedView<TextView>(R.id.tvSync)
            ).forEach {
                it!!.setTextColor(Color.WHITE)
            }
        } else if (AppFlags.isDarkThemeOn()) {
            // The dark theme uses a solid black root and fixed grays for dividers and the pro row,
            // instead of the purple background drawable.
            findCachedView<RelativeLayout>(R.id.root_final)
                ?.setBackgroundColor(Color.BLACK)

            listOf(
                findCachedView<LinearLayout>(R.id.ll_exit_menu),
                findCachedView<RecyclerView>(R.id.rvFolder),
                findCachedView<LinearLayout>(R.id.ll_exit_menu2)
            ).forEach {
                it?.setBackgroundResource(R.drawable.background_white_radius_dark)
            }

            listOf(
                findCachedView<View>(R.id.viewExit),
                findCachedView<View>(R.id.viewExit2),
                findCachedView<View>(R.id.viewExit3),
                findCachedView<View>(R.id.viewDelete),
                findCachedView<View>(R.id.viewSync)
            ).forEach {
                it?.setBackgroundColor(Color.parseColor("#2c2c2e"))
            }

            listOf(
                findCachedView<ImageView>(R.id.img4),
                findCachedView<ImageView>(R.id.img8),
                findCachedView<ImageView>(R.id.img6),
                findCachedView<ImageView>(R.id.imgRate),
                findCachedView<ImageView>(R.id.imgRcDelete),
                findCachedView<ImageView>(R.id.imgNextSync)
            ).forEach {
                it?.applyColorFilter(Color.parseColor("#5c5b60"))
            }

            findCachedView<RelativeLayout>(R.id.rl_pro2)
                ?.setBackgroundColor(Color.parseColor("#1c1c1e"))

            listOf(
                findCachedView<TextView>(R.id.view_main),
                findCachedView<TextView>(R.id.tv_rc),
                findCachedView<TextView>(R.id.tv_fv_exit),
                findCachedView<TextView>(R.id.tv_stt),
                findCachedView<TextView>(R.id.tv_rate),
                findCachedView<TextView>(R.id.tvRcDelete),
                findCachedView<TextView>(R.id.tvAdvertisement),
                findCachedView<TextView>(R.id.tvSync)
            ).forEach {
                it!!.setTextColor(Color.WHITE)
            }
        }
    }


}
