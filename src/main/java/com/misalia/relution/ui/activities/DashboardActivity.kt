/*
 * Dashboard list fed by the view model's state, which is collected while started and reloaded on
 * each resume or reload call. The options menu maps four items to navigator launches, each with a
 * numeric code and FLAG_ACTIVITY_CLEAR_TOP. The two debug items are removed unless
 * User.isAllowedToDebug() returns true.
 */
package com.misalia.relution.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.misalia.relution.model.entities.User
import app.action2.ViewModelFactory
import javax.inject.Inject
import app.kiosk2.RefreshListActivity as KioskActivity
import kotlinx.coroutines.launch
import app.navigation.Navigator
import app.res.IdRes
import res.MenuRes
import app.di3.BaseViewModel

class DashboardActivity : KioskActivity() {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var factory: ViewModelFactory
    val viewModel: BaseViewModel by viewModels { factory }

    override fun reload() = viewModel.reload()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { items ->
                    items?.let { adapter.setItems(items) }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.dashboard, menu)

        // Once the items are removed, users who are not allowed cannot pick them, so the debug
        // branches in onOptionsItemSelected are never reached for them.
        if (!User.isAllowedToDebug()) {
            menu.removeItem(IdRes.menu_debug_destination_8)
            menu.removeItem(IdRes.menu_debug_destination_1)
        }

        return true
    }

    private fun launchWithFlags(flag: Int) {
        // Every menu destination goes through here, so all of them share FLAG_ACTIVITY_CLEAR_TOP
        // and differ only in the number passed to the navigator.
        navigator.launchWithFlags(this, flag, Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true to mark the selection consumed, and unknown ids fall
        // through to the base class.
        return when (item.itemId) {
            IdRes.menu_destination_18 -> {
                launchWithFlags(18)
                true
            }

            IdRes.menu_destination_15 -> {
                launchWithFlags(15)
                true
            }

            IdRes.menu_debug_destination_8 -> {
                launchWithFlags(8)
                true
            }

            IdRes.menu_debug_destination_1 -> {
                launchWithFlags(1)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        viewModel.reload()
    }
}
