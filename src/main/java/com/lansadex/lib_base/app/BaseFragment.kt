/*
 * Base for fragments whose view comes from a view binding. onCreateView inflates the binding
 * unattached, and onViewCreated then calls initView, so subclasses can use binding there. It also
 * offers a loading dialog.
 */
package com.lansadex.lib_base.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.kongzue.dialogx.dialogs.WaitDialog

abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : Fragment(), BaseView {

    lateinit var binding: VB
        private set

    /**
     * Tied to the view's lifecycle, so launched work stops when the view is destroyed rather than
     * the fragment, and it can only be read while a view exists.
     */
    override val screenScope get() = viewLifecycleOwner.lifecycleScope

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /** Shows the loading dialog until [stopLoading]. */
    fun showLoading() {
        WaitDialog.show("加载中...")
    }

    fun stopLoading() {
        WaitDialog.dismiss()
    }
}
