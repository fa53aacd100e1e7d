/*
 * Shows the remove-ads purchase screen and unlocks pro mode once a purchase succeeds.
 * onActivityCreated registers the IAP listener and a product observer, then wires the buy button
 * to startPurchase, which checks the network and asks MainActivity to query the product. Each
 * product list update copies prices into AppFlags labels and then into the price views. On a
 * successful subscription, pro flags are set, an event is logged and MainActivity is restarted.
 * Views are found through a cache that onDestroyView empties.
 */
package com.velmelix.inote.ui.setting

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.example.iaplibrary.model.IapModel
import com.google.android.gms.internal.stats.constants.StringConstants
import com.google.firebase.analytics.FirebaseAnalytics
import com.velmelix.inote.MainActivity
import com.velmelix.inote.noteios.noteiphone.R
import app.notes.AppFlags
import app.dialogs.config
import extensions.updateStatusBar
import app.dialogs.hasNetworkConnection
import app.dialogs.setPressScaleListener
import com.example.iaplibrary.IapListener
import com.example.iaplibrary.IapManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RemoveAdFragment : Fragment() {

    var analytics: FirebaseAnalytics? = null
    /**
     * Maps a view id to its found view; it is filled lazily by getCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private val iapListener = object : IapListener {
        override fun subscribeError(error: String) {
            if (error != "") {
            }
        }

        override fun subscribeSuccess(productModel: IapModel) {
            // The unlock steps all run on the main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                AppFlags.proMode = true
                this@RemoveAdFragment.config?.apply {
                    setOptionFlag(false)
                    setUnlockReward(true)
                }
                logEvent("new_iap_ok")
                // The restart is posted after the flags and config are set, so the new
                // MainActivity starts with pro mode already on.
                Handler(Looper.getMainLooper()).postDelayed(
                    { restartMainActivity() },
                    500
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_remove_ad, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here means a recreated layout gets its views looked up again
        // instead of using ones from the destroyed layout.
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        activity?.let { updateStatusBar(it) }
        // The purple background is applied again on every resume.
        if (AppFlags.isPurpleThemeOn()){
            getCachedView<LinearLayout>(R.id.rootIap)?.setBackgroundResource(R.drawable.background_home_tim)
        }
    }

    /** Xóa cache view khi thoát fragment */
    fun clearViewCache() {
        viewCache.clear()
    }

    /** Hàm lấy view an toàn, có cache */
    fun <T : View> getCachedView(viewId: Int): T? {
        // A cache hit returns the stored view. A miss searches the current view and caches only a
        // non-null result. Before the view exists or after it is destroyed, this returns null.
        return viewCache[viewId] as? T ?: this.view?.findViewById<T>(viewId)?.also { viewCache[viewId] = it }
    }

    fun startPurchase() {
        try {
            // A missing button makes the check null, which counts as no network. The cast requires
            // MainActivity as host, and any exception shows the retry toast.
            if (getCachedView<Button>(R.id.btn_buy)?.hasNetworkConnection() == true) {
                (activity as MainActivity).queryRemoveAdProduct()
            }else{
                Toast.makeText(context,"No internet", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(context,"Try agian", Toast.LENGTH_SHORT).show()
        }
    }

    fun registerIapObservers() {
        IapManager.apply {
            setIapListener(iapListener)
            // The observer is bound to viewLifecycleOwner, so this must run after the view exists.
            getProductsLiveData().observe(viewLifecycleOwner) { onIapListChanged(it) }
        }
    }
    private fun onIapListChanged(list: List<IapModel>?) {
        // Prices come from IapManager.getProducts(), not from list. For example, product
        // "removead" sets lowPriceLabel, and the RemoveAdNoSaleKey product sets highPriceLabel.
        IapManager.getProducts().forEach {
            if (it.productId == "removead")
                AppFlags.lowPriceLabel = it.priceInfo?.price.toString()
            if (it.productId == StringConstants.RemoveAdNoSaleKey)
                AppFlags.highPriceLabel = it.priceInfo?.price.toString()
        }
        // A null list still updates the labels above but leaves the price views unchanged.
        if (list != null) {
            CoroutineScope(Dispatchers.Main).launch {
                getCachedView<TextView>(R.id.price_piap)?.text = AppFlags.lowPriceLabel
                getCachedView<TextView>(R.id.price_piap_fake)?.text = AppFlags.highPriceLabel

            }
        }
    }

    private fun restartMainActivity() {
        try {
            // Starting a new MainActivity and finishing the current one reloads the app in its
            // unlocked state.
            startActivity(Intent(requireContext(), MainActivity::class.java))
            activity?.finish()
        } catch (e: Exception) {
        }
    }


    fun logEvent(eventName: String) {
        try {
            // The instance is fetched on each call. Nothing is logged while the fragment is
            // detached and activity is null.
            analytics = activity?.let { FirebaseAnalytics.getInstance(it) }
            analytics?.logEvent(eventName, Bundle.EMPTY)
        } catch (_: Exception) {}
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both steps need the inflated view, which exists by this callback.
        registerIapObservers()
        getCachedView<Button>(R.id.btn_buy)?.setPressScaleListener(1000L) { startPurchase() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
