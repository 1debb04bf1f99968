package app.binding

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Binding helpers of the generated bindings. */
object TextViewUtils {

    /** Loads [url] into [view] with Glide, showing [placeholder] meanwhile and [error] on failure. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable?, error: Drawable?) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view)
    }

    /** Shows the drawable [resId] in [view] (0: none). */
    @JvmStatic
    fun bindImageResource(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }
}
