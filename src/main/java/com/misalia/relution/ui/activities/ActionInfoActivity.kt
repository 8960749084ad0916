/*
 * Shows a list from the view model's state flow, which is collected only while the activity is at
 * least started. The view model reloads on every resume and whenever reload is invoked.
 */
package com.misalia.relution.ui.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.action2.ViewModelFactory
import javax.inject.Inject
import app.kiosk2.RefreshListActivity as KioskActivity
import kotlinx.coroutines.launch
import app.di3.ActionsViewModel

class ActionInfoActivity : KioskActivity() {
    @Inject
    lateinit var factory: ViewModelFactory
    private val viewModel: ActionsViewModel by viewModels { factory }

    override fun reload() = viewModel.reload()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null emissions are skipped, so the adapter keeps its last items until a non-null
                // list arrives.
                viewModel.state.collect { items ->
                    items?.let { adapter.setItems(items) }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        viewModel.reload()
    }
}
