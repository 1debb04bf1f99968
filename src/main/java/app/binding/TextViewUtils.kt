package app.binding

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Binding helpers of the generated bindings. */
object TextViewUtils {
    /** Loads [url] into [view] (nothing for a null url), with optional placeholder and error images. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable?, error: Drawable?) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view)
    }
}
