package com.wellaria.app.history.order.pod.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.github.gcacace.signaturepad.views.SignaturePad
import com.wellaria.app.R
import com.wellaria.arch.activity.AbstractActivity

/**
 * Proof of arrival at the pickup: the sender (key_recipient_name, at key_recipient_address) signs
 * on the pad; confirming a signature returns RESULT_OK with the extras it was opened with.
 */
class CollectSignatureActivity : AbstractActivity() {

    @JvmField var tvRecipientName: TextView? = null
    @JvmField var tvRecipientAddress: TextView? = null
    @JvmField var signatureHint: View? = null
    @JvmField var signaturePad: SignaturePad? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState, R.layout.activity_collect_signature, R.string.collect_signature_title)
    }

    override fun initInstance(extras: Bundle?, savedInstanceState: Bundle?) {
        tvRecipientName?.text = extras?.getString("key_recipient_name")
        tvRecipientAddress?.text = extras?.getString("key_recipient_address")
    }

    /** Another person signs for the sender: the pad is cleared for them. */
    fun onEditRecipientClick() {
        signaturePad?.clear()
    }

    fun onConfirmClick() {
        if (signaturePad?.isEmpty != false) {
            signatureHint?.visibility = View.VISIBLE
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtras(intent.extras ?: Bundle()))
        finish()
    }
}
