/*
 * Shows one custom-styled toast at a time from a shared layout, cancelling any toast still on
 * screen before showing a new one.
 */
package app.util

import app.ui.ViewInflater
import app.util.R as Resources
import android.content.Context
import android.widget.TextView
import android.widget.Toast

/**
 * Useful Methods tool you can display toast with text or resources with this util tool.
 */
object ToastUtils {
    private val queue = ArrayList<Pair<String, Int>>()
    /**
     * Holds the last toast shown so that cancel and the next showText can hide it.
     */
    private var toast: Toast? = null

    fun showResource(ctx: Context, res: Int) {
        showText(ctx, ctx.getString(res))
    }

    fun showText(ctx: Context, text: String, duration: Int = Toast.LENGTH_LONG) {
        cancel()
        val textView = ViewInflater.inflate(ctx, Resources.layout.layout_toast) as TextView
        textView.text = text
        toast = Toast(ctx)
        toast!!.view = textView
        toast!!.duration = duration
        toast!!.show()
    }

    fun cancel() {
        if (toast != null) toast!!.cancel()
    }
}
