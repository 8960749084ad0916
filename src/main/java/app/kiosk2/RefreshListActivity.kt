/*
 * Base screen for a pull-to-refresh list: onCreate inflates the layout, sets the toolbar, wires an
 * ActionInfoAdapter into a spaced vertical RecyclerView and tints the status bar from the theme.
 * Subclasses supply reload, which each swipe runs through finishRefresh.
 */
package app.kiosk2

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import app.kiosk3.ActionInfoAdapter
import app.kiosk3.SpacingItemDecoration
import app.layout.RefreshListBinding
import app.res.R

abstract class RefreshListActivity : BaseToolbarActivity() {

    /**
     * Null until onCreate inflates it; finishRefresh uses ?. so an earlier call only runs reload.
     */
    private var binding: RefreshListBinding? = null
    /**
     * lateinit, so reading it before onCreate throws.
     */
    protected lateinit var adapter: ActionInfoAdapter

    abstract fun reload()
    protected fun finishRefresh(){
        reload()
        binding?.swipeRefresh?.isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RefreshListBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        setSupportActionBar(binding!!.toolbar)

        adapter = ActionInfoAdapter(R.layout.item_linear_card, R.layout.item_action_info)
        val layoutManager = LinearLayoutManager(this)
        val decor = SpacingItemDecoration.symmetric(0f, 6f)
        binding!!.recyclerView.apply {
            this.layoutManager = layoutManager
            addItemDecoration(decor)
            // The qualifier is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@RefreshListActivity.adapter
        }

// Pull-to-Refresh
        binding!!.swipeRefresh.setOnRefreshListener {
            finishRefresh()
        }

        val typedValue = TypedValue()
        val theme: Resources.Theme = this.theme
        // Passing true follows attribute references, so data ends up holding the final color
        // value.
        theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true)
        @ColorInt var color = typedValue.data
        window.statusBarColor = color
    }
}
