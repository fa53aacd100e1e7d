/*
 * Edits a single note: its title, three text bodies, a checklist, audio clips, images and a text
 * style. The fragment's fields hold the working copy of the note, and each edit is also written
 * into an activity-scoped NoteViewModel, so other screens read the same values. Observers on that
 * view model bring changes back in: idNote picks the note to open (-1 means a new one), and
 * images, audio and style arrive from other screens. buildNote turns the fields into a Note, and
 * saveNote stores it through NotesHelper; goBack and onPause decide when that happens. The private
 * callback classes hold the fragment, change its lists and then publish fresh JSON and set
 * editNote.
 */
package com.velmelix.inote.ui.notefragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AlbumAdapter
import app.adapters.AudioAdapter
import app.dialog.RenameChecklistItemDialog
import app.dialogs.NoteDialogs
import app.dialogs.config
import app.dialogs.setThrottledClickListener
import app.json.NoteStyleJson
import app.notefragment.callbacks.ImportedFilesCallback
import app.notefragment.callbacks.ImportedImagesCallback
import app.notefragment.callbacks.RefreshNoteAction
import app.notefragment.callbacks.ResetNoteAction
import app.notefragment.callbacks.applyNoteFont
import app.notefragment.callbacks.applyTextGravity
import app.notefragment.callbacks.applyTextStyles
import app.notefragment.callbacks.applyTitleStyle
import app.notefragment.callbacks.showImageChooser
import app.notefragment.callbacks.showNoteMenu
import app.notefragment.callbacks.showSearch
import app.notes.AppFlags
import app.notes.LinkTouchMovement
import app.notes.NotesHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import com.velmelix.inote.common.REQUEST_CODE_IMAGE
import com.velmelix.inote.common.REQUEST_IMAGE_CAPTURE
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.viewmodel.NoteViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmelix.inote.models.AudioNote
import com.velmelix.inote.models.Folder
import com.velmelix.inote.ui.customview.MyHorizontalScrollView
import com.simplemobiletools.commons.views.MyEditText
import com.simplemobiletools.notes.pro.R
import com.simplemobiletools.notes.pro.adapters.ChecklistAdapter
import app.dialogs.AppConfig
import com.simplemobiletools.notes.pro.models.ChecklistItem
import com.simplemobiletools.notes.pro.models.Note
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Most state is public and mutable, because the imported extension functions and callbacks (menu,
 * search, image chooser, reset) work on this fragment directly.
 */
class NoteFragment : Fragment(){

    /**
     * Does nothing; openNote passes it as the second action of the passcode dialog.
     */
    private class EmptyLockAction : () -> Unit {
        override fun invoke() {}
    }

    /**
     * Success action of the passcode dialog in openNote. It records in AppFlags that the passcode
     * was entered, then hides the overlay that covers the note.
     */
    private class LockLayoutHider(private val fragment: NoteFragment) : () -> Unit {
        override fun invoke() {
            AppFlags.setPasscodeEntered(true)
            fragment.getCachedView(R.id.layoutLock)?.let { it.beGone() }
        }
    }

    private class PasscodeCallback : (String, String, String) -> Unit {
        override fun invoke(passCode: String, rePasscode: String, question: String) {

        }
    }

    private class EmptyPasscodeAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * With line wrap off, the first text field scrolls sideways. Giving it a minimum width equal
     * to the scroll view's width keeps it filling the visible area. onViewCreated runs this
     * through view.post, so the width is read after layout, not as 0 before it.
     */
    private class EditWidthSyncAction(private val view: View) : () -> Unit {
        override fun invoke() {
            updateEditWidth()
        }

        private fun updateEditWidth() {
            view.findViewById<MyEditText>(R.id.text_note_view).minWidth =
                view.findViewById<MyHorizontalScrollView>(R.id.notes_horizontal_scrollview).width
        }
    }

