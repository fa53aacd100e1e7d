package com.velmelix.inote.ui

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.NoteAdapter
import com.simplemobiletools.commons.dialogs.ConfirmationDialog
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.velmelix.inote.MainActivity
import com.velmelix.inote.extensions.CustomEditText
import com.velmelix.inote.models.Folder
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.notes.pro.models.Note
import com.unity3d.services.ads.gmascar.listeners.ListenerStrings
import com.unity3d.services.ads.token.tracking.TokenStrings
import com.simplemobiletools.commons.extensions.beGone as hide
import com.simplemobiletools.commons.extensions.hideKeyboard
import com.simplemobiletools.commons.extensions.isVisible
import com.simplemobiletools.commons.extensions.beVisible as show
import app.dialog.DeleteNoteDialog
import app.dialogs.AppConfig
import app.dialogs.config
import app.dialogs.hideSlideOutDown
import app.dialogs.setPressAlphaListener
import app.dialogs.setPressScaleListener
import app.dialogs.setPressScaleSubtleListener
import app.dialogs.setThrottledClickListener
import app.dialogs.slideInUpAndShow as showSlideInUp
import extensions.updateStatusBar
import app.constants.ThemeColors
import app.notes.NotesHelper
import app.notes.AppFlags.adsOn
import app.notes.AppFlags.darkThemeOn
import app.notes.AppFlags.free as isFree
import app.notes.AppFlags.offline as isOffline
import app.notes.AppFlags.purpleThemeOn as isPurpleThemeOn
import app.notes.AppFlags.notesSetupCount
import app.notes.AppFlags.loaded
import app.notes.AppFlags.premium
import app.notes.AppFlags.proActive
import app.notes.AppFlags.homeScrollY
import app.notes.AppFlags.showHomeBackground
import app.notes.AppFlags.vip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dialog.LogTags
import tasks.BackgroundTasks
import com.velmelix.inote.viewmodel.NoteViewModel
import java.util.Locale
import adapters.SwipeGestureCallback
import adapters.ToggleSwipeGestureCallback
import android.app.Dialog
import android.content.Context
import com.google.gson.Gson
import com.velmelix.inote.common.CREATE_NEW_PASS
import extensions.TrashStore
import app.dialogs.NoteDialogs
import app.notes.AppFlags
import views.ViewIds

/**
 * Registered as the search box's TextWatcher in setupSearch, so text edits reach onTextChanged,
 * which drives filterNotes.
 */
class HomeFragment : Fragment(), TextWatcher {

    /**
     * Taken from the activity's ViewModelProvider, so idFolder and idNote are shared with the
     * other fragments of MainActivity. Several methods dereference it with !!, so they need
     * onViewCreated to have run first.
     */
    var viewModel: NoteViewModel? = null
    /**
     * Replaced by a new adapter on every loadNotes and showNotes. When a reload finds no pinned
     * notes, pinnedNotesAdapter is not reassigned and keeps pointing at the previous adapter.
     */
    var allNotesAdapter: NoteAdapter? = null
    var pinnedNotesAdapter: NoteAdapter? = null
    /**
     * Replaced by the list that NotesHelper hands back, not refilled in place. filterNotes
     * searches this list, so a search only sees notes from the latest completed load.
     */
    private var allNotes: ArrayList<Note> = ArrayList()
    /**
     * pinnedNotes and unpinnedNotes are cleared and refilled in place by loadNotes, so the same
     * ArrayList objects are bound to the adapters and indexed by the swipe callbacks across
     * reloads.
     */
    var pinnedNotes: ArrayList<Note> = ArrayList()
    var unpinnedNotes: ArrayList<Note> = ArrayList()
    /**
     * Reused buffers for search. filterNotes clears them on every keystroke, and showNotes binds
     * the adapters directly to searchUnpinnedResults and searchPinnedResults.
     */
    private var searchResults: ArrayList<Note> = ArrayList()
    private var searchPinnedResults: ArrayList<Note> = ArrayList()
    private var searchUnpinnedResults: ArrayList<Note> = ArrayList()
    /**
     * Keeps the progress bar to a single showing per fragment instance. Later reloads only hide
     * it.
     */
    private var progressShown = false

    /**
     * Snapshot of tvNoteSize taken at the end of loadNotes. updateNoteCount overwrites that label
     * with the selection count, and exitSelectionMode puts this text back.
     */
    var noteCountText: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Runs on every return to this screen: the theme is re-applied, the cached note text is
     * cleared, proActive is reset and the status bar is updated.
     */
    override fun onResume() {
        super.onResume()
        applyThemeBackground()
        val prefs = config
        // Writes only when the cache is not already empty.
        if (prefs?.noteCache != "") {
            config.noteCache = ""
        }
        proActive = false
        activity?.let { updateStatusBar(it) }
    }

