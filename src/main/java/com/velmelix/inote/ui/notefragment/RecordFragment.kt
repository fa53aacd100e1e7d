/*
 * The record button toggles on whether recorder is null: the first tap creates and starts a
 * MediaRecorder writing a new .m4a file, and the second tap stops and releases it. Stopping turns
 * the elapsed time into mm:ss and reads the audio list from the activity-scoped NoteViewModel. It
 * appends the new clip with its path, length and time, writes the list back as JSON and pops the
 * back stack. recordPath and startTime carry the state from start to stop.
 */
package com.velmelix.inote.ui.notefragment

import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmelix.inote.models.AudioNote
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.viewmodel.NoteViewModel
import java.io.File

/**
 * Records one voice clip into the app's files; stopping adds it to the open note's audio list
 * (the view model's audio JSON) and goes back to the note.
 */
class RecordFragment : Fragment() {
    private var recorder: MediaRecorder? = null
    private var recordPath = ""
    private var startTime = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvRecord).setOnClickListener {
            if (recorder == null) startRecording() else stopRecording()
        }
    }

    private fun startRecording() {
        // getExternalFilesDir returns null when external storage is not available, and then the
        // clip goes to the internal files directory.
        val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: requireContext().filesDir
        // The millisecond timestamp gives each recording its own file name.
        recordPath = File(dir, "record_" + System.currentTimeMillis() + ".m4a").absolutePath
        recorder = MediaRecorder().apply {
            // MediaRecorder needs this order: audio source, output format, encoder, output file,
            // then prepare before start. Any other order throws IllegalStateException.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(recordPath)
            prepare()
            start()
        }
        startTime = System.currentTimeMillis()
        requireView().findViewById<TextView>(R.id.tvRecord).setText(R.string.stop_recording)
    }

    private fun stopRecording() {
        recorder?.stop()
        recorder?.release()
        recorder = null
        // Counts whole seconds, cut down: 125,900 ms becomes 125 s and shows as "02:05". Minutes
        // are not folded into hours, so 3,725 s shows as "62:05".
        val seconds = (System.currentTimeMillis() - startTime) / 1000
        val textTime = String.format("%02d:%02d", seconds / 60, seconds % 60)
        requireView().findViewById<TextView>(R.id.tvRecordTime).text = textTime
        // Scoped to the activity, so this is the same instance that the activity's other fragments
        // get.
        val viewModel = ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
        val json = viewModel.audioLiveData.value
        val audios = ArrayList<AudioNote>()
        // A null or empty value starts a new list; otherwise the stored JSON is parsed, with the
        // TypeToken giving Gson the AudioNote element type.
        if (!json.isNullOrEmpty()) audios.addAll(Gson().fromJson<List<AudioNote>>(json, object : TypeToken<List<AudioNote>>() {}.type))
        audios.add(AudioNote(recordPath, textTime, System.currentTimeMillis()))
        // The whole list is written back, replacing the previous JSON.
        viewModel.audioLiveData.value = Gson().toJson(audios)
        findNavController().popBackStack()
    }

    override fun onDestroyView() {
        // Leaving while recording drops the unfinished clip.
        recorder?.release()
        recorder = null
        super.onDestroyView()
    }
}