    /**
     * Loads the note's folder and shows its title in the back label. showTexts starts it on
     * Dispatchers.IO only when noteFolderId is not 0.
     */
    private class LoadFolderTask(private val fragment: NoteFragment) {
        private class SetFolderTitleTask(private val fragment: NoteFragment, private val folder: Folder?) {
            fun setTitle() {
                (fragment.getCachedView(R.id.tvBack_note) as TextView?)?.apply {
                    text = folder?.title
                }
            }
        }

        /**
         * The database read stays on the caller's IO dispatcher; the TextView is written on Main,
         * because views may only be touched there. If no folder is found, the title is set to null
         * and the label shows nothing.
         */
        suspend fun load() {
            val activity = fragment.requireActivity()
            val folder = AppConfig.database(activity).getFolder(fragment.noteFolderId)
            withContext(Dispatchers.Main) {
                SetFolderTitleTask(fragment, folder).setTitle()
            }
        }
    }

    /**
     * The TypeToken subclass keeps the generic List<AudioNote> type at runtime, so Gson can build
     * the list from JSON.
     */
    private class AudioListType : TypeToken<List<AudioNote>>()

    /**
     * Called from the audio adapter's delete action. After it runs, onViewCreated refreshes the
     * adapter.
     */
    private class DeleteAudioCallback(private val fragment: NoteFragment) : (AudioNote,Int) -> Unit {

        override fun invoke(audioItem: AudioNote,index:Int) {
            deleteAudio(audioItem,index)
        }

        /**
         * The steps run in order: delete the file, drop the list entry, flag the edit, publish the
         * JSON. If any step throws, the rest are skipped without a report. The published JSON
         * equals audioNotesJson(), so the audioLiveData observer treats it as its own echo and
         * does not reload the list.
         */
        private fun deleteAudio(audioItem: AudioNote,index: Int) {
            try {
                val file = File(audioItem.path)
                file.delete()
                fragment.audioNotes.removeAt(index)
                val viewModel = fragment.viewModel!!
                viewModel.editNote.value = true
                viewModel.audioLiveData.value = fragment.audioNotesJson()
            }catch (ex:Exception){

            }
        }
    }

    private class ChecklistType : TypeToken<List<ChecklistItem>>()

    /**
     * The adapter's list is checklistItems itself, so removing from it and then notifying is
     * enough to update the screen.
     */
    private class ChecklistRemoveListener(private val fragment: NoteFragment) : ChecklistAdapter.ItemRemoveListener {
        override fun onRemove(it: ChecklistItem) {
            fragment.checklistItems.remove(it)
            fragment.checklistAdapter!!.notifyDataSetChanged()
            val viewModel = fragment.viewModel!!
            viewModel.editNote.value = true
            viewModel.contentChecklistNote.value = fragment.checklistJson()
        }
    }

    /**
     * Flips one item's done state and publishes the checklist. The lambda in onViewCreated then
     * marks it dirty and sorts again, so a ticked item can move.
     */
    private class ToggleCheckedCallback(private val fragment: NoteFragment) : (Any) -> Unit {
        override fun invoke(it: Any) {
            val checklist = it as ChecklistItem
            checklist.isDone = !checklist.isDone
            fragment.checklistAdapter!!.notifyDataSetChanged()
            val viewModel = fragment.viewModel!!
            viewModel.contentChecklistNote.value = fragment.checklistJson()
            viewModel.editNote.value = true
        }
    }

    // Orders unchecked items before checked ones
    private class ChecklistOrderComparator : Comparator<Any> {
        /**
         * compareValues orders false before true, and sortWith is stable, so items keep their
         * order inside each group. For example, [done A, open B, done C] becomes [B, A, C].
         */
        override fun compare(first: Any, second: Any): Int {
            return compareValues((first as ChecklistItem).isDone, (second as ChecklistItem).isDone)
        }
    }

