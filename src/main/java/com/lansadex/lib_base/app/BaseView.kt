package com.lansadex.lib_base.app

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import adservice.AdService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What BaseActivity and BaseFragment share: coroutines tied to the screen, insets and the ad slot.
 */
interface BaseView {
    /** Cancelled when the screen (a fragment's view) is destroyed. */
    val screenScope: CoroutineScope

    /**
     * Runs on the scope's own dispatcher, the main thread for lifecycleScope.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = screenScope.launch(block = block)

    fun launchIO(block: suspend CoroutineScope.() -> Unit): Job =
        screenScope.launch(Dispatchers.IO, block = block)

    suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

    suspend fun <T> withIO(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    fun initInformationFlowAd(container: FrameLayout) = AdService.loadInformationFlowAd(container)

    /** Keeps the view below the status bar when the screen draws behind it. */
    fun setTopView(view: View) = padBy(view, WindowInsetsCompat.Type.statusBars(), top = true)

    /** Keeps the view above the navigation bar when the screen draws behind it. */
    fun setBottomViewPadding(view: View) = padBy(view, WindowInsetsCompat.Type.navigationBars(), top = false)

    private fun padBy(view: View, type: Int, top: Boolean) {
        // The padding from before any inset, read once, so every pass adds the bar to the same
        // base: 8px plus a 24px bar gives 32px each time, never 56.
        val start = if (top) view.paddingTop else view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bar = insets.getInsets(type)
            if (top) v.updatePadding(top = start + bar.top) else v.updatePadding(bottom = start + bar.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
}
