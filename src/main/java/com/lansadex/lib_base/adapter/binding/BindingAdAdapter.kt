package com.lansadex.lib_base.adapter.binding

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Keeps the binding as a plain ViewBinding; callers choose the concrete type through binding().
 */
class BaseBindingHolder(val viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    /** Runs block on the row's binding, as the VB that the adapter made. */
    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> binding(block: VB.() -> Unit) = (viewBinding as VB).block()
}

/**
 * A list whose rows are typed Any, so that the ad service (adId, shown in activity) can put its ads
 * among the items; its stand-in has none, so the rows are the items.
 */
@SuppressLint("NotifyDataSetChanged")
abstract class BindingAdAdapter<T : Any, VB : ViewBinding>(
    protected val activity: FragmentActivity,
    protected val adId: String,
) : RecyclerView.Adapter<BaseBindingHolder>() {

    var data: MutableList<Any> = mutableListOf()
    private var clickListener: ((T) -> Unit)? = null

    abstract fun onBind(holder: BaseBindingHolder, item: Any)

    abstract fun getItemBinding(parent: ViewGroup): VB

    fun setNewData(list: List<T>) {
        // Copies list, so later changes to the caller's list do not reach the rows.
        data = list.toMutableList()
        notifyDataSetChanged()
    }

    fun setOnClickListener(listener: (T) -> Unit) {
        clickListener = listener
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseBindingHolder(getItemBinding(parent))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseBindingHolder, position: Int) {
        val item = data[position]
        onBind(holder, item)
        // item is captured at bind time, and the cast to T is unchecked, so the listener receives
        // the row as last bound.
        holder.itemView.setOnClickListener { clickListener?.invoke(item as T) }
    }
}