    /**
     * Turns typed text into new, unticked checklist items. It does not notify the adapter; the
     * callers run sortChecklist afterwards, which does.
     */
    private class ImportChecklistCallback(private val fragment: NoteFragment) : (ArrayList<String>) -> Unit {
        override fun invoke(lines: ArrayList<String>) {
            importTitles(lines)
        }

        private fun importTitles(lines: ArrayList<String>) {
            // New ids continue from the highest id already present, or from 0 when the list is
            // empty.
            var id = fragment.checklistItems.maxByOrNull { it.id }?.id ?: 0
            val checklist = ArrayList<ChecklistItem>()
            lines.forEach {
                // Each string may hold several lines. Every trimmed, non-blank line becomes one
                // item. For example, with ids 3 and 7 present, "milk\n  \n eggs " adds 8 "milk"
                // and 9 "eggs".
                val line = it.split("\n").map { line -> line.trim() }.filter { line -> line.isNotBlank() }
                line.forEach { item ->
                    checklist.add(ChecklistItem(++id, item, false))
                }
            }

            // Adding at index 0 as one block keeps the imported lines in their typed order, even
            // at the top.
            if (fragment.config.addNewChecklistItemsTop) {
                fragment.checklistItems.addAll(0, checklist)
            } else {
                fragment.checklistItems.addAll(checklist)
            }

            val viewModel = fragment.viewModel!!
            viewModel.contentChecklistNote.value = fragment.checklistJson()
            viewModel.editNote.value = true
        }
    }

    /**
     * Writes the whole note as JSON into config.noteCache. onPause does this on every pause unless
     * saving is switched off.
     */
    private class SaveNoteJsonCallback(private val fragment: NoteFragment) : (Note) -> Unit {
        override fun invoke(note: Note) {
            saveNote(note)
        }

        private fun saveNote(note: Note) {
            fragment.config.noteCache = Gson().toJson(note)
        }
    }

    /**
     * Shared with the activity and with other screens; set in onCreate and used with !! from then
     * on.
     */
    var viewModel: NoteViewModel? = null
    /**
     * Null until the note has been stored once; saveNote uses this to decide whether a blank note
     * is worth storing.
     */
    var currentNote: Note? = null
    /**
     * Working copies of the four text fields. The watchers keep them up to date, and buildNote
     * reads them.
     */
    var titleText = ""
    var contentText = ""
    var contentText2 = ""
    var contentText3 = ""
    var checklistItems = ArrayList<ChecklistItem>()
    var checklistAdapter: ChecklistAdapter? = null
    /**
     * Set by every checklist edit, and cleared only when a note is opened.
     */
    var isChecklistDirty = false
    var audioNotes = ArrayList<AudioNote>()
    var audioAdapter: AudioAdapter? = null
    var imagePaths = ArrayList<String>()
    var noteStyle = NoteStyle()
    // The folder of the note; 0 is "all notes".
    var noteFolderId = 0
    lateinit var searchQuery: MyEditText
    var selectedPositions: List<Int> = ArrayList()
    /**
     * Holds a position for the search helpers; nothing in this class reads it.
     */
    var matchIndex = 0
    // While false, pausing writes neither the note nor its crash cache (set before leaving for a picker or another screen).
    var autoSave = true
    /**
     * True after any edit to text, images, audio or style. Checklist and audio callbacks signal
     * edits through the view model's editNote instead.
     */
    var isChanged = false
    var issave = false
    // Set once the note is deleted or discarded, so leaving does not save it again.
    var noteSaved = false
    var cameraPath = ""
    var isAdLoaded = false
    private var panelOpen = false
    /**
     * Number of note loads still pending: loadNoteById adds 1 and its callback takes 1 away.
     * setActiveOps overwrites the count.
     */
    private var activeOps = 0
    /**
     * Id of the note on screen. The idNote observer compares with it so it does not reload the
     * same note.
     */
    private var openedId: Long? = null
    /**
     * Views by id for getCachedView; onViewCreated clears it, because each new view hierarchy has
     * new views.
     */
    private val viewCache = HashMap<Int, View>()

