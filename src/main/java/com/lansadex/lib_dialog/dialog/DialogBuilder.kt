package com.lansadex.lib_dialog.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lansadex.lib_dialog.R
import androidx.viewbinding.ViewBinding

/** Common settings of the app's dialogs, and the builders of each kind. */
class DialogBuilder(val context: Context) {

    private var marginHorizontal = 0
    private var cancelable = true

    /** The space in dp between the dialog and each side of the screen. */
    fun setMarginHorizontal(dp: Int) = apply { marginHorizontal = dp }

    /** Whether back and a tap outside close the dialog. */
    fun setIsCancelable(isCancelable: Boolean) = apply { cancelable = isCancelable }

    /** A dialog with a title, a message and an OK button. */
    fun createTipDialogBuilder() = TipDialogBuilder(this)

    /** A dialog that shows the layout of VB. */
    inline fun <reified VB : ViewBinding> createCustomDialogBuilder() = CustomDialogBuilder(this, VB::class.java)

    /**
     * Settings are read when the dialog is made, so later changes reach only dialogs made
     * afterwards.
     */
    fun createDialog(view: View): Dialog = Dialog(context).apply {
        setContentView(view)
        setCancelable(cancelable)
        // A transparent window background lets the layout's own background and corners show.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val metrics = context.resources.displayMetrics
        // Screen width less the margin on both sides: 1080px with 16dp at density 3 gives 1080 -
        // 96 = 984px.
        val width = metrics.widthPixels - (2 * marginHorizontal * metrics.density).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

class CustomDialogBuilder<VB : ViewBinding>(private val builder: DialogBuilder, private val bindingClass: Class<VB>) {

    private var binder: ((VB, Dialog) -> Unit)? = null

    /** Fills the views of the dialog before it shows. */
    fun onBind2(binder: (binding: VB, dialog: Dialog) -> Unit) = apply { this.binder = binder }

    fun show(): Dialog {
        // Calls the static inflate(LayoutInflater) of VB's binding class, which inflates without a
        // parent.
        @Suppress("UNCHECKED_CAST")
        val binding = bindingClass.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, LayoutInflater.from(builder.context)) as VB
        val dialog = builder.createDialog(binding.root)
        // binder runs before show(), with the dialog in hand, so it can wire buttons to dismiss
        // it.
        binder?.invoke(binding, dialog)
        dialog.show()
        return dialog
    }
}

class TipDialogBuilder(private val builder: DialogBuilder) {

    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var okTextColor: Int? = null
    private var okBackground: Drawable? = null
    private var okListener: (() -> Unit)? = null

    fun setTitleText(text: CharSequence) = apply { title = text }

    fun setMessageText(text: CharSequence) = apply { message = text }

    fun setOkButtonTextColor(color: Int) = apply { okTextColor = color }

    fun setOkButtonBackground(drawable: Drawable) = apply { okBackground = drawable }

    /** Runs when OK is tapped; the dialog then closes. */
    fun setOkButtonClickListener(listener: () -> Unit) = apply { okListener = listener }

    fun show(): Dialog {
        // Inflated with no parent, so the root's layout params are dropped; createDialog sets the
        // window's size.
        val view = LayoutInflater.from(builder.context).inflate(R.layout.dialog_tip, null)
        val dialog = builder.createDialog(view)
        // A title or message never set shows as empty text.
        view.findViewById<TextView>(R.id.tip_title).text = title
        view.findViewById<TextView>(R.id.tip_message).text = message
        view.findViewById<TextView>(R.id.tip_ok).run {
            okTextColor?.let { setTextColor(it) }
            okBackground?.let { background = it }
            // The listener runs first, then the dialog closes.
            setOnClickListener {
                okListener?.invoke()
                dialog.dismiss()
            }
        }
        dialog.show()
        return dialog
    }
}
