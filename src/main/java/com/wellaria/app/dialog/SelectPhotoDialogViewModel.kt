package com.wellaria.app.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/** Shared by a screen and its SelectPhotoDialog: which field a photo is for, and the photo picked for it. */
class SelectPhotoDialogViewModel : ViewModel() {

    private var imageKey: String? = null
    private val photoSel = MutableLiveData<Pair<String, String>?>()

    fun selectImage(imageKey: String) {
        this.imageKey = imageKey
    }

    /** The field's key and the picked photo (a path or content URI). */
    fun getPhotoSel(): LiveData<Pair<String, String>?> = photoSel

    fun onPhotoSelected(photo: String) {
        imageKey?.let { photoSel.value = it to photo }
    }
}

class SelectPhotoDialogViewModelFactory @Inject constructor() : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SelectPhotoDialogViewModel() as T
}