    /**
     * The first lookup uses findViewById and stores the result. A missing view is not stored, so
     * it is searched again each time, and the result is null while the fragment has no view.
     */
    fun getCachedView(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    // A bottom panel (menu, image chooser, search) is open; back closes it first.
    fun setPanelOpen(open: Boolean) {
        panelOpen = open
    }

    fun checklistJson(): String = Gson().toJson(checklistItems)

    fun audioNotesJson(): String = Gson().toJson(audioNotes)

    /**
     * Replaces the pending-load count outright instead of adjusting it.
     */
    fun setActiveOps(count: Int) {
        activeOps = count
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment and the screens it opens share one instance.
        viewModel = ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
        // A new editor takes no clips, style or image change handed over for an earlier note.
        viewModel!!.audioLiveData.value = ""
        viewModel!!.style.value = ""
        viewModel!!.imagesChanged.value = false
        // The callback stays enabled and is tied to this fragment, so system back always runs
        // goBack while the fragment is alive.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_note, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCache.clear()
        searchQuery = view.findViewById(R.id.search_query)
        // The adapter gets checklistItems itself, not a copy. Its three actions are remove, toggle
        // (followed by re-sort) and rename.
        checklistAdapter = ChecklistAdapter(requireActivity(), checklistItems, ChecklistRemoveListener(this), {
            ToggleCheckedCallback(this).invoke(it)
            isChecklistDirty = true
            sortChecklist()
        }) { renameChecklistItem(it) }
        view.findViewById<RecyclerView>(R.id.rvChecklist).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = checklistAdapter
        }
        // The adapter shares audioNotes. Its delete action runs DeleteAudioCallback and then
        // refreshes the list.
        audioAdapter = AudioAdapter(requireActivity(), requireContext(), audioNotes) { audio, index ->
            DeleteAudioCallback(this).invoke(audio, index)
            audioAdapter?.notifyDataSetChanged()
        }
        view.findViewById<RecyclerView>(R.id.rvAudioNote).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = audioAdapter
        }

        val title = view.findViewById<MyEditText>(R.id.edtTitle)
        val text1 = view.findViewById<MyEditText>(R.id.text_note_view)
        val text2 = view.findViewById<MyEditText>(R.id.text_note_view2)
        val text3 = view.findViewById<MyEditText>(R.id.text_note_view3)
        if (!config.enableLineWrap) {
            text1.setHorizontallyScrolling(true)
            view.post { EditWidthSyncAction(view).invoke() }
        }
        if (config.clickableLinks) {
            listOf(text1, text2, text3).forEach {
                it.linksClickable = true
                // Web, email and phone links in the three bodies become tappable, handled by
                // LinkTouchMovement.
                it.autoLinkMask = Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS
                it.movementMethod = LinkTouchMovement()
            }
        }
        if (config.hideHint) listOf(title, text1).forEach { it.hint = null }
        // Theme and texts are applied before the watchers are added, so filling the fields here
        // cannot mark the note changed.
        setupTheme()
        showTexts()
        // Each watcher flags a change only when the text differs from the stored field. openNote
        // sets the fields before showTexts fills the views, so loading a note leaves isChanged
        // false.
        title.addTextChangedListener(TextChangeWatcher { if (it != titleText) isChanged = true; titleText = it; viewModel!!.titleNote.value = it })
        text1.addTextChangedListener(TextChangeWatcher { if (it != contentText) isChanged = true; contentText = it; viewModel!!.contentNote.value = it })
        text2.addTextChangedListener(TextChangeWatcher { if (it != contentText2) isChanged = true; contentText2 = it; viewModel!!.content2.value = it })
        text3.addTextChangedListener(TextChangeWatcher { if (it != contentText3) isChanged = true; contentText3 = it; viewModel!!.content3.value = it })