    /**
     * The scroll position kept in homeScrollY is restored by loadNotes. The pin panel's expanded
     * state is saved to showPin, which updatePinExpansion reads on the next view.
     */
    override fun onPause() {
        super.onPause()
        // The scroll offset is stored in the shared homeScrollY, which outlives this view. It is
        // skipped when the view is already gone.
        val rvScroll = view?.findViewById<NestedScrollView>(R.id.myScrollViewAllNote)
        if (rvScroll != null) {
            homeScrollY = rvScroll.scrollY
        }
        try {
            // config returning null throws here and is swallowed, so pausing always continues
            // past it.
            val prefs = config
            val expansionLayout =
                view?.findViewById<ExpansionLayout>(R.id.pinExpansion)
            // A missing pin panel counts as collapsed, so showPin is stored as false.
            prefs.showPin = expansionLayout != null && expansionLayout.isExpanded
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Decides first whether this screen should hand off to another destination, then sets up the
     * lists and listeners. Last, it installs the back-press handling.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset on every view creation of the home screen.
        showHomeBackground = false
        // Activity scope means this returns the same NoteViewModel each time the fragment is
        // recreated within one MainActivity.
        viewModel = ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
        val prefs = config
        // With a passcode enabled, only the first home view of the activity (navCount 0) opens the
        // passcode screen. navCount is raised before navigating, so coming back here does not ask
        // again.
        if (prefs.onPass) {
            if ((activity as MainActivity).navCount == 0) {
                // Navigating by action id from a destination that lacks the action throws
                // IllegalArgumentException, hence this check before every navigate in this class.
                val dest = findNavController().currentDestination
                if (dest != null && dest.id == R.id.homeFragment) {
                    val mainActivity = activity as MainActivity
                    mainActivity.navCount += 1
                    findNavController().navigate(R.id.action_homeFragment_to_passCodeFragment)
                }
            }
        } else {
            // vip works as a one-shot request: it is cleared and adsOn is set before the note
            // editor opens, so the redirect happens once.
            if (vip) {
                val dest = findNavController().currentDestination
                if (dest != null && dest.id == R.id.homeFragment) {
                    vip = false
                    adsOn = true
                    findNavController().navigate(R.id.action_homeFragment_to_noteFragment)
                }
            } else {
                // On the first view creation outside passcode mode, a stored idFolder other than 0
                // sends the user straight to exitFragment by destination id.
                if ((activity as MainActivity).navCount == 0) {
                    val folderPrefs = config
                    if (folderPrefs.idFolder != 0) {
                        val dest = findNavController().currentDestination
                        if (dest != null && dest.id == R.id.homeFragment) {
                            findNavController().navigate(R.id.exitFragment)
                        }
                    }
                }
            }
            (activity as MainActivity).navCount += 1
        }
        // notesSetupCount counts how many times notes were set up in a live view and is read by the
        // delayed-load check just below.
        if (canShowNotes()) {
            notesSetupCount += 1
            // noteSizeExit holds the note count written by the last loadNotes that ran while
            // loaded was false, stored as a string.
            val noteCount = config.noteSizeExit
            // Large note lists are loaded after a short delay
            if (Integer.parseInt(noteCount) >= 60 && notesSetupCount != 1 && !loaded) {
                Handler(Looper.getMainLooper()).postDelayed({
                    loadNotes()
                    Log.i(LogTags.homeFragment, ListenerStrings.vao2Log)
                }, 300)
            } else {
                Log.i("dasdasdasasdasdasd", "vao1")
                loadNotes()
            }
            // Listeners and search are wired once per view, after the load has been started or
            // scheduled. updatePinExpansion then applies the saved showPin state.
            setupClickListeners()
            setupSearch()
            updatePinExpansion()
        } else {
            // If the fragment is detached, removing or has no view, it hands off to the settings
            // screen instead of showing notes.
            val dest = findNavController().currentDestination
            if (dest != null && dest.id == R.id.homeFragment) {
                findNavController().navigate(R.id.action_homeFragment_to_settingFragment)
            }
        }
        // The callback is tied to this fragment's lifecycle, so it is removed when the fragment is
        // destroyed. Back first closes the sort chooser, then leaves selection mode (tvDeleteAll
        // visible), and only then opens the exit screen.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (chooserShown) {
                setChooserVisible(false)
            } else {
                // Uses the view passed to onViewCreated, so it reads the same layout the listeners
                // were set on.
                val tvDelete = view.findViewById<TextView>(R.id.tvDeleteAll)
                if (tvDelete.visibility == View.VISIBLE) {
                    exitSelectionMode()
                } else {
                    openExitScreen()
                }
            }
        }
    }

    /**
     * Read by the back handler. It is set at the start of setChooserVisible, before the early
     * returns.
     */
    var chooserShown = false
        private set

    /**
     * Shows or hides the sort chooser with a 400 ms slide. The !! lookups throw if the fragment
     * has no view.
     */
    fun setChooserVisible(visible: Boolean) {
        if (visible) {
            chooserShown = true
            val container = view?.findViewById<RelativeLayout>(R.id.homeChooserContainer)!!
            if (container.visibility == View.VISIBLE) return
            // The check marks are refreshed before the chooser appears, so they match the stored
            // sortNote.
            updateSortIcons()
            view?.findViewById<View>(R.id.viewBackgroundHome)?.show()
            container.visibility = View.VISIBLE
            YoYo.with(Techniques.SlideInUp).duration(400).playOn(container)
        } else {
            chooserShown = false
            val container = view?.findViewById<RelativeLayout>(R.id.homeChooserContainer)!!
            if (container.visibility == View.GONE) return
            view?.findViewById<View>(R.id.viewBackgroundHome)?.hide()
            // Visibility becomes GONE only when the slide-out ends, so the container still reports
            // VISIBLE during those 400 ms.
            YoYo.with(Techniques.SlideOutDown)
                .duration(400)
                .onEnd { view?.findViewById<RelativeLayout>(R.id.homeChooserContainer)?.visibility = View.GONE }
                .playOn(container)
        }
    }

    /**
     * Makes the search cursor visible once typing starts.
     */
    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
        view?.findViewById<CustomEditText>(R.id.edit_result)?.isCursorVisible = true
    }

    /**
     * Filtering is done in onTextChanged, so nothing is left for this callback.
     */
    override fun afterTextChanged(editable: Editable?) {}

    /**
     * Does nothing unless home is the current destination. The keyboard is hidden before leaving.
     */
    private fun openExitScreen() {
        val dest = findNavController().currentDestination
        if (dest?.id != R.id.homeFragment) return
        requireActivity().hideKeyboard()
        findNavController().navigate(R.id.action_homeFragment_to_exitFragment)
    }

    /**
     * Leaves multi-select: premium is set back to true, the count label gets its saved text, the
     * create button comes back, and both adapters drop their selection.
     */
    fun exitSelectionMode() {
        premium = true
        view?.findViewById<TextView>(R.id.tvNoteSize)?.text = noteCountText
        view?.findViewById<ImageView>(R.id.ivCreateNote)?.show()
        view?.findViewById<TextView>(R.id.tvDeleteAll)?.hideSlideOutDown()
        view?.findViewById<TextView>(R.id.tvCancel)?.hideSlideOutDown()
        allNotesAdapter?.exitSelectionMode()
        pinnedNotesAdapter?.exitSelectionMode()
    }

    /**
     * sortNote 1 marks A–Z and 2 marks Z–A. Any other value, including the 3 stored by the date
     * option, marks the date option. The check drawable goes in the end (right) slot, and the
     * other two options are cleared.
     */
    private fun updateSortIcons() {
        val sort = config.sortNote
        val drawable = R.drawable.ic_check_242
        when (sort) {
            1 -> {
                view?.findViewById<TextView>(R.id.tvSortAZ)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
                view?.findViewById<TextView>(R.id.tvSortZA)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                view?.findViewById<TextView>(R.id.tvSortDate)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            2 -> {
                view?.findViewById<TextView>(R.id.tvSortZA)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
                view?.findViewById<TextView>(R.id.tvSortDate)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                view?.findViewById<TextView>(R.id.tvSortAZ)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            else -> {
                view?.findViewById<TextView>(R.id.tvSortDate)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
                view?.findViewById<TextView>(R.id.tvSortZA)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                view?.findViewById<TextView>(R.id.tvSortAZ)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    /**
     * Rebuilds the search result lists from allNotes and binds them through showNotes.
     */
    fun filterNotes(text: String) {
        val searchResults = this.searchResults
        searchResults.clear()
        val searchUnpinnedResults = this.searchUnpinnedResults
        searchUnpinnedResults.clear()
        val searchPinnedResults = this.searchPinnedResults
        searchPinnedResults.clear()
        // Matching ignores case using the default locale, and a note is kept when its title or its
        // body contains the text. An empty query matches every note, because contains("") is true.
        for (candidate in allNotes) {
            // The empty branch skips non-matching notes; the else branch keeps the match.
            if (!candidate.title.lowercase(Locale.getDefault())
                    .contains(text.lowercase(Locale.getDefault())) && !candidate.value.lowercase(Locale.getDefault())
                    .contains(text.lowercase(Locale.getDefault()))
            ) {
            } else {
                searchResults.add(candidate)
            }
        }
        val selectedId = viewModel!!.idFolder.value
        // Without a selected folder, or before loaded is set, matches are split by isPinned.
        // Example: query "PLAN" with a pinned note "Plan" and an unpinned note "airplane" gives
        // one pinned and one unpinned result.
        if (selectedId == 0 || !loaded) {
            // size is the last index. The loop runs from 0 to that index inclusive, and it is
            // skipped for an empty list because size is then -1.
            val size = searchResults.size - 1
            if (size >= 0) {
                var i = 0
                while (true) {
                    if (searchResults[i].isPinned) {
                        searchPinnedResults.add(searchResults[i])
                    } else {
                        searchUnpinnedResults.add(searchResults[i])
                    }
                    if (i == size) break
                    i++
                }
            }
        } else {
            // With a folder selected, only matches whose folderId equals idFolder are kept, all in
            // the unpinned list, so the pinned results stay empty.
            val results = searchResults
            val size = results.size
            for (i in 0 until size) {
                if (results[i].folderId == viewModel!!.idFolder.value) {
                    searchUnpinnedResults.add(searchResults[i])
                }
            }
        }
        // The pin panel is opened without animation whenever a search finds pinned notes.
        if (searchPinnedResults.size > 0) {
            view?.findViewById<ExpansionLayout>(R.id.pinExpansion)?.expand(false)
        }
        // Both result lists are passed on, and showNotes binds the adapters to these same objects.
        showNotes(searchUnpinnedResults, searchPinnedResults)
    }

    /**
     * Fetches notes and rebuilds both lists, both adapters, the swipe helpers, the count labels
     * and the scroll behaviour. It returns at once when the fragment has no context.
     */
    fun loadNotes() {
        context ?: return
        // premium stays true after a full load. showNotes and an active search set it to false.
        premium = true
        allNotes.clear()
        unpinnedNotes.clear()
        pinnedNotes.clear()
        if (!progressShown) {
            view?.findViewById<ProgressBar>(R.id.progress)?.show()
            progressShown = true
        }
        // An exception raised while the fetch is started sends the user to the settings screen.
        try {
            NotesHelper(requireActivity()).getNotes { items ->
                allNotes = items
                view?.findViewById<ProgressBar>(R.id.progress)?.hide()

                // Same split as filterNotes, except that in folder mode the pinned notes of that
                // folder keep their own list here.
                if (viewModel!!.idFolder.value == 0 || !loaded) {
                    val size = allNotes.size - 1
                    if (size >= 0) {
                        var index = 0
                        while (true) {
                            if (allNotes[index].isPinned) {
                                pinnedNotes.add(allNotes[index])
                            } else {
                                unpinnedNotes.add(allNotes[index])
                            }
                            if (index == size) break
                            index++
                        }
                    }
                } else {
                    val noteSize = allNotes.size
                    for (i in 0 until noteSize) {
                        if (allNotes[i].folderId == viewModel!!.idFolder.value) {
                            if (allNotes[i].isPinned) {
                                pinnedNotes.add(allNotes[i])
                            } else {
                                unpinnedNotes.add(allNotes[i])
                            }
                        }
                    }
                }
                // The totals are saved only while loaded is false, and onViewCreated uses
                // noteSizeExit to decide whether to delay the next load.
                if (!loaded) {
                    val prefs = config
                    prefs.noteSizeExit = allNotes.size.toString()
                    prefs.notePinExit = pinnedNotes.size.toString()
                }
                // The final lambda argument of NoteAdapter is updateNoteCount, which shows how
                // many notes are selected across both adapters.
                allNotesAdapter = NoteAdapter(
                    requireActivity(),
                    unpinnedNotes,
                    object : NoteAdapter.NoteClickListener {
                        override fun onNoteClick(position: Int) {
                            openNote(unpinnedNotes, position)
                        }
                    },
                    object : NoteAdapter.NoteLongClickListener {
                        override fun onNoteLongClick(note: Note) {
                            showNoteDialog(note)
                        }
                    }
                ) { updateNoteCount() }
                // reverseLayout true puts position 0 at the bottom. With 3 notes, index 2 is drawn
                // at the top, which is why scrolling to size - 1 shows the top of the list.
                val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
                view?.findViewById<RecyclerView>(R.id.rv_note)?.setLayoutManager(linearLayoutManager)
                view?.findViewById<RecyclerView>(R.id.rv_note)?.setAdapter(allNotesAdapter)
                // A left swipe asks for deletion. On confirm the note is moved to the trash and the
                // lists are reloaded. On cancel the whole adapter is rebound, because
                // ItemTouchHelper leaves a swiped row off screen until its item is rebound.
                attachDragTouch(view?.findViewById<RecyclerView>(R.id.rv_note)!!) { pos ->
                    DeleteNoteDialog(requireActivity(), unpinnedNotes[pos], ConfirmTrashCallback(this, unpinnedNotes, pos), NotifyAdapterAction(this))
                }
                // The first argument is forwarded as ToggleSwipeGestureCallback's second
                // constructor argument: true for this list and false for the pinned list.
                attachSwipeTouch(true, view?.findViewById<RecyclerView>(R.id.rv_note)!!) { pos ->
                    togglePin(unpinnedNotes[pos])
                }
                allNotesAdapter?.notifyDataSetChanged()
                // In folder mode the label counts only that folder's unpinned notes. The folder
                // title is read from the database on a background task and set back on the UI
                // thread.
                if (viewModel!!.idFolder.value != 0 && loaded) {
                    view?.findViewById<TextView>(R.id.tvNoteSize)?.text =
                        unpinnedNotes.size.toString() + " " + getString(R.string.note2)
                    BackgroundTasks.runAsync {
                        val folder: Folder? = AppConfig.database(requireActivity())
                            .getFolder(viewModel!!.idFolder.value!!)
                        activity?.runOnUiThread {
                            view?.findViewById<TextView>(R.id.tvMain)?.text = folder?.title
                        }
                    }
                } else if (!isOffline) {
                    view?.findViewById<TextView>(R.id.tvNoteSize)?.text =
                        allNotes.size.toString() + " " + getString(R.string.note2) + " "
                } else {
                    view?.findViewById<TextView>(R.id.tvMain)?.text =
                        getString(R.string.pinned)
                    view?.findViewById<TextView>(R.id.tvNoteSize)?.text =
                        pinnedNotes.size.toString() + " " + getString(R.string.note2) + " "
                }
                // The !! throws if the view is gone by the time the fetch completes.
                noteCountText = view?.findViewById<TextView>(R.id.tvNoteSize)!!.text.toString()
                view?.findViewById<RecyclerView>(R.id.rv_note)?.scrollToPosition(unpinnedNotes.size - 1)
                allNotesAdapter!!.notifyItemInserted(unpinnedNotes.size - 1)
                // Offline mode hides the main list block and its caption.
                if (isOffline) {
                    view?.findViewById<LinearLayout>(R.id.ll_note)?.hide()
                    view?.findViewById<TextView>(R.id.tvNote)?.hide()
                }
                // The pinned list gets the same setup as the main list, with its own adapter,
                // reversed layout and swipe helpers.
                if (pinnedNotes.size > 0) {
                    view?.findViewById<ExpansionHeader>(R.id.pinHeader)?.show()
                    view?.findViewById<ExpansionLayout>(R.id.pinExpansion)?.show()

                    pinnedNotesAdapter = NoteAdapter(
                        requireContext(),
                        pinnedNotes,
                        object : NoteAdapter.NoteClickListener {
                            override fun onNoteClick(position: Int) {
                                openNote(pinnedNotes, position)
                            }
                        },
                        object : NoteAdapter.NoteLongClickListener {
                            override fun onNoteLongClick(note: Note) {
                                showNoteDialog(note)
                            }
                        }
                    ) { updateNoteCount() }
                    val linearLayoutManager2 = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
                    view?.findViewById<RecyclerView>(R.id.rv_note_pin)?.setLayoutManager(linearLayoutManager2)
                    view?.findViewById<RecyclerView>(R.id.rv_note_pin)?.setAdapter(pinnedNotesAdapter)
                    view?.findViewById<RecyclerView>(R.id.rv_note_pin)!!.scrollToPosition(pinnedNotes.size - 1)
                    pinnedNotesAdapter!!.notifyItemInserted(pinnedNotes.size - 1)
                    attachDragTouch(view?.findViewById<RecyclerView>(R.id.rv_note_pin)!!) { pos ->
                        DeleteNoteDialog(requireActivity(), pinnedNotes[pos], DeletePinnedNoteCallback(this, pinnedNotes, pos), NotifyPinAdapterAction(this))
                    }
                    attachSwipeTouch(false, view?.findViewById<RecyclerView>(R.id.rv_note_pin)!!) { pos ->
                        togglePin(pinnedNotes[pos])
                    }
                } else if (!isOffline) {
                    view?.findViewById<ExpansionLayout>(R.id.pinExpansion)?.hide()
                    view?.findViewById<ExpansionHeader>(R.id.pinHeader)?.hide()
                }
                // Restores the scroll saved in onPause into homeScrollY, only for isFree with more
                // than 5 notes. It is posted so that it runs after the newly set adapters have
                // been laid out.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isFree && allNotes.size > 5) {
                        view?.findViewById<NestedScrollView>(R.id.myScrollViewAllNote)?.scrollY = homeScrollY
                    }
                }, 50)
                // Tints the header while the list is scrolled away from the top, and tints the
                // footer unless the list is scrolled to the bottom. The visibility checks keep
                // each colour change to one per transition.
                view?.findViewById<NestedScrollView>(R.id.myScrollViewAllNote)?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                    override fun onScrollChange(
                        v: NestedScrollView,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        val lightColorHex = TokenStrings.lightColorHex
                        if (scrollY > 0) {
                            val noteShow = view?.findViewById<TextView>(R.id.tvNoteShow)
                            if (noteShow != null && noteShow.visibility == View.GONE) {
                                view?.findViewById<TextView>(R.id.tvNoteShow)?.show()
                                // The purple theme takes precedence over dark. The divider viewX2
                                // is shown only in the non-purple branches.
                                if (isPurpleThemeOn) {
                                    view?.findViewById<RelativeLayout>(R.id.rl_top)?.setBackgroundColor(Color.parseColor(ThemeColors.purpleColorHex))
                                } else {
                                    if (darkThemeOn) {
                                        view?.findViewById<RelativeLayout>(R.id.rl_top)?.setBackgroundColor(Color.parseColor("#FC28282A"))
                                    } else {
                                        view?.findViewById<RelativeLayout>(R.id.rl_top)?.setBackgroundColor(
                                            Color.parseColor(
                                                lightColorHex
                                            )
                                        )
                                    }
                                    view?.findViewById<View>(R.id.viewX2)?.show()
                                }
                            }
                        } else {
                            val noteShow = view?.findViewById<TextView>(R.id.tvNoteShow)
                            if (noteShow != null && noteShow.visibility == View.VISIBLE) {
                                view?.findViewById<TextView>(R.id.tvNoteShow)?.hide()
                                // Back at the top, the header is cleared to fully transparent and
                                // its caption and divider are hidden.
                                view?.findViewById<RelativeLayout>(R.id.rl_top)?.setBackgroundColor(Color.parseColor("#00000000"))
                                view?.findViewById<View>(R.id.viewX2)?.hide()
                            }
                        }
                        // The bottom is reached when scrollY equals content height minus viewport
                        // height. Example: content 2000 px in an 800 px viewport is at the bottom
                        // at scrollY 1200.
                        if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                            val viewX = view?.findViewById<View>(R.id.viewX)
                            if (viewX != null && viewX.visibility == View.VISIBLE) {
                                view?.findViewById<RelativeLayout>(R.id.bottom)?.setBackgroundColor(Color.parseColor("#00000000"))
                                view?.findViewById<View>(R.id.viewX)?.hide()
                            }
                        } else {
                            val viewX = view?.findViewById<View>(R.id.viewX)
                            if (viewX != null && viewX.visibility == View.GONE) {
                                view?.findViewById<View>(R.id.viewX)?.show()
                                if (isPurpleThemeOn) view?.findViewById<RelativeLayout>(R.id.bottom)?.setBackgroundColor(Color.parseColor("#FC352542"))
                                else if (darkThemeOn) {
                                    view?.findViewById<RelativeLayout>(R.id.bottom)?.setBackgroundColor(Color.parseColor("#FC28282A"))
                                } else {
                                    view?.findViewById<RelativeLayout>(R.id.bottom)?.setBackgroundColor(
                                        Color.parseColor(
                                            lightColorHex
                                        )
                                    )
                                }
                            }
                        }
                    }
                })
                // The empty label looks only at the unpinned list, so it shows even when there are
                // pinned notes.
                if (unpinnedNotes.size == 0) {
                    view?.findViewById<TextView>(R.id.tvEmptyNote)?.show()
                } else {
                    view?.findViewById<TextView>(R.id.tvEmptyNote)?.hide()
                }
            }
        } catch (e: Exception) {
            // The settings screen is opened only while home is still the current destination.
            val dest = findNavController().currentDestination
            if (dest != null && dest.id == R.id.homeFragment) {
                findNavController().navigate(R.id.action_homeFragment_to_settingFragment)
            }
        }
    }

    /**
     * Opens the note at position in the list the clicked adapter was bound to, and stores its id
     * in the shared idNote.
     */
    private fun openNote(notes: ArrayList<Note>, position: Int) {
        val prefs = config
        // When both loadAd and pu are set, a loading dialog shows, the interstitial is shown after
        // 500 ms, and the note opens 110 ms later, 610 ms after the click in total.
        if (prefs.loadAd && config.pu) {
            (activity as MainActivity).showLoadingDialog(true)
            Handler().postDelayed({
                (activity as MainActivity).showInterstitialAd()
                Handler().postDelayed({
                    // The destination is checked again after the delays, since the user may have
                    // left home in the meantime.
                    val dest = findNavController().currentDestination
                    if (dest != null && dest.id == R.id.homeFragment) {
                        findNavController().navigate(R.id.action_homeFragment_to_noteFragment)
                        viewModel!!.idNote.value = notes[position].id
                    }
                }, 110)
            }, 500)
            return
        }
        val dest = findNavController().currentDestination
        if (dest != null && dest.id == R.id.homeFragment) {
            findNavController().navigate(R.id.action_homeFragment_to_noteFragment)
            viewModel!!.idNote.value = notes[position].id
        }
    }

    /**
     * The pin flag is flipped on the passed object, saved through NotesHelper, and loadNotes then
     * moves the note to the other list.
     */
    private fun togglePin(note: Note) {
        note.isPinned = !note.isPinned
        NotesHelper(requireActivity()).updateNote(note) { loadNotes() }
    }

    /**
     * True only while the fragment is added, attached, not being removed, and has both an activity
     * and a view. It guards the setup in onViewCreated.
     */
    fun canShowNotes(): Boolean {
        return !isRemoving && !(activity == null) && !isDetached && isAdded && !(view == null)
    }

    /**
     * Only left swipes are reported. The reported position indexes the list the callback
     * captured, so that list and the adapter's data must stay the same object.
     */
    fun attachDragTouch(rCV: RecyclerView, callback: (Int) -> Unit) {
        attachTouchHelper("${rCV.id}:left", rCV, SwipeActionCallback(callback, this, requireContext()))
    }

    /**
     * Attaches the pin-toggle swipe helper. The boolean is handed to ToggleSwipeGestureCallback
     * unchanged.
     */
    fun attachSwipeTouch(
        reverseLayout: Boolean,
        rCV: RecyclerView,
        callback: (Int) -> Unit
    ) {
        attachTouchHelper("${rCV.id}:right", rCV, ToggleSwipeActionCallback(reverseLayout, callback, this, requireContext()))
    }

    // One helper per list and direction: each reload or search replaces the previous helper, so a
    // swipe always reaches the callback of the list shown now.
    private val touchHelpers = HashMap<String, ItemTouchHelper>()

    /**
     * The key joins the RecyclerView id with a direction. Detaching the old helper first leaves at
     * most one helper per list and direction attached.
     */
    private fun attachTouchHelper(key: String, rCV: RecyclerView, callback: ItemTouchHelper.Callback) {
        touchHelpers.remove(key)?.attachToRecyclerView(null)
        touchHelpers[key] = ItemTouchHelper(callback).apply { attachToRecyclerView(rCV) }
    }

    /**
     * Binds search results. Inside this method, allNotes is the parameter, which shadows the field
     * of the same name, so clicks, swipes and scrolling all use the passed search list.
     */
    fun showNotes(
        allNotes: ArrayList<Note>,
        mNotesPins: ArrayList<Note>
    ) {
        // premium is false while results from a search are shown.
        premium = false
        // Reads the searchUnpinnedResults field directly. filterNotes passes that same object as
        // allNotes.
        if (searchUnpinnedResults.size == 0) {
            view?.findViewById<TextView>(R.id.tvEmptyNote)?.show()
        } else {
            view?.findViewById<TextView>(R.id.tvEmptyNote)?.hide()
        }
        val activity = requireActivity()
        allNotesAdapter = NoteAdapter(
            activity,
            allNotes,
            object : NoteAdapter.NoteClickListener {
                override fun onNoteClick(position: Int) = openNote(allNotes, position)
            },
            object : NoteAdapter.NoteLongClickListener {
                override fun onNoteLongClick(note: Note) {
                    showNoteDialog(note)
                }
            }
        ) { updateNoteCount() }
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
        view?.findViewById<RecyclerView>(R.id.rv_note)?.setLayoutManager(linearLayoutManager)
        view?.findViewById<RecyclerView>(R.id.rv_note)?.setAdapter(allNotesAdapter)
        view?.findViewById<RecyclerView>(R.id.rv_note)?.scrollToPosition(allNotes.size - 1)
        allNotesAdapter!!.notifyItemInserted(allNotes.size - 1)
        val noteList = view?.findViewById<RecyclerView>(R.id.rv_note)
        if (noteList != null) {
            attachDragTouch(noteList) { pos ->
                DeleteNoteDialog(requireActivity(), allNotes[pos], ConfirmTrashCallback(this, allNotes, pos), NotifyAdapterAction(this))
            }
            attachSwipeTouch(true, view?.findViewById<RecyclerView>(R.id.rv_note)!!) { pos ->
                togglePin(allNotes[pos])
            }
        }
        // With no pinned matches the pin header and panel are hidden, whether or not offline mode
        // is on.
        if (mNotesPins.size > 0) {
            view?.findViewById<ExpansionHeader>(R.id.pinHeader)?.show()
            view?.findViewById<ExpansionLayout>(R.id.pinExpansion)?.show()

            pinnedNotesAdapter = NoteAdapter(
                requireActivity(),
                mNotesPins,
                object : NoteAdapter.NoteClickListener {
                    override fun onNoteClick(position: Int) = openNote(mNotesPins, position)
                },
                object : NoteAdapter.NoteLongClickListener {
                    override fun onNoteLongClick(note: Note) {
                        showNoteDialog(note)
                    }
                }
            ) { updateNoteCount() }
            val pinnedLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
            view?.findViewById<RecyclerView>(R.id.rv_note_pin)?.setLayoutManager(pinnedLayoutManager)
            view?.findViewById<RecyclerView>(R.id.rv_note_pin)?.setAdapter(pinnedNotesAdapter)
            view?.findViewById<RecyclerView>(R.id.rv_note_pin)!!.scrollToPosition(mNotesPins.size - 1)
            pinnedNotesAdapter!!.notifyItemInserted(mNotesPins.size - 1)
            val pinnedNoteList = view?.findViewById<RecyclerView>(R.id.rv_note_pin)!!
            attachDragTouch(pinnedNoteList) { pos ->
                DeleteNoteDialog(requireActivity(), mNotesPins[pos], DeletePinnedNoteCallback(this, mNotesPins, pos), NotifyPinAdapterAction(this))
            }
            attachSwipeTouch(false, view?.findViewById<RecyclerView>(R.id.rv_note_pin)!!) { pos ->
                togglePin(
                    mNotesPins[pos]
                )
            }
        } else {
            view?.findViewById<ExpansionHeader>(R.id.pinHeader)?.hide()
            view?.findViewById<ExpansionLayout>(R.id.pinExpansion)?.hide()
        }
    }

    /**
     * Adds this fragment as the search box's TextWatcher.
     */
    fun setupSearch() {
        view?.findViewById<CustomEditText>(R.id.edit_result)?.addTextChangedListener(this)
        view?.findViewById<ImageView>(R.id.close_search)?.setPressAlphaListener(500) {
            // Clearing the text fires onTextChanged with an empty query, which lists all notes
            // again through filterNotes.
            view?.findViewById<ImageView>(R.id.close_search)?.visibility = View.GONE
            view?.findViewById<CustomEditText>(R.id.edit_result)?.setText("")
            requireActivity().hideKeyboard()
        }
    }

    /**
     * Each edit leaves selection mode first, because filterNotes replaces both adapters and their
     * selections would be lost anyway.
     */
    override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        if (allNotesAdapter?.selectionMode == true) {
            exitSelectionMode()
        }
        filterNotes(view?.findViewById<CustomEditText>(R.id.edit_result)?.text.toString())
        // Any non-empty query shows the clear button and sets premium to false. Emptying the text
        // sets premium back to true, and the clear button stays as it is.
        if (view?.findViewById<CustomEditText>(R.id.edit_result)?.text.toString() != "") {
            view?.findViewById<ImageView>(R.id.close_search)?.visibility = View.VISIBLE
            premium = false
        } else {
            premium = true
        }
    }

    /**
     * Applies the stored showPin state without animation.
     */
    fun updatePinExpansion() {
        val prefs = config
        if (prefs.showPin) {
            view?.findViewById<ExpansionLayout>(R.id.pinExpansion)?.expand(false)
        } else {
            view?.findViewById<ExpansionLayout>(R.id.pinExpansion)?.collapse(false)
        }
    }

    /**
     * Wires every button of the home screen once per view. The numbers are the throttle or press
     * intervals in milliseconds.
     */
    fun setupClickListeners() {
        requireActivity().hideKeyboard()

        view?.findViewById<TextView>(R.id.tvGoSetting)?.let {
            it.setThrottledClickListener(500) {
                val prefs = config
                // Same deferred flow as openNote, with a 400 ms wait before the interstitial and
                // 110 ms more before opening settings.
                if (prefs.loadAd && config.pu) {
                    (activity as MainActivity).showLoadingDialog(true)
                    Handler().postDelayed({
                        (activity as MainActivity).showInterstitialAd()
                        Handler().postDelayed({
                            val dest = findNavController().currentDestination
                            if (dest != null && dest.id == R.id.homeFragment) {
                                findNavController().navigate(R.id.action_homeFragment_to_settingFragment)
                            }
                        }, 110)
                    }, 400)
                    return@setThrottledClickListener
                }
                val dest = findNavController().currentDestination
                if (dest != null && dest.id == R.id.homeFragment) {
                    findNavController().navigate(R.id.action_homeFragment_to_settingFragment)
                }
            }
        }
        view?.findViewById<TextView>(R.id.tvSortAZ)?.let {
            it.setThrottledClickListener(300) {
                // Each sort option first stores its value, then reloads the list, then moves the
                // check mark.
                config.sortNote = 1
                loadNotes()
                updateSortIcons()
            }
        }
        view?.findViewById<TextView>(R.id.tvSortZA)?.let {
            it.setThrottledClickListener(300) {
                config.sortNote = 2
                loadNotes()
                updateSortIcons()
            }
        }
        view?.findViewById<TextView>(R.id.tvSortDate)?.let {
            it.setThrottledClickListener(300) {
                config.sortNote = 3
                loadNotes()
                updateSortIcons()
            }
        }

        view?.findViewById<TextView>(R.id.tvCancel)?.setPressScaleSubtleListener(500) {
            exitSelectionMode()
        }

        view?.findViewById<TextView>(R.id.tvDeleteAll)?.setPressScaleSubtleListener(500) {
            // Gathers the selected notes of both adapters into one list for a single confirmation
            // and a single delete.
            val selectedAll = ArrayList<Note>()
            val selected1 = allNotesAdapter?.selectedNotes
            val selected2 = pinnedNotesAdapter?.selectedNotes
            if (selected1 != null) {
                selectedAll.addAll(selected1)
            }
            if (selected2 != null) {
                selectedAll.addAll(selected2)
            }
            if (selectedAll.isNotEmpty()) {
                ConfirmationDialog(requireActivity(), getString(R.string.delete_note_noti)) {
                    // After the delete completes, selection mode ends and the lists are fetched
                    // again.
                    NotesHelper(requireActivity()).deleteNotes(selectedAll) {
                        exitSelectionMode()
                        loadNotes()
                    }
                }
            } else {
                // With nothing selected, a toast is shown and nothing is deleted.
                Toast.makeText(context, getString(R.string.no_notes), Toast.LENGTH_LONG).show()
            }
        }

        // Tapping the dimmed backdrop closes the sort chooser.
        view?.findViewById<View>(R.id.viewBackgroundHome)?.setPressScaleListener(500) {
            setChooserVisible(false)
        }
        view?.findViewById<View>(R.id.ivMoreHome)?.setPressAlphaListener(500) {
            // The chooser and multi-select are not shown together: opening the chooser ends
            // selection mode first.
            if (view?.findViewById<TextView>(R.id.tvDeleteAll)?.isVisible() == true) {
                exitSelectionMode()
            }
            requireActivity().hideKeyboard()
            setChooserVisible(true)
        }
        view?.findViewById<ImageView>(R.id.img_back)?.setPressAlphaListener(500) {
            openExitScreen()
        }
        view?.findViewById<TextView>(R.id.tvBack)?.setPressAlphaListener(500) {
            openExitScreen()
        }
        view?.findViewById<ImageView>(R.id.ivCreateNote)?.setPressAlphaListener(500) {
            val dest = findNavController().currentDestination
            if (dest != null && dest.id == R.id.homeFragment) {
                // adsOn is set and the editor opens without writing idNote.
                adsOn = true
                findNavController().navigate(R.id.action_homeFragment_to_noteFragment)
            }
        }
    }

    /**
     * Shows the selection count across both lists. Example: 2 selected in the main list and 1
     * pinned gives 3 followed by the note2 string.
     */
    private fun updateNoteCount() {
        val allSelected = ArrayList<Note>()
        val selected1 = allNotesAdapter?.selectedNotes
        val selected2 = pinnedNotesAdapter?.selectedNotes
        if (selected1 != null) {
            allSelected.addAll(selected1)
        }
        if (selected2 != null) {
            allSelected.addAll(selected2)
        }
        view?.findViewById<TextView>(R.id.tvNoteSize)?.text =
            allSelected.size.toString() + " " + getString(R.string.note2)
    }

    /**
     * The purple theme wins over the dark theme. With neither set, the layout's own colours stay.
     */
    fun applyThemeBackground() {
        // In the purple branch the viewX2 lookup uses !!, so it throws if the view is missing.
        if (isPurpleThemeOn) {
            view?.findViewById<RelativeLayout>(R.id.homeNote)?.setBackgroundResource(R.drawable.background_home_tim)
            view?.findViewById<RelativeLayout>(R.id.bottom)?.setBackgroundColor(Color.TRANSPARENT)
            view?.findViewById<View>(R.id.viewX)?.setBackgroundColor(Color.parseColor("#3E3943"))
            view?.findViewById<View>(R.id.viewX2)!!.setBackgroundColor(Color.parseColor("#3E3943"))
            for (group in listOf<ViewGroup?>(
                view?.findViewById<LinearLayout>(R.id.ll_note),
                view?.findViewById<LinearLayout>(R.id.ln_pin),
                view?.findViewById<RelativeLayout>(R.id.search_ree)
            )) {
                if (group == null) continue
                // The tint becomes null when there is no context, which clears any tint on these
                // views.
                group.backgroundTintList = context?.let {
                    ColorStateList.valueOf(ContextCompat.getColor(it, R.color.color_dark4))
                }
            }
            for (item in listOf<View?>(
                view?.findViewById<LinearLayout>(R.id.ln_more),
                view?.findViewById<TextView>(R.id.tvCancelHome)
            )) {
                if (item == null) continue
                item.backgroundTintList = context?.let {
                    ColorStateList.valueOf(ContextCompat.getColor(it, R.color.color_dark3))
                }
            }
            for (item in listOf<View?>(
                view?.findViewById<View>(R.id.viewhome1),
                view?.findViewById<View>(R.id.viewhome2),
                view?.findViewById<View>(R.id.viewhome3)
            )) {
                if (item == null) continue
                item.setBackgroundColor(Color.parseColor("#3E3943"))
            }
            view?.findViewById<RelativeLayout>(R.id.rl_top)?.setBackgroundColor(Color.TRANSPARENT)
            for (textView in themedTextViews()) {
                if (textView == null) continue
                textView.setTextColor(Color.WHITE)
            }
            // The return keeps the dark branch from running after purple has been applied.
            return
        }
        if (darkThemeOn) {
            view?.findViewById<RelativeLayout>(R.id.homeNote)?.setBackgroundColor(Color.BLACK)
            view?.findViewById<RelativeLayout>(R.id.search_ree)?.setBackgroundResource(R.drawable.background_search_dark)
            view?.findViewById<RelativeLayout>(R.id.bottom)?.setBackgroundColor(Color.parseColor("#FC28282A"))
            view?.findViewById<View>(R.id.viewX)?.setBackgroundColor(Color.parseColor("#3f3f41"))
            view?.findViewById<View>(R.id.viewX2)!!.setBackgroundColor(Color.parseColor("#3f3f41"))
            for (item in listOf<View?>(
                view?.findViewById<LinearLayout>(R.id.ll_note),
                view?.findViewById<LinearLayout>(R.id.ln_pin),
                view?.findViewById<LinearLayout>(R.id.ln_more),
                view?.findViewById<TextView>(R.id.tvCancelHome)
            )) {
                if (item == null) continue
                item.setBackgroundResource(R.drawable.background_white_radius_dark)
            }
            for (item in listOf<View?>(
                view?.findViewById<View>(R.id.viewhome1),
                view?.findViewById<View>(R.id.viewhome2),
                view?.findViewById<View>(R.id.viewhome3)
            )) {
                if (item == null) continue
                item.setBackgroundColor(Color.parseColor("#2c2c2e"))
            }
            view?.findViewById<RelativeLayout>(R.id.rl_top)?.setBackgroundResource(R.drawable.background_header_light)
            for (textView in themedTextViews()) {
                if (textView == null) continue
                textView.setTextColor(Color.WHITE)
            }
        }
    }

    // Text views recoloured by the dark themes
    private fun themedTextViews(): List<TextView?> = listOf(
        view?.findViewById<CustomEditText>(R.id.edit_result),
        view?.findViewById<TextView>(R.id.tvMain),
        view?.findViewById<TextView>(R.id.tvNoteShow),
        view?.findViewById<TextView>(R.id.tvNote),
        view?.findViewById<TextView>(R.id.tvPinHome),
        view?.findViewById<TextView>(R.id.tvNoteSize),
        view?.findViewById<TextView>(R.id.tvSortAZ),
        view?.findViewById<TextView>(R.id.tvSortZA),
        view?.findViewById<TextView>(R.id.tvSortDate),
        view?.findViewById<TextView>(R.id.tvGoSetting),
        view?.findViewById<TextView>(R.id.tvCancelHome),
        view?.findViewById<TextView>(R.id.tvEmptyNote)
    )

    /**
     * Builds the long-press action dialog for one note. It themes the dialog, fills in the name,
     * image, folder and pin/lock labels, and wires each row to an action.
     */
    fun showNoteDialog(note: Note) {
        val view = LayoutInflater
            .from(requireContext())
            .inflate(R.layout.dialog_longclick, null)
        val builder = AlertDialog.Builder(requireContext())
        val dialog = builder.setView(view).setCancelable(true).create()
        val window = dialog.window
        if (window != null) {
            // The window background is made transparent so the inflated layout's own background
            // shapes are what shows.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (isPurpleThemeOn) {
            val viewsToTint = listOf(
                view.findViewById<ViewGroup>(R.id.dialog2),
                view.findViewById<ViewGroup>(R.id.rl_bottom)
            )

            viewsToTint.forEach { viewToTint ->
                viewToTint?.let {
                    val managedColor = context?.let { ctx ->
                        ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.color_dark3))
                    }
                    it.backgroundTintList = managedColor
                }
            }

            val views = listOf(
                view.findViewById<View>(R.id.viewM2),
                view.findViewById<View>(R.id.viewM),
                view.findViewById<View>(R.id.viewM3),
                view.findViewById<View>(R.id.viewM4),
                view.findViewById<View>(R.id.viewSl),
                view.findViewById<View>(R.id.viewDup)
            )

            views.forEach { it?.setBackgroundColor(Color.parseColor("#3E3943")) }

            val textViews = listOf(
                view.findViewById<TextView>(R.id.tvName),
                view.findViewById<TextView>(R.id.tvPinDl),
                view.findViewById<TextView>(R.id.tvFavorites),
                view.findViewById<TextView>(R.id.tvFolder),
                view.findViewById<TextView>(R.id.tvNameX),
                view.findViewById<TextView>(R.id.tvEdit),
                view.findViewById<TextView>(R.id.tvSelect2),
                view.findViewById<TextView>(R.id.tvDuplicate)
            )

            textViews.forEach { it?.setTextColor(Color.WHITE) }

        } else if (darkThemeOn) {
            val viewsToTint = listOf(
                view.findViewById<ViewGroup>(R.id.dialog2),
                view.findViewById<ViewGroup>(R.id.rl_bottom)
            )

            viewsToTint.forEach { viewToTint ->
                viewToTint?.setBackgroundResource(R.drawable.background_white_radius_dark)
            }

            val views = listOf(
                view.findViewById<View>(R.id.viewM2),
                view.findViewById<View>(R.id.viewM),
                view.findViewById<View>(R.id.viewM3),
                view.findViewById<View>(R.id.viewM4),
                view.findViewById<View>(R.id.viewSl),
                view.findViewById<View>(R.id.viewDup)
            )

            views.forEach { it?.setBackgroundColor(Color.parseColor("#2c2c2e")) }

            val textViews = listOf(
                view.findViewById<TextView>(R.id.tvName),
                view.findViewById<TextView>(R.id.tvPinDl),
                view.findViewById<TextView>(R.id.tvFavorites),
                view.findViewById<TextView>(R.id.tvFolder),
                view.findViewById<TextView>(R.id.tvNameX),
                view.findViewById<TextView>(R.id.tvEdit),
                view.findViewById<TextView>(R.id.tvSelect2),
                view.findViewById<TextView>(R.id.tvDuplicate)
            )

            textViews.forEach { it?.setTextColor(Color.WHITE) }

        }
        val prefs = config
        // The folder row is filled in only when pu is false. With pu set, tapping the row leads to
        // the remove-ad screen instead.
        if (!prefs.pu) {
            view.findViewById<RelativeLayout>(R.id.rlFolder)?.show()
            if (note.folderId != 0) {
                // The folder title is read on the IO dispatcher and set on the main dispatcher.
                // The dialog's view is captured, so the label updates even if it arrives after the
                // dialog opened.
                CoroutineScope(Dispatchers.IO).launch {
                    val folder: Folder? = AppConfig.database(requireActivity()).getFolder(note.folderId)
                    withContext(Dispatchers.Main) {
                        view.findViewById<TextView>(R.id.tvFolder)?.text = folder?.title
                    }
                }
            } else {
                view.findViewById<TextView>(R.id.tvFolder)?.text = getString(R.string.change_folder)
            }
            view.findViewById<ImageView>(R.id.ivFolder)?.setImageResource(R.drawable.ic_folder_dl)
        }

        // Without a title, a locked note (lockState 1) shows a placeholder and any other note
        // shows its body text.
        if (note.title == "") {
            if (note.lockState == 1) {
                view.findViewById<TextView>(R.id.tvName)?.text = getString(R.string.locked_string)
                view.findViewById<TextView>(R.id.tvNameX)?.text = getString(R.string.locked_string)
            } else {
                view.findViewById<TextView>(R.id.tvName)?.text = note.value
                view.findViewById<TextView>(R.id.tvNameX)?.text = note.value
            }
        } else {
            view.findViewById<TextView>(R.id.tvNameX)?.text = note.title
            view.findViewById<TextView>(R.id.tvName)?.text = note.title
        }
        // A note with images shows its last image. tvNameX takes the place of tvName next to the
        // picture.
        if (note.images.isNotEmpty()) {
            view.findViewById<TextView>(R.id.tvNameX)?.show()
            view.findViewById<TextView>(R.id.tvName)?.hide()
            view.findViewById<RoundedImageView>(R.id.ivNote)?.show()
            context?.let { safeContext ->
                Glide.with(safeContext).load(
                    note.images[note.images.size - 1]
                ).into(view.findViewById<RoundedImageView>(R.id.ivNote))
            }
        }
        // The pin and lock rows read as the opposite of the note's current state.
        if (note.isPinned) {
            view.findViewById<TextView>(R.id.tvPinDl)?.text = getString(R.string.unpin)
        } else {
            view.findViewById<TextView>(R.id.tvPinDl)?.text = getString(R.string.pins)
        }
        if (note.lockState == 1) {
            view.findViewById<TextView>(R.id.tvFavorites)?.text = getString(R.string.unlocks)

        } else {
            view.findViewById<TextView>(R.id.tvFavorites)?.text = getString(R.string.locks)
        }
        // Select enters multi-select on both lists. It hides the create button and slides in
        // Cancel and Delete, which the back handler then detects through tvDeleteAll.
        view.findViewById<RelativeLayout>(R.id.rlSelect)?.setPressScaleListener(500) {
            premium = false
            this@HomeFragment.view?.findViewById<ImageView>(R.id.ivCreateNote)?.hide()
            this@HomeFragment.view?.findViewById<TextView>(R.id.tvCancel)?.showSlideInUp()
            this@HomeFragment.view?.findViewById<TextView>(R.id.tvDeleteAll)?.showSlideInUp()
            allNotesAdapter?.enterSelectionMode()
            pinnedNotesAdapter?.enterSelectionMode()
            dialog.dismiss()
        }

        // The dialog is dismissed before navigation. idNote is written only if the navigation was
        // allowed.
        view.findViewById<RelativeLayout>(R.id.rlEdit)?.setPressScaleListener(500) {
            dialog.dismiss()
            val dest = findNavController().currentDestination
            if (dest != null && dest.id == R.id.homeFragment) {
                findNavController().navigate(R.id.action_homeFragment_to_noteFragment)
                viewModel!!.idNote.value = note.id
            }
        }
        view.findViewById<RelativeLayout>(R.id.rlFolder)?.setPressScaleListener(500) {
            val folderPrefs = config
            if (!folderPrefs.pu) {
                // The note is handed to MoveToFolderCallback together with a new empty list.
                BackgroundTasks.runAsync(MoveToFolderCallback(this, ArrayList(), note))
            } else {
                val dest = findNavController().currentDestination
                if (dest != null && dest.id == R.id.homeFragment) {
                    findNavController().navigate(R.id.action_homeFragment_to_removeAdFragment)
                }
            }
            dialog.dismiss()
        }
        view.findViewById<RelativeLayout>(R.id.rlDelete)?.setPressScaleListener(500) {
            // Confirming runs TrashConfirmCallback for this note. CancelTrashCallback is passed as
            // the cancel action.
            DeleteNoteDialog(requireActivity(), note, TrashConfirmCallback(this, note), CancelTrashCallback)
            dialog.dismiss()
        }
        view.findViewById<RelativeLayout>(R.id.rlPin)?.setPressScaleListener(500) {
            // The pin change is saved and the lists are reloaded through togglePin.
            togglePin(note)
            dialog.dismiss()
        }

        view.findViewById<RelativeLayout>(R.id.rlDuplicate).setPressScaleListener(500) {
            // A copy is made through NotesHelper, and the lists are reloaded when it is done.
            NotesHelper(requireActivity()).duplicateNote(note) { loadNotes() }
            dialog.dismiss()
        }
        // Locking or unlocking goes through the passcode: LockDialogAction dismisses this dialog
        // and asks for the passcode (or for a new one when none is set yet).
        view.findViewById<RelativeLayout>(R.id.rlLock)?.setPressScaleListener(500, LockDialogAction(dialog, this, note))
        // The check avoids showing the same dialog twice.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }


    /**
     * Looks up ViewIds.tvFolder inside the given view and sets it to the folder title, or to null
     * when there is no folder.
     */
    private fun setFolderName(v: View, folder: Folder?) {
        // Set folder name to show at home screen
        v.findViewById<TextView>(ViewIds.tvFolder)?.text = folder?.title
    }

    /**
     * Used as the cancel callback of the passcode dialogs, so backing out of them changes nothing.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }

    }

    /**
     * Runs after the passcode is entered correctly. It flips the note's lock state, then saves and
     * reloads in the background. A state of 1 becomes -1, and any other value becomes 1; for
     * example 0 becomes 1.
     */
    private class ToggleNoteStatusAction(
        private val note: Note,
        private val fragment: HomeFragment
    ) :
        () -> Unit {

        private fun toggleNoteStatus() {
            // Going from 1 to -1 also sets AppFlags.passcodeEntered, which ProtectNoteAction reads to skip
            // the passcode prompt on later toggles.
            if (note.lockState == 1) {
                AppFlags.passcodeEntered = true
                note.lockState = -1
            } else {
                note.lockState = 1
            }

            BackgroundTasks.runInBackground(SaveNoteStatusAction(fragment, note))
        }

        override fun invoke() {
            toggleNoteStatus()
        }

        /**
         * Writes the note with insertOrUpdate off the main thread, then reloads the lists on the
         * UI thread. requireContext and requireActivity throw if the fragment has been detached by
         * then.
         */
        private class SaveNoteStatusAction(
            private val fragment: HomeFragment,
            private val note: Note
        ) :
            () -> Unit {

            private fun saveNoteAndRefresh() {
                AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
                fragment.requireActivity().runOnUiThread {
                    fragment.loadNotes()
                }
            }

            override fun invoke() {
                saveNoteAndRefresh()
            }

        }
    }


    /**
     * Action for the lock row of the note dialog.
     */
    private class ProtectNoteAction(
        private val dialog: Dialog,
        private val fragment: HomeFragment,
        private val note: Note
    ) :
        () -> Unit {

        private fun handleLockConfirmation() {
            dialog.dismiss()

            val currentPass = fragment.config.passCode

            // With no passcode stored, the user is asked to create one, and SavePasscodeCallback
            // receives the fragment and the note.
            if (currentPass == "") {
                NoteDialogs.showCreatePassDialog(
                    fragment.requireContext(),
                    fragment.requireActivity(),
                    CREATE_NEW_PASS,
                    SavePasscodeCallback(fragment, note),
                    NoOpAction
                )


            } else {
                // Once AppFlags.passcodeEntered is set, the status flips here without asking for the passcode
                // again.
                if (AppFlags.passcodeEntered) {
                    if (note.lockState == 1) {
                        note.lockState = -1
                    } else {
                        note.lockState = 1
                    }

                    BackgroundTasks.runInBackground(RemoveNoteCallback(fragment, note))
                } else {
                    // Otherwise the passcode is asked for, and ToggleNoteStatusAction runs once it
                    // is entered.
                    NoteDialogs.showPassDialog(
                        fragment.requireContext(),
                        fragment.requireActivity(),
                        ToggleNoteStatusAction(note, fragment),
                        NoOpAction
                    )
                }
            }
        }

        override fun invoke() {
            handleLockConfirmation()
        }

    }

    /**
     * Moves several notes to the trash in two parallel steps: a background task appends them to
     * the trash store, while NotesHelper.updateNotes saves them and then reloads the screen.
     */
    private class DeleteNotesAction(
        private val fragment: HomeFragment,
        private val notes: ArrayList<Note>
    ) :
        () -> Unit {

        private fun deleteNotesBatch() {
            BackgroundTasks.runInBackground(SaveDeletedNotesAction(notes, fragment))
            // Without a context, the NotesHelper step and the reload are skipped, while the trash
            // write already scheduled still runs.
            fragment.context?.let {
                NotesHelper(it).updateNotes(notes, ReloadAfterDeleteAction(fragment))
            }
        }

        override fun invoke() {
            deleteNotesBatch()
        }

        private class SaveDeletedNotesAction(
            private val notes: ArrayList<Note>,
            private val fragment: HomeFragment
        ) :
            () -> Unit {

            /**
             * For each note, the trash list is loaded again, the note is stamped with the current
             * time and appended, and the whole list is written back to listNoteDelete as JSON.
             * Three notes give three load-and-write cycles. A failure on one note is swallowed and
             * the loop goes on to the next.
             */
            private fun saveDeletedNotes() {
                notes.forEach {
                    try {
                        val listItems = fragment.context?.let { fragmentContext -> TrashStore.load(fragmentContext) }
                        it.deletedTS = System.currentTimeMillis()
                        listItems!!.add(it)
                        fragment.config.listNoteDelete =
                            Gson().toJson(listItems)
                    } catch (e: Exception) {
                    }
                }
            }

            override fun invoke() {
                saveDeletedNotes()
            }

        }

        /**
         * Runs after updateNotes: it ends selection mode and then reloads the lists.
         */
        private class ReloadAfterDeleteAction(
            private val fragment: HomeFragment
        ) :
            () -> Unit {

            private fun reloadAfterDelete() {
                fragment.exitSelectionMode()
                fragment.loadNotes()
            }

            override fun invoke() {
                reloadAfterDelete()
            }

        }

    }

    /**
     * Passed to DeleteNoteDialog as its cancel action. Rebinding the main adapter brings a
     * swiped-away row back on screen.
     */
    private class NotifyAdapterAction(
        private val fragment: HomeFragment
    ) :
        () -> Unit {

        private fun notifyAdapterChanged() {
            fragment.allNotesAdapter?.notifyDataSetChanged()
        }

        override fun invoke() {
            notifyAdapterChanged()
        }

    }

    /**
     * Flips isPinned on the note at position in the captured list, then saves it and reloads in
     * the background.
     */
    private class ToggleNoteFlagCallback(
        private val notes: ArrayList<Note>,
        private val fragment: HomeFragment
    ) :
        (Int) -> Unit {

        private fun toggleNoteFlagAt(position: Int) {
            notes[position].apply {
                isPinned = !isPinned

                BackgroundTasks.runInBackground(SaveNoteAction(fragment, this))
            }

        }

        override fun invoke(position: Int) {
            toggleNoteFlagAt(position)
        }

        /**
         * Same save-then-reload on the UI thread as SaveNoteStatusAction.
         */
        private class SaveNoteAction(
            private val fragment: HomeFragment,
            private val note: Note
        ) :
            () -> Unit {

            private fun saveNoteAndRefresh() {
                AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
                fragment.requireActivity().runOnUiThread {
                    fragment.loadNotes()
                }
            }

            override fun invoke() {
                saveNoteAndRefresh()
            }

        }

    }

    /**
     * Confirm callback for a left swipe on the pinned list. It starts a background task that
     * deletes notesPins[position] and records it in the trash.
     */
    private class DeletePinnedNoteCallback(
        private val fragment: HomeFragment,
        private val notesPins: ArrayList<Note>,
        private val position: Int
    ) :
        (Boolean) -> Unit {

        private fun onPinDeleteConfirmed(delete: Boolean) {
            BackgroundTasks.runInBackground(DeletePinnedNoteAction(fragment, notesPins, position))
        }

        override fun invoke(delete: Boolean) {
            onPinDeleteConfirmed(delete)
        }

        private class DeletePinnedNoteAction(
            private val fragment: HomeFragment,
            private val notesPins: ArrayList<Note>,
            private val position: Int
        ) :
            () -> Unit {

            /**
             * This path deletes from the database first and records the trash entry afterwards. A
             * failure in the trash step is swallowed, and the reload still runs.
             */
            private fun deletePinnedNoteAndRefresh() {
                AppConfig.database(fragment.requireContext()).deleteNote(notesPins[position])
                try {
                    val listItems = fragment.context?.let { fragmentContext -> TrashStore.load(fragmentContext) }
                    notesPins[position].deletedTS = System.currentTimeMillis()
                    listItems!!.add(notesPins[position])
                    fragment.config.listNoteDelete =
                        Gson().toJson(listItems)
                } catch (e: Exception) {
                }
                fragment.requireActivity().runOnUiThread {
                    fragment.loadNotes()
                }
            }

            override fun invoke() {
                deletePinnedNoteAndRefresh()
            }

        }

    }

    /**
     * Cancel action for the pinned list: rebinding the pinned adapter brings a swiped-away row
     * back.
     */
    private class NotifyPinAdapterAction(
        private val fragment: HomeFragment
    ) :
        () -> Unit {

        private fun notifyPinAdapterChanged() {
            fragment.pinnedNotesAdapter?.notifyDataSetChanged()
        }

        override fun invoke() {
            notifyPinAdapterChanged()
        }

    }

    /**
     * Flips isPinned on the note at position in the captured pinned list, then saves it and
     * reloads.
     */
    private class TogglePinnedNoteCallback(
        private val notesPins: ArrayList<Note>,
        private val fragment: HomeFragment
    ) :
        (Int) -> Unit {

        private fun togglePinnedNoteAt(position: Int) {
            notesPins[position].apply {
                isPinned = !isPinned

                BackgroundTasks.runInBackground(SaveNoteFlagAction(fragment, this))
            }

        }

        override fun invoke(position: Int) {
            togglePinnedNoteAt(position)
        }

        private class SaveNoteFlagAction(
            private val fragment: HomeFragment,
            private val note: Note
        ) :
            () -> Unit {

            private fun saveNoteFlagAndRefresh() {
                AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
                fragment.requireActivity().runOnUiThread {
                    fragment.loadNotes()
                }
            }

            override fun invoke() {
                saveNoteFlagAndRefresh()
            }

        }

    }

    /**
     * Confirm callback for a left swipe on the main list or the search result list. The position
     * indexes the list captured when the swipe helper was attached.
     */
    private class ConfirmTrashCallback(
        private val fragment: HomeFragment,
        private val notes: ArrayList<Note>,
        private val position: Int
    ) :
        (Boolean) -> Unit {

        private fun onTrashConfirmed(delete: Boolean) {
            BackgroundTasks.runInBackground(MoveNoteToTrashAction(fragment, notes, position))
        }

        override fun invoke(delete: Boolean) {
            onTrashConfirmed(delete)
        }

        private class MoveNoteToTrashAction(
            private val fragment: HomeFragment,
            private val notes: ArrayList<Note>,
            private val position: Int
        ) :
            () -> Unit {

            /**
             * This path writes the trash entry before deleting the note from the database. A
             * failing trash write is swallowed, so the delete and the reload still happen.
             */
            private fun moveNoteToTrash() {
                try {
                    val listItems = fragment.context?.let { fragmentContext -> TrashStore.load(fragmentContext) }
                    notes[position].deletedTS = System.currentTimeMillis()
                    listItems!!.add(notes[position])
                    fragment.config.listNoteDelete =
                        Gson().toJson(listItems)
                } catch (e: Exception) {
                }
                AppConfig.database(fragment.requireContext()).deleteNote(notes[position])

                fragment.requireActivity().runOnUiThread {
                    fragment.loadNotes()
                }
            }

            override fun invoke() {
                moveNoteToTrash()
            }

        }

    }

    /**
     * Passes the swiped row's adapter position to the action. If the action throws, both adapters
     * are rebound so the swiped row comes back.
     */
    private class SwipeActionCallback(
        private val action: (Int) -> Unit,
        private val fragment: HomeFragment,
        context: Context
    ) :
        SwipeGestureCallback(context) {

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Handle swiping using the action from the constructor
            try {
                // adapterPosition is RecyclerView.NO_POSITION (-1) for a holder that is no longer
                // bound. Indexing a list with -1 throws, which ends in the catch.
                action.invoke(viewHolder.adapterPosition)
            } catch (e: Exception) {
                fragment.allNotesAdapter?.notifyDataSetChanged()
                fragment.pinnedNotesAdapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Same handling as SwipeActionCallback, for the pin-toggle swipe. The flag is forwarded to
     * ToggleSwipeGestureCallback.
     */
    private class ToggleSwipeActionCallback(
        private val swipeable: Boolean,
        private val action: (Int) -> Unit,
        private val fragment: HomeFragment,
        context: Context
    ) :
        ToggleSwipeGestureCallback(context, swipeable) {

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            try {
                // Any exception from the action, including an index error from a stale position,
                // leads to a rebind of both lists.
                action.invoke(viewHolder.adapterPosition)
            } catch (e: Exception) {
                fragment.allNotesAdapter?.notifyDataSetChanged()
                fragment.pinnedNotesAdapter?.notifyDataSetChanged()
            }
        }

    }

}
