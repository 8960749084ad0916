/*
 * Lists actions from the DAO's converter flow, which is turned into LiveData on the IO dispatcher
 * and observed for this activity's lifecycle. Each emission either shows the empty view or submits
 * the list, and tapping a row opens the detail screen with the action id. Pull to refresh runs
 * fetchActions in the lifecycle scope. The event bus registration only spans the resumed period.
 */
package com.misalia.relution.ui.activities

import app.kiosk3.ActionsAdapter
import app.kiosk3.SpacingItemDecoration
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.misalia.relution.model.entities.mdm.ActionModel
import app.dao.ActionDao
import app.database.AppDatabase
import javax.inject.Inject
import kiosk.KioskListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.layout.ListBinding
import org.greenrobot.eventbus.EventBus
import app.policy.ActionHandler
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResourceIds
import app.status.ActionPresenter

class ActionsActivity : KioskListActivity(),
    ActionsAdapter.Listener, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var binding: ListBinding
    private lateinit var adapter: ActionsAdapter

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var actionDao: ActionDao

    @Inject
    lateinit var actionManager: ActionHandler

    @Inject
    lateinit var appDatabase: AppDatabase

    @Inject
    lateinit var actionFormatter: ActionPresenter

    private fun observeActions() {
        actionDao.converter
            .asLiveData(Dispatchers.IO)
            .observe(this) {
                // This runs on every emission, so a refresh that changes the stored actions also
                // stops the spinner here, not only in onRefresh.
                binding.swipeRefresh.isRefreshing = false

                if (it.isEmpty()) {
                    // An empty list hides the recycler and shows the empty view, but the adapter's
                    // previous list is not replaced.
                    binding.recyclerView.visibility = View.GONE
                    showEmptyView(
                        DrawableRes.ic_empty_actions,
                        ResourceIds.no_actions
                    )
                } else {
                    adapter.submitList(it)
                    notifyRefresh()
                    binding.recyclerView.visibility = View.VISIBLE
                }
            }
    }

    override fun onActionSelected(action: ActionModel) {
        val intent = Intent(this, ActionDetailActivity::class.java)
        // The key is a literal string, so any reader of this extra has to use the same text.
        intent.putExtra("com.misalia.relution.constants.EXTRA_ID", action.id)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        binding.swipeRefresh.setOnRefreshListener(this)

        adapter = ActionsAdapter(actionFormatter, this)

        binding.recyclerView.addItemDecoration(SpacingItemDecoration.fromEdges(0f, 1f, 0f, 0f))
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false

        if (appDatabase.shouldTintStatusBar()) {
            window.statusBarColor = ContextCompat.getColor(this, ColorRes.status_bar)
        }

        observeActions()
    }

    override fun onPause() {
        eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        eventBus.register(this)
    }

    override fun onRefresh() {
        // The spinner is cleared only after fetchActions returns. If the activity is destroyed
        // first, lifecycleScope cancels the coroutine and the line is never reached.
        lifecycleScope.launch {
            actionManager.fetchActions()
            binding.swipeRefresh.isRefreshing = false
        }
    }
}
