package com.lansadex.lib_base.app

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

/**
 * How a screen draws its system bars: the navigation bar's colour ("#RRGGBB"), a transparent status
 * bar with the content behind it, or the content behind both bars.
 */
data class BarState(
    val navigationBarColor: String? = null,
    val isTransparent: Boolean = false,
    val isNeedFullScreen: Boolean = false,
)

abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding>(
    private val inflate: (LayoutInflater) -> VB,
    private val vmClass: Class<VM>? = null,
) : AppCompatActivity(), BaseView {

    lateinit var binding: VB
        private set

    /** The screen's own view model, when its class is given. */
    val viewModel: VM? by lazy { vmClass?.let { ViewModelProvider(this)[it] } }

    /**
     * Starts with no colour and both flags off; the window is left untouched until changeBarState
     * is called.
     */
    private var barState = BarState()

    override val screenScope get() = lifecycleScope

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is set before setContentView and initView, so initView can use it.
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    /** Changes the bar state from the current one, as `{ copy(..) }` or `{ it.copy(..) }`. */
    fun changeBarState(change: BarState.(BarState) -> BarState) = changeBarState(barState.change(barState))

    fun changeBarState(state: BarState) {
        barState = state
        // Color.parseColor throws IllegalArgumentException on text it cannot parse.
        state.navigationBarColor?.let { window.navigationBarColor = Color.parseColor(it) }
        val behindBars = state.isTransparent || state.isNeedFullScreen
        // Content fits inside the system bars unless it is meant to go behind one.
        WindowCompat.setDecorFitsSystemWindows(window, !behindBars)
        if (behindBars) window.statusBarColor = Color.TRANSPARENT
        // Runs after the colour set above, so full screen leaves the navigation bar transparent
        // whatever colour was given.
        if (state.isNeedFullScreen) window.navigationBarColor = Color.TRANSPARENT
    }
}
