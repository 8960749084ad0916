/*
 * Shows a progress layout while it waits on the auto-enrollment repository, and leaves as soon as
 * that repository reports a pending outcome. The subscription is made from a coroutine on the IO
 * dispatcher inside a main scope. On Outcome.Pending, returnAutoEnrolled marks the extras as
 * checked, navigates with the injected navigator and finishes this activity.
 */
package com.misalia.relution.ui.activities

import android.os.Bundle
import app.kiosk2.BaseActivity
import app.layout.ProgressBinding
import app.action3.Outcome
import app.device.AutoEnrollmentCallback
import app.device.AutoEnrollmentRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.navigation.Navigator

class DeviceCatalogActivity: BaseActivity() {

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var autoEnrollmentRepository: AutoEnrollmentRepository

    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        scope.launch(Dispatchers.IO) {
            autoEnrollmentRepository.subscribe(object : AutoEnrollmentCallback {
                override fun onEnrollmentType(enrollmentType: Outcome) {
                    // Only Pending leads on; any other outcome falls into the empty branch, so the
                    // progress screen stays up and waits for a later callback.
                    when (enrollmentType) {
                        is Outcome.Pending -> returnAutoEnrolled(Bundle())
                        else -> {
                        }
                    }
                }
            })
        }
    }

    private fun returnAutoEnrolled(returnExtras: Bundle) {
        returnExtras.putBoolean("com.misalia.relution.EXTRA_CHECKED_AUTO_ENROLLMENT", true)
        navigator.navigate(this, 7, returnExtras)
        finish()
    }
}
