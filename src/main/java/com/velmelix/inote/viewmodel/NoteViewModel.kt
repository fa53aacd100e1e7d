/*
 * Keeps the state of one open note as separate LiveData fields that screens sharing this ViewModel
 * can observe and set. The init block posts defaults for the first ten fields.
 */
package com.velmelix.inote.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NoteViewModel() : ViewModel() {

    val idNote = MutableLiveData<Long>()
    val listImage = MutableLiveData<List<String>>()
    val titleNote = MutableLiveData<String>()
    val contentNote = MutableLiveData<String>()
    val contentChecklistNote = MutableLiveData<String>()
    val timeEditNote = MutableLiveData<Long>()
    val typeNote = MutableLiveData<Int>()
    val pinNote = MutableLiveData<Boolean>()
    val editNote = MutableLiveData<Boolean>()
    val idFolder = MutableLiveData<Int>()
    // The open note's second and third texts, lock state (1 locked, -1 not), style JSON, audio
    // clips JSON, and a flag raised when another screen changed listImage.
    val content2 = MutableLiveData<String>()
    val content3 = MutableLiveData<String>()
    val lockState = MutableLiveData<Int>()
    val style = MutableLiveData<String>()
    val audioLiveData = MutableLiveData<String>()
    val imagesChanged = MutableLiveData<Boolean>()

    /**
     * postValue hands each default to the main thread later, so reading value right after
     * construction still returns null; content2 through imagesChanged get no default and stay null
     * until set.
     */
    init {
        idNote.postValue(-1)
        listImage.postValue(ArrayList())
        titleNote.postValue("")
        contentNote.postValue("")
        contentChecklistNote.postValue("")
        // Holds the creation time until another value is set.
        timeEditNote.postValue(System.currentTimeMillis())
        typeNote.postValue(0)
        pinNote.postValue(false)
        editNote.postValue(false)
        idFolder.postValue(0)
    }

}
