/*
 * Shows a confirmation screen whose two buttons return either an OK or a canceled result to the
 * caller and close it. onCreate inflates the layout through data binding, fills the binding from a
 * Parcelable intent extra, and then calls onInit. initInstance hides the toolbar.
 */
package com.wellaria.app.result

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import butterknife.OnClick
import com.wellaria.app.R
import com.wellaria.app.binding.ActivityResultBinding
import com.wellaria.arch.activity.AbstractUserActivity
import com.wellaria.arch.binding.Bindable

class ResultActivity : AbstractUserActivity(), Bindable<ActivityResultBinding> {

  companion object {
  }

  override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
    super.initInstance(extras, savedInstanceState)
    hideToolbar()
  }

  private fun hideToolbar() {
    // The safe call leaves nothing to do when there is no toolbar.
    toolbar?.visibility = View.GONE
  }

  @OnClick(R.id.btnCancel)
  fun onCancel() {
    // The result is set before finish so that the caller receives it.
    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  @OnClick(R.id.btnConfirm)
  fun onConfirm() {
    setResult(Activity.RESULT_OK)
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val binding = DataBindingUtil.setContentView<ActivityResultBinding>(this, R.layout.activity_result)
    // The binding must receive its data before onInit runs.
    onBind(binding)
    onInit(savedInstanceState, null)
  }

  override fun onBind(binding: ActivityResultBinding) {
    // If the extras or the key are absent, builder becomes null.
    binding.builder = intent.extras?.getParcelable("key_builder")
  }
}
