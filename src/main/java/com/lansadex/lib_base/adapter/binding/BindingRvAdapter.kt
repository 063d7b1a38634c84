/*
 * Binds items to rows through a view binding that it inflates by reflection, taking the binding
 * class from the subclass's type arguments. setNewData and addData replace or grow data and redraw
 * the whole list. When data is empty and an empty layout is set, a single row of view type 1 holds
 * that layout and goes to emptyBinder. On an item row, a click runs setExtraOnClickEvent and then
 * both click listeners.
 */
package com.lansadex.lib_base.adapter.binding

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A list of items, each row bound through VB (inflated from the binding class that the subclass
 * names). With no items it shows the empty layout, when one is set.
 */
@SuppressLint("NotifyDataSetChanged")
abstract class BindingRvAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<BindingRvAdapter.Holder>() {

    /**
     * binding is null only for the empty row, which is how onBindViewHolder tells the two kinds
     * apart.
     */
    class Holder(val binding: ViewBinding?, view: View) : RecyclerView.ViewHolder(view)

    var data: MutableList<T> = mutableListOf()

    @LayoutRes
    private var emptyLayout: Int? = null
    private var emptyBinder: ((View) -> Unit)? = null
    private var clickListener: ((T) -> Unit)? = null
    private var clickListener2: ((T, Int) -> Unit)? = null

    abstract fun onBind(binding: VB, item: T, position: Int)

    /** Runs on a row click before the click listeners. */
    open fun setExtraOnClickEvent(item: T, position: Int) {}

    fun setNewData(list: List<T>) {
        data = list.toMutableList()
        notifyDataSetChanged()
    }

    fun addData(item: T) {
        data.add(item)
        notifyDataSetChanged()
    }

    fun setEmptyView(@LayoutRes layout: Int) {
        emptyLayout = layout
        notifyDataSetChanged()
    }

    /** Called with the empty view each time it is shown. */
    fun bindEmpty(binder: (View) -> Unit) {
        emptyBinder = binder
    }

    fun setOnClickListener(listener: (T) -> Unit) {
        clickListener = listener
    }

    fun setOnClickListener2(listener: (T, Int) -> Unit) {
        clickListener2 = listener
    }

    private val showsEmpty get() = data.isEmpty() && emptyLayout != null

    /**
     * Shows one row while data is empty and an empty layout is set; for example, 0 items gives a
     * count of 1 and 3 items gives 3.
     */
    override fun getItemCount() = if (showsEmpty) 1 else data.size

    override fun getItemViewType(position: Int) = if (showsEmpty) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        // emptyLayout is non-null here, since view type 1 is only returned while showsEmpty holds.
        if (viewType == 1) return Holder(null, inflater.inflate(emptyLayout!!, parent, false))
        // Calls the binding class's static inflate(LayoutInflater, ViewGroup, boolean) with
        // attachToParent false, because the RecyclerView adds the row itself.
        val binding = bindingClass().getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, parent, false) as ViewBinding
        return Holder(binding, binding.root)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val binding = holder.binding
        if (binding == null) {
            emptyBinder?.invoke(holder.itemView)
            return
        }
        val item = data[position]
        onBind(binding as VB, item, position)
        holder.itemView.setOnClickListener {
            setExtraOnClickEvent(item, position)
            clickListener?.invoke(item)
            clickListener2?.invoke(item, position)
        }
    }

    /** VB as the subclass gives it: the second type argument of BindingRvAdapter. */
    private fun bindingClass(): Class<*> {
        var cls: Class<*> = javaClass
        // Climbs to the class that extends BindingRvAdapter directly, since only its generic
        // superclass carries the concrete type arguments.
        while (cls.superclass != BindingRvAdapter::class.java) cls = cls.superclass
        return (cls.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<*>
    }
}
