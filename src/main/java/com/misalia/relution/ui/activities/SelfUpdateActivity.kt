/*
 * Checks for an app update through AppUpdateViewModel and offers it, keeping an action button, a
 * progress indicator and a footer text in step with what the view model reports. Each resume, and
 * each swipe or tap on the indicator, calls checkForUpdate. That call disables the button, shows a
 * checking status and asks the view model to check the store. Results come back through two
 * LiveData streams observed in onCreate: versionData carries a version model or null, and
 * statusData carries events whose eventType picks the status shown. showStatus and hideStatus are
 * the shared helpers that change the indicator and footer together.
 */
package com.misalia.relution.ui.activities

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.kiosk2.BaseActivity
import base.inflateBinding
import com.misalia.relution.model.entities.app.AppVersionModel
import databinding.ActivitySelfUpdateBinding
import app.events.AppVersionEvent as VersionEvent
import javax.inject.Inject
import logging.Logger2 as Logger
import app.res.ColorRes
import app.res.ResourceIds
import app.auth.SecurityStorage
import app.di3.AppUpdateViewModel
import app.action2.ViewModelFactory

class SelfUpdateActivity : BaseActivity() {
    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var versionRepository: SecurityStorage

    /**
     * The factory is read only when the view model is first accessed, so it must be injected
     * before that first access in onCreate.
     */
    private val viewModel: AppUpdateViewModel by viewModels { factory }

    lateinit var binding: ActivitySelfUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(ActivitySelfUpdateBinding::inflate)
        val color = ContextCompat.getColor(this, ColorRes.status_bar)
        window.statusBarColor = color
        // With this activity as owner, updates arrive only while it is at least started, and the
        // observers are removed when it is destroyed.
        viewModel.versionData.observe(this, ::onAppVersionRefreshed)
        viewModel.statusData.observe(this, ::onAppVersionEvent)
        binding.detailText.text = "5.36.1"
        binding.subtitleText.text = viewModel.readDeviceUuid()
        binding.bottomText.text = viewModel.getDeviceUuid2()
        binding.swipeRefresh.setOnRefreshListener {
            // The swipe spinner is cleared at once because the progress indicator, not the swipe
            // layout, shows the check's progress.
            binding.swipeRefresh.isRefreshing = false
            checkForUpdate(force = true)
        }
        binding.progressIndicator.setOnClickListener {
            checkForUpdate(force = true)
        }
        binding.actionButton.setOnClickListener {
            startDownload()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume checks with force false, while swipe and indicator taps pass true; what force
        // changes is left to checkStore.
        checkForUpdate(force = false)
    }

    private fun onAppVersionRefreshed(appVersionModel: AppVersionModel?) {
        hideStatus()
        // A null model leads to showUnavailable, which disables the button and shows the
        // unavailable status at progress 100.
        if (appVersionModel != null) {
            showVersionInfo(appVersionModel)
        } else {
            showUnavailable()
        }
    }

    private fun onAppVersionEvent(appVersionEvent: VersionEvent) {
        Logger.log("onAppVersionEvent($appVersionEvent)")
        // eventType 1 shows an error, 2 an available update and 3 the checking state; any other
        // value, 0 included, is treated as up to date.
        when (appVersionEvent.eventType) {
            1 -> {
                showError(appVersionEvent)
            }

            2 -> {
                showUpdateAvailable(appVersionEvent)
            }

            3 -> {
                showChecking()
            }

            else -> {
                showUpToDate()
            }
        }
    }

    private fun showVersionInfo(info: AppVersionModel) {
        // The button is enabled only when versionCode is above 300021371; at or below it,
        // showUnavailable disables the button. In both cases the next line replaces the button
        // text with the version name.
        if (info.versionCode > 300021371) {
            binding.actionButton.isEnabled = true
        } else {
            showUnavailable()
        }
        binding.actionButton.text = getString(ResourceIds.self_update_button_version, info.versionName)
    }

    private fun showUnavailable() {
        binding.actionButton.setText(ResourceIds.self_update_unavailable)
        binding.actionButton.isEnabled = false
        showStatus(ResourceIds.self_update_unavailable, ColorRes.status_unavailable, 100)
    }

    private fun showError(event: VersionEvent) {
        // The progress value comes from the event's error; if error or its percent is null, the
        // indicator turns indeterminate.
        showStatus(ResourceIds.self_update_status_error, ColorRes.status_default, event.error?.percent)
    }

    private fun showChecking() {
        binding.progressIndicator.setIndicatorColor(ContextCompat.getColor(this, ColorRes.status_default))
        binding.progressIndicator.isIndeterminate = true
        binding.progressIndicator.visibility = View.VISIBLE
        binding.footerText.setText(ResourceIds.self_update_in_progress)
        binding.footerText.visibility = View.VISIBLE
    }

    private fun showUpdateAvailable(state: VersionEvent) {
        // The button label uses versionName, while the footer is formatted with appVersion.name
        // through showStatus's vararg.
        binding.actionButton.text = getString(ResourceIds.self_update_button_available, state.appVersion.versionName)
        showStatus(ResourceIds.self_update_status_available, ColorRes.status_available, 100, state.appVersion.name)
    }

    private fun showUpToDate() {
        binding.actionButton.isEnabled = true
        hideStatus()
    }

    private fun checkForUpdate(force: Boolean) {
        binding.actionButton.setText(ResourceIds.self_update_checking)
        binding.actionButton.isEnabled = false
        // No value is passed, so the indicator stays indeterminate until an event or a version
        // result replaces this status.
        showStatus(ResourceIds.self_update_checking, ColorRes.status_default)
        viewModel.checkStore(force)
    }

    /**
     * A null value makes the indicator indeterminate and sets progress to 0, while a number such
     * as 100 gives a full determinate bar. format is spread into getString, so textId's
     * placeholders must match it.
     */
    private fun showStatus(textId: Int, colorId: Int, value: Int? = null, vararg format: Any) {
        val color = ContextCompat.getColor(this, colorId)
        binding.footerText.text = getString(textId, *format)
        binding.footerText.setTextColor(color)
        binding.progressIndicator.setIndicatorColor(color)
        binding.progressIndicator.isIndeterminate = (value == null)
        binding.progressIndicator.progress = value ?: 0
        binding.progressIndicator.visibility = View.VISIBLE
        binding.footerText.visibility = View.VISIBLE
    }

    private fun hideStatus() {
        binding.progressIndicator.visibility = View.GONE
        binding.footerText.visibility = View.GONE
    }

    private fun startDownload() {
        binding.actionButton.isEnabled = false
        binding.progressIndicator.isIndeterminate = true
        binding.progressIndicator.visibility = View.VISIBLE
        binding.footerText.setText(ResourceIds.self_update_status_downloading)
        binding.footerText.visibility = View.VISIBLE
        // If the view model reports no update, the button is re-enabled and the downloading status
        // just shown is hidden again; otherwise that status stays on screen.
        if (!viewModel.isUpdateAvailable()) {
            showUpToDate()
        }
    }
}
