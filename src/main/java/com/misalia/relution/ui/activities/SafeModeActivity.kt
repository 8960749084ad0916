/*
 * Shows a safe-mode notice with a recoloured status bar and two buttons: one opens the self-update
 * screen and the other opens the support imprint screen. The message is one string resource
 * formatted with another string resource as its argument. binding is only assigned in onCreate, so
 * it must not be read before that.
 */
package com.misalia.relution.ui.activities

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.kiosk2.BaseActivity
import base.inflateBinding
import base.openActivity
import databinding.ActivitySafeModeBinding
import app.res.ColorRes
import app.res.ResourceIds

class SafeModeActivity: BaseActivity() {

    lateinit var binding: ActivitySafeModeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(ActivitySafeModeBinding::inflate)
        val color = ContextCompat.getColor(this, ColorRes.status_bar)
        window.statusBarColor = color
        val message = getString(ResourceIds.safe_mode_message, getString(ResourceIds.safe_mode_message_arg))
        binding.messageText.text = message
        binding.negativeButton.setOnClickListener {
            openActivity(SelfUpdateActivity::class)
        }
        binding.positiveButton.setOnClickListener {
            openActivity(SupportImprintActivity::class)
        }
    }
}