        // Taps that come within 500 ms of the previous one are ignored, so a double tap cannot run
        // an action twice.
        view.findViewById<View>(R.id.tvBack_note).setThrottledClickListener(500L) { goBack() }
        view.findViewById<View>(R.id.tvMenuNote).setThrottledClickListener(500L) { showNoteMenu(true) }
        view.findViewById<View>(R.id.tvAddMedia).setThrottledClickListener(500L) { showImageChooser(true) }
        // Opens the dialog with empty text. The answer may hold several lines, and each becomes an
        // item.
        view.findViewById<View>(R.id.tvAddChecklist).setThrottledClickListener(500L) {
            RenameChecklistItemDialog(requireActivity(), "") {
                ImportChecklistCallback(this).invoke(arrayListOf(it.toString()))
                isChecklistDirty = true
                sortChecklist()
            }
        }
        // A tap on the background behind a panel closes every panel.
        view.findViewById<View>(R.id.viewBackground).setOnClickListener { closePanels() }

        val vm = viewModel!!
        // LiveData sends its last value again whenever the view is recreated. For example, coming
        // back from the image preview with idNote still 42 and openedId 42 reloads nothing, so
        // unsaved edits stay.
        vm.idNote.observe(viewLifecycleOwner) { id ->
            if (id != null && id != openedId) {
                openedId = id
                if (id == -1L) newNote() else loadNoteById(id)
            }
        }
        // Another screen sets listImage and raises this flag. Resetting the flag to false inside
        // the observer means each change is taken once; the false value it sends back is ignored.
        vm.imagesChanged.observe(viewLifecycleOwner) { changed ->
            if (changed == true) {
                imagePaths = ArrayList(vm.listImage.value ?: imagePaths)
                isChanged = true
                vm.imagesChanged.value = false
                setupImageList(imagePaths)
            }
        }
        // Empty JSON, or JSON equal to the current list, is skipped. Values this fragment
        // publishes itself (openNote, delete) therefore do not reset or re-flag the list.
        vm.audioLiveData.observe(viewLifecycleOwner) { json ->
            if (!json.isNullOrEmpty() && json != audioNotesJson()) {
                audioNotes.clear()
                audioNotes.addAll(Gson().fromJson<List<AudioNote>>(json, AudioListType().type))
                isChanged = true
                audioAdapter?.notifyDataSetChanged()
            }
        }
        // Empty JSON is ignored, which is why onCreate clears the style value. Any other value
        // replaces the style and counts as an edit.
        vm.style.observe(viewLifecycleOwner) { json ->
            if (!json.isNullOrEmpty()) {
                noteStyle = Gson().fromJson(json, NoteStyle::class.java)
                isChanged = true
                applyStyle()
            }
        }
        setupImageList(imagePaths)
    }

    private fun setupTheme() {
        // Purple wins over dark when both are set; the light theme keeps the layout's colours.
        val background = when {
            AppFlags.isPurpleThemeOn() -> Color.parseColor("#212438")
            AppFlags.isDarkThemeOn() -> Color.parseColor("#1c1c1e")
            else -> return
        }
        // Only the dark themes reach here; the header, scroll area, content, bottom bar and root
        // view all take the same background.
        listOf(R.id.headerNote, R.id.nestedScrollView, R.id.note_content, R.id.bottomBarNote).forEach { getCachedView(it)?.setBackgroundColor(background) }
        requireView().setBackgroundColor(background)
        listOf(R.id.edtTitle, R.id.text_note_view, R.id.text_note_view2, R.id.text_note_view3).forEach { (getCachedView(it) as TextView).setTextColor(Color.WHITE) }
    }

    override fun onResume() {
        super.onResume()
        // Turns saving back on after leaveFor switched it off, so the note saves again once the
        // user returns from the other screen.
        autoSave = true
    }

    override fun onPause() {
        super.onPause()
        if (autoSave && !noteSaved) {
            val note = buildNote()
            SaveNoteJsonCallback(this).invoke(note)
            // The cache is written on every such pause. The store is written only when the app's
            // auto-save setting is on and something changed, either in this fragment or as flagged
            // through editNote.
            if (config.autoSave && (isChanged || viewModel!!.editNote.value == true)) saveNote(note, null)
        }
    }

    override fun onDestroy() {
        // The next editor opened without an id is a new note.
        if (activity?.isChangingConfigurations != true) viewModel?.idNote?.value = -1L
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results count: a gallery pick passes its URI as a string, and a camera
        // capture passes cameraPath if it is not empty.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE_IMAGE && data?.data != null) {
            ImportedImagesCallback(this).invoke(arrayListOf(data.data.toString()))
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && cameraPath != "") {
            ImportedFilesCallback(this).invoke(arrayListOf(cameraPath))
        }
    }

    fun loadNoteById(id: Long) {
        // The count goes up before the request starts. The result is dropped if no note is found
        // or the view is already gone.
        activeOps++
        NotesHelper(requireActivity()).getNote(id) { note ->
            activeOps--
            if (note != null && view != null) openNote(note)
        }
    }

    /**
     * Replaces the whole working copy with the stored note and clears the change flags before
     * anything is shown.
     */
    fun openNote(note: Note) {
        currentNote = note
        openedId = note.id
        titleText = note.title
        contentText = note.value
        contentText2 = note.value2
        contentText3 = note.value3
        checklistItems.clear()
        if (note.checklist.isNotEmpty()) checklistItems.addAll(Gson().fromJson<List<ChecklistItem>>(note.checklist, ChecklistType().type))
        audioNotes.clear()
        if (note.audioJson.isNotEmpty()) audioNotes.addAll(Gson().fromJson<List<AudioNote>>(note.audioJson, AudioListType().type))
        imagePaths = ArrayList(note.images)
        noteStyle = if (note.style.isEmpty()) NoteStyle() else Gson().fromJson(note.style, NoteStyle::class.java)
        noteFolderId = note.folderId
        isChanged = false
        isChecklistDirty = false
        val vm = viewModel!!
        vm.editNote.value = false
        vm.pinNote.value = note.isPinned
        // The view model uses 1 for locked and -1 otherwise; buildNote maps this back to 1 and 0.
        // For example, a stored 2 becomes -1, and is saved again as 0.
        vm.lockState.value = if (note.lockState == 1) 1 else -1
        vm.listImage.value = imagePaths
        vm.audioLiveData.value = audioNotesJson()
        showTexts()
        // The overlay hides the note until the passcode dialog succeeds and LockLayoutHider
        // removes it.
        if (note.lockState == 1) {
            getCachedView(R.id.layoutLock)?.beVisible()
            NoteDialogs.showPassDialog(requireContext(), requireActivity(), LockLayoutHider(this), EmptyLockAction())
        }
    }

    /**
     * Keeps whatever is in the text fields, which is empty for a freshly created fragment, and
     * takes the folder chosen in the view model, or 0.
     */
    private fun newNote() {
        currentNote = null
        noteFolderId = viewModel!!.idFolder.value ?: 0
        viewModel!!.pinNote.value = false
        viewModel!!.lockState.value = -1
        viewModel!!.listImage.value = imagePaths
        showTexts()
    }

    // Puts the editor's state into its views.
    private fun showTexts() {
        // Does nothing before the view exists. Filling the fields also pushes the same values into
        // the view model.
        val view = view ?: return
        val vm = viewModel!!
        view.findViewById<MyEditText>(R.id.edtTitle).setText(titleText)
        view.findViewById<MyEditText>(R.id.text_note_view).setText(contentText)
        view.findViewById<MyEditText>(R.id.text_note_view2).setText(contentText2)
        view.findViewById<MyEditText>(R.id.text_note_view3).setText(contentText3)
        vm.titleNote.value = titleText
        vm.contentNote.value = contentText
        vm.content2.value = contentText2
        vm.content3.value = contentText3
        vm.contentChecklistNote.value = checklistJson()
        sortChecklist()
        audioAdapter?.notifyDataSetChanged()
        setupImageList(imagePaths)
        refreshNote()
        applyNoteFont()
        applyStyle()
        // The folder title is looked up off the main thread, and only for notes inside a folder.
        if (noteFolderId != 0) lifecycleScope.launch(Dispatchers.IO) { LoadFolderTask(this@NoteFragment).load() }
    }

    private fun applyStyle() {
        applyTextStyles(noteStyle)
        applyTitleStyle(noteStyle)
        applyTextGravity(noteStyle)
    }

    // Unticked items go first when the setting asks for it.
    private fun sortChecklist() {
        // Sorting moves items inside the shared list, so notifying the adapter afterwards shows
        // the new order.
        if (config.moveUndoneChecklistItems) checklistItems.sortWith(ChecklistOrderComparator())
        checklistAdapter?.notifyDataSetChanged()
    }

    /**
     * The item is changed in place; the JSON is published and the edit flagged when the dialog
     * returns.
     */
    private fun renameChecklistItem(item: ChecklistItem) {
        RenameChecklistItemDialog(requireActivity(), item.title) {
            item.title = it.toString()
            checklistAdapter?.notifyDataSetChanged()
            viewModel!!.contentChecklistNote.value = checklistJson()
            viewModel!!.editNote.value = true
            isChecklistDirty = true
        }
    }

    /**
     * A new layout manager and adapter are made on every call. The adapter is given the imagePaths
     * field, the same list that onImageDelete shrinks.
     */
    fun setupImageList(paths: List<String>) {
        val list = view?.findViewById<RecyclerView>(R.id.rvImageNote) ?: return
        // imageGird 1 (large) shows one image a row; any other value (small) three.
        list.layoutManager = GridLayoutManager(requireContext(), if (config.imageGird == 1) 1 else 3)
        list.adapter = AlbumAdapter(requireActivity(), requireContext(), imagePaths, object : AlbumAdapter.AlbumListener {
            override fun onImageDelete(position: Int) {
                imagePaths.removeAt(position)
                viewModel!!.listImage.value = imagePaths
                isChanged = true
            }

            override fun onImageClick(position: Int) {
                viewModel!!.listImage.value = imagePaths
                // Publishes the image list and the texts through leaveFor before opening the
                // preview, with auto-save turned off.
                leaveFor(R.id.action_noteFragment_to_imagePreviewFragment, bundleOf("path" to paths[position]))
            }
        })
    }

    // Re-applies the text size chosen in the settings to the title and the three text fields.
    fun refreshNote() {
        // Without a context the sizes cannot be read, so nothing happens. Sizes are given in
        // pixels.
        val ctx = context ?: return
        listOf(R.id.text_note_view, R.id.text_note_view2, R.id.text_note_view3).forEach {
            (getCachedView(it) as MyEditText?)?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, AppConfig.getNoteTextSize(ctx))
        }
        (getCachedView(R.id.edtTitle) as MyEditText?)?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, AppConfig.getTitleTextSize(ctx))
        checklistAdapter?.notifyDataSetChanged()
    }

    fun reloadMainNote() {
        RefreshNoteAction(this).invoke()
    }

    // Drops the edits and shows the note as it is stored.
    fun restoreNote(id: Long) {
        ResetNoteAction(this, id).invoke()
    }

    // No ad ever loads here (stand-in SDK): a failed load hides the ad area.
    fun loadAds() {
        // The new AdView is added to layoutAds only once it has loaded.
        val adView = AdView(requireContext())
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                isAdLoaded = true
                (getCachedView(R.id.layoutAds) as ViewGroup?)?.addView(adView)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                getCachedView(R.id.layoutAds)?.beGone()
                getCachedView(R.id.tvAdvertisement)?.beGone()
            }
        }
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * An existing note is changed in place rather than copied. A new Note gets the current folder.
     */
    fun buildNote(): Note {
        val note = currentNote ?: Note().also { it.folderId = noteFolderId }
        note.title = titleText
        note.value = contentText
        note.value2 = contentText2
        note.value3 = contentText3
        note.checklist = if (checklistItems.isEmpty()) "" else checklistJson()
        // typeNote is 1 when the checklist has any items and 0 otherwise. Empty checklist and
        // audio lists are stored as "" rather than as JSON.
        note.typeNote = if (checklistItems.isEmpty()) 0 else 1
        note.images = ArrayList(imagePaths)
        note.audioJson = if (audioNotes.isEmpty()) "" else audioNotesJson()
        note.style = NoteStyleJson().toJson(noteStyle)
        note.isPinned = viewModel!!.pinNote.value == true
        note.lockState = if (viewModel!!.lockState.value == 1) 1 else 0
        // The timestamp is taken on every build, so even a pause with no changes produces a note
        // with a new time.
        note.timestamp = System.currentTimeMillis()
        return note
    }

    /**
     * Whitespace-only text counts as blank. The checklist, images and audio are checked from the
     * fragment's own lists, not from the note.
     */
    private fun isBlank(note: Note) = note.title.isBlank() && note.value.isBlank() && note.value2.isBlank() &&
            note.value3.isBlank() && checklistItems.isEmpty() && imagePaths.isEmpty() && audioNotes.isEmpty()

    // A new note is stored only when something was written in it.
    fun saveNote(note: Note, onSaved: (() -> Unit)?) {
        // The onSaved callback runs even when nothing is stored, so callers can go on either way.
        if (currentNote == null && isBlank(note)) {
            onSaved?.invoke()
            return
        }
        val helper = NotesHelper(requireActivity().applicationContext)
        // Once the id is known, the note becomes currentNote, so later saves update it instead of
        // inserting a new one.
        helper.insertOrUpdateNote(note) { newId ->
            note.id = newId
            currentNote = note
            openedId = newId
            isChanged = false
            // If noteSaved is already true when this runs, the editor is being left, and idNote is
            // not pointed at the stored note.
            if (!noteSaved) viewModel?.idNote?.value = newId
            onSaved?.invoke()
        }
    }

    fun closePanels() {
        showNoteMenu(false)
        showImageChooser(false)
        showSearch(false)
    }

    // Back closes an open panel first; else the note is saved and the editor left.
    fun goBack() {
        // With a panel open, back only closes it.
        if (panelOpen) {
            closePanels()
            return
        }
        if (!noteSaved) saveNote(buildNote(), null)
        // Set right after the save starts, so the onPause that comes with leaving writes neither
        // the note nor the cache a second time.
        noteSaved = true
        findNavController().popBackStack()
    }

    // The texts go to the view model before another screen takes over; the note is kept unsaved.
    private fun leaveFor(action: Int, args: Bundle?) {
        // Autosave off means the onPause caused by navigation neither stores the note nor writes
        // its cache.
        autoSave = false
        setPanelOpen(false)
        viewModel!!.titleNote.value = titleText
        viewModel!!.contentNote.value = contentText
        viewModel!!.content2.value = contentText2
        viewModel!!.content3.value = contentText3
        viewModel!!.contentChecklistNote.value = checklistJson()
        findNavController().navigate(action, args)
    }

    /**
     * Only afterTextChanged is used, and it passes the full text to the handler.
     */
    private class TextChangeWatcher(private val onChange: (String) -> Unit) : android.text.TextWatcher {
        override fun afterTextChanged(s: android.text.Editable?) {
            onChange(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
