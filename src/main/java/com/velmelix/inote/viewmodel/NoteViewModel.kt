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

    init {
        // postValue delivers these defaults later on the main thread, so reading value right after
        // construction can still give null.
        idNote.postValue(-1)
        listImage.postValue(ArrayList())
        titleNote.postValue("")
        contentNote.postValue("")
        contentChecklistNote.postValue("")
        // Edit time defaults to when this view model is created.
        timeEditNote.postValue(System.currentTimeMillis())
        typeNote.postValue(0)
        pinNote.postValue(false)
        editNote.postValue(false)
        idFolder.postValue(0)
    }

}
