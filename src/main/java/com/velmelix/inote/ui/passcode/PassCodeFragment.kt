/*
 * Shows a lock screen that gates the app behind a stored passcode. onViewCreated runs four setup
 * steps in order: a blurred background, the PassCodeView colors, the keypad and links, and a done
 * listener. The keypad buttons feed digits into PassCodeView. When entry is complete, the done
 * listener compares the entered code with config.passCode. A match swaps in the unlock icon and
 * navigates after a short delay; a mismatch calls showError. The forgot link takes one of three
 * routes, chosen by config flags and AppFlags.isRated(), and each route ends in the same
 * "forgot_pass" dialog.
 */
package com.velmelix.inote.ui.passcode

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.velmelix.inote.MainActivity
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.customview.PassCodeView
import app.dialogs.NoteDialogs
import com.simplemobiletools.commons.extensions.hideKeyboard as hideSoftKeyboard
import app.dialogs.config
import app.dialogs.setPressScaleListener
import jp.wasabeef.blurry.Blurry
import app.notes.AppFlags
import views.ViewIds

class PassCodeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pass_code, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each time the fragment pauses, the soft keyboard is hidden so it does not stay on screen
     * over whatever follows.
     */
    override fun onPause() {
        super.onPause()
        activity?.hideSoftKeyboard()
    }

    /**
     * The setup helpers run here, after inflation, because each one calls requireView(). Passing
     * this to addCallback ties the back handler to the fragment's lifecycle, so back closes the
     * activity only while this screen is active.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBackground()
        setupColors()
        setupButtons()
        setupDoneListener()
        requireActivity().onBackPressedDispatcher.addCallback(this) { requireActivity().finish() }
    }

    private fun setupDoneListener() {
        val passCodeView = requireView().findViewById<PassCodeView>(ViewIds.passCodeView)
        passCodeView.setOnDoneListener(object : PassCodeView.OnDoneListener {
            // The match is plain string equality. For example, "1234" entered against a stored
            // "1234" unlocks, and any other string shows the error.
            override fun onDone(passCode: String) {
                val prefs = this@PassCodeFragment.config!!
                if (prefs.passCode == passCode) {
                    Glide.with(this@PassCodeFragment).load(R.drawable.ic_unlock).into(requireView().findViewById<ImageView>(ViewIds.ivLock))
                    // Only navigate while this screen is still the current destination
                    if (this@PassCodeFragment.findNavController().currentDestination!!.id == R.id.passCodeFragment) Handler(Looper.getMainLooper()).postDelayed({
                        // Up to 200 ms can pass before this runs, and the fragment may be detached
                        // by then. findNavController() and config would fail on a detached
                        // fragment, so the runnable stops early in that case.
                        if (!this@PassCodeFragment.isAdded) return@postDelayed
                        // config is read again here rather than reusing prefs, so the idFolder
                        // value used is the one current when the delay ends.
                        val currentPrefs = this@PassCodeFragment.config!!
                        // An idFolder of 0 leads to homeFragment. Any other value, for example 3,
                        // leads to exitFragment.
                        if (currentPrefs.idFolder == 0) {
                            this@PassCodeFragment.findNavController().navigate(R.id.action_passCodeFragment_to_homeFragment)
                        } else {
                            this@PassCodeFragment.findNavController().navigate(R.id.action_passCodeFragment_to_exitFragment)
                        }
                    }, 200)
                } else {
                    requireView().findViewById<PassCodeView>(ViewIds.passCodeView).showError()
                }
            }
        })
    }

    /**
     * Each click looks up the PassCodeView again at click time, so the listeners hold no reference
     * to the view.
     */
    private fun setupButtons() {
        requireView().findViewById<Button>(ViewIds.btn1).setOnClickListener { requireView().findViewById<PassCodeView>(ViewIds.passCodeView).addDigit(1) }
        requireView().findViewById<Button>(ViewIds.btn2).setOnClickListener { requireView().findViewById<PassCodeView>(ViewIds.passCodeView).addDigit(2) }
        requireView().findViewById<Button>(ViewIds.btn3).setOnClickListener { requireView().findViewById<PassCodeView>(ViewIds.passCodeView).addDigit(3) }
        requireView().findViewById<Button>(ViewIds.btn4).setOnClickListener { requireView().findViewById<PassCodeView>(ViewIds.passCodeView).addDigit(4) }
        requireView().findViewById<Button>(ViewIds.btn5).setOnClickListener { requireView().findViewById<PassCodeView>(ViewIds.passCodeView).addDigit(5) }
        requireView().findViewById<Button>(ViewIds.btn6).setOnClickListener { requireView().findViewById<PassCodeView>(ViewIds.passCodeView).addDigit(6) }
        requireView().findViewById<Button>(ViewIds.btn7).setOnClickListener { requireView().findViewById<PassCodeView>(ViewIds.passCodeView).addDigit(7) }
        requireView().findViewById<Button>(ViewIds.btn8).setOnClickListener { requireView().findViewById<PassCodeView>(ViewIds.passCodeView).addDigit(8) }
        requireView().findViewById<Button>(ViewIds.btn9).setOnClickListener { requireView().findViewById<PassCodeView>(ViewIds.passCodeView).addDigit(9) }
        requireView().findViewById<Button>(ViewIds.btn0).setOnClickListener { requireView().findViewById<PassCodeView>(ViewIds.passCodeView).addDigit(0) }
        requireView().findViewById<TextView>(ViewIds.tvForgot).setPressScaleListener(500) {
            // There are three branches. When both loadAd and pu are true, a loading dialog is
            // shown and resetAndShowForgot runs 400 ms later. Otherwise, a rated app calls
            // showLoadingIfNeeded(false) and runs showForgotDialogAfterLock after 500 ms. In every
            // other case, the dialog opens at once.
            if (config!!.loadAd && config!!.pu) { (activity as MainActivity).showLoadingDialog(true); Handler().postDelayed({ resetAndShowForgot(this@PassCodeFragment) }, 400) }
            else if (AppFlags.isRated()) {
                (activity as MainActivity).showLoadingIfNeeded(false); Handler(Looper.getMainLooper()).postDelayed({ showForgotDialogAfterLock(this@PassCodeFragment) }, 500)
            } else {
                // Both callbacks passed here are empty, so this fragment takes no action on what
                // the dialog returns.
                NoteDialogs.showCreatePassDialog(requireContext(), requireActivity(), "forgot_pass", { passCode: String, rePasscode: String, question: String ->}, {})
            }
        }
        // Cancel deletes the last digit, or closes the app when nothing was entered
        requireView().findViewById<TextView>(ViewIds.tvCancel).setPressScaleListener(500) { if (requireView().findViewById<PassCodeView>(ViewIds.passCodeView).mPassCode.toString().length > 0) requireView().findViewById<PassCodeView>(ViewIds.passCodeView).removeLastDigit() else requireActivity().finish() }
    }

    /**
     * The PassCodeView receives white once and coloractive twice, resolved through ContextCompat
     * for the current theme context.
     */
    private fun setupColors() {
        requireView().findViewById<PassCodeView>(ViewIds.passCodeView).setColors(ContextCompat.getColor(requireContext(), R.color.white), ContextCompat.getColor(requireContext(), R.color.coloractive), ContextCompat.getColor(requireContext(), R.color.coloractive))
    }

    /**
     * The drawable is decoded as a Bitmap and then blurred with radius 4 into ivBackground. The
     * request is made with the context rather than the fragment, so it is not bound to the
     * fragment's view lifecycle.
     */
    private fun loadBackground() {
        Glide.with(requireContext()).asBitmap().load(R.drawable.ic_default2).diskCacheStrategy(DiskCacheStrategy.ALL).into(object : CustomTarget<Bitmap>() {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // onResourceReady can fire after the view is destroyed, and requireView() then
                // throws. The catch absorbs that, and any failure inside Blurry, so the lock
                // screen still works without a background.
                try {
                    Blurry.with(context).radius(4).from(resource).into(requireView().findViewById<ImageView>(ViewIds.ivBackground))
                } catch (e: Exception) {
                }
            }

            // CustomTarget requires this override. The target keeps no reference to the bitmap, so
            // there is nothing to release here.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * These helpers take the fragment as a parameter and are called from delayed runnables. Each
     * one checks isAdded first, because the fragment may have left its activity while the delay
     * ran.
     */
    companion object {
        /**
         * This path shows the interstitial through MainActivity first, then posts the forgot
         * dialog 110 ms later.
         */
        private fun resetAndShowForgot(passCodeScreen: PassCodeFragment) {
            if (!passCodeScreen.isAdded) return
            (passCodeScreen.activity as MainActivity).showInterstitialAd()
            Handler().postDelayed({ showForgotDialog(passCodeScreen) }, 110)
        }

        /**
         * The isAdded check runs again because another 110 ms has passed since resetAndShowForgot.
         */
        private fun showForgotDialog(passCodeScreen: PassCodeFragment) {
            if (!passCodeScreen.isAdded) return
            NoteDialogs.showCreatePassDialog(passCodeScreen.requireContext(), passCodeScreen.requireActivity(), "forgot_pass", { passCode: String, rePasscode: String, question: String ->}, {})
        }

        /**
         * The dialog is handed to showInterstitialIfReady as a block instead of being shown
         * directly, so it opens only when MainActivity invokes that block.
         */
        private fun showForgotDialogAfterLock(passCodeScreen: PassCodeFragment) {
            if (!passCodeScreen.isAdded) return
            (passCodeScreen.activity as MainActivity).showInterstitialIfReady { NoteDialogs.showCreatePassDialog(passCodeScreen.requireContext(), passCodeScreen.requireActivity(), "forgot_pass", { passCode: String, rePasscode: String, question: String -> }, {}) }
        }
    }
}
