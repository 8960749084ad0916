/*
 * Shows a title and a message from the launching intent in one of two layouts, with one button
 * that leaves the app. A single int flags extra drives both choices: bit 1 picks the alternate
 * layout, and bit 2 makes the exit start the home screen first. If the title or message extra is
 * missing, a default string resource is used instead. The button and the back gesture both run
 * goHome, which ends the whole process rather than only this activity.
 */
package com.misalia.relution.ui.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.kiosk2.BaseActivity
import logging.Logger2 as Logger
import app.res.ColorRes
import app.res.IdRes
import app.res.LayoutRes
import app.res.ResourceIds

/**
 * Displays an error message or some other short message.
 */
internal class MessageActivity : BaseActivity() {
    /**
     * This override is empty and does not call super, so whatever the base class does in
     * runActivityChecks does not run here.
     */
    override fun runActivityChecks() {
        // - nop
    }

    private val isAlternateLayout: Boolean
        get() {
            // When the extra is missing, flags default to 0, so both bits read false and the
            // default layout is used without going home. A value of 3, for example, sets both
            // bits.
            val flags = intent.getIntExtra("com.misalia.relution.constants.EXTRA_FLAGS", 0)
            return (flags and 1) != 0
        }

    private val shouldGoHome: Boolean
        get() {
            val flags = intent.getIntExtra("com.misalia.relution.constants.EXTRA_FLAGS", 0)
            return (flags and 2) != 0
        }

    private fun goHome() {
        // With bit 2 set, the home intent is started as a new task before the process is killed.
        if (shouldGoHome) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }
        // This kills the app's whole process, so any other activities or in-memory state in it go
        // as well.
        android.os.Process.killProcess(android.os.Process.myPid())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        // Load the layout we are going to use
        val layout =
            if (isAlternateLayout) LayoutRes.message_alternate else LayoutRes.message_default
        setContentView(layout)
        // Find the views we need to populate
        val titleText = findViewById<TextView>(IdRes.message_title)!!
        val messageText = findViewById<TextView>(IdRes.message_text)!!
        val homeButton = findViewById<View>(IdRes.message_button)!!
        // Wire up the button
        homeButton.setOnClickListener { goHome() }
        // Fill in the UI for a message
        val title = intent.getStringExtra("com.misalia.relution.constants.EXTRA_TITLE")
            ?: getString(ResourceIds.message_default_title)
        val message = intent.getStringExtra("com.misalia.relution.constants.EXTRA_MESSAGE")
            ?: getString(ResourceIds.message_default_text)
        Logger.log("Showing message %s, %s", title, message)
        setTitle(title)
        titleText.text = title
        messageText.text = message

        // Only the default layout gets its button tinted.
        if (layout == LayoutRes.message_default) {
            ViewCompat.setBackgroundTintList(
                homeButton,
                ContextCompat.getColorStateList(this, ColorRes.message_button_tint)
            )
        }
        // Back is routed to goHome, so leaving by back also ends the process instead of just
        // popping this activity.
        onBackPressedDispatcher.addCallback(this) {
            goHome()
        }
    }

    companion object {}
}
