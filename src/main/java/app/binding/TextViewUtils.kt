package app.binding

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Binding helpers of the generated bindings. */
object TextViewUtils {
    /** Loads [url] into [view] (nothing for a null url), with optional placeholder and error images. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable?, error: Drawable?) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view)
    }

    /** Gives [view] [text] as what it says (an image's description). */
    @JvmStatic
    fun bindText(view: View, text: String?) {
        view.contentDescription = text
    }

    /** Shows the drawable [resId] in [view] (0: none). */
    @JvmStatic
    fun bindImageResource(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }
}
