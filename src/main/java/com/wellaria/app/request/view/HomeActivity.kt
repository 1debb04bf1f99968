package com.wellaria.app.request.view

import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity

/**
 * The signed-in driver's home: a container for the tabs (they come with their own issues), a
 * floating button that opens a backdrop, and the sheets that ask for documents or training.
 */
class HomeActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_home, R.string.app_name)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) = Unit

    override fun getScreenName(): String = "HOME"

    fun onFabClick() = setBackdropVisible(!view(R.id.backdrop).isVisible)

    fun onBackdropClick() = setBackdropVisible(false)

    fun onUpdateDocSheetClick() = toggle(R.id.btnUpdateDocSheetAction)

    fun onUpdateEnrollSheetClick() = toggle(R.id.btnEnrollTrainingSheetAction)

    fun onUpdateDocBtnClick() = view(R.id.vgUpdateDocSheet).setVisibility(View.GONE)

    fun onEnrollTrainingBtnClick() = view(R.id.vgEnrollTrainingSheet).setVisibility(View.GONE)

    private fun view(id: Int): View = ActivityCompat.requireViewById(this, id)

    private fun setBackdropVisible(visible: Boolean) {
        view(R.id.backdrop).isVisible = visible
    }

    private fun toggle(id: Int) {
        view(id).apply { isVisible = !isVisible }
    }
}
