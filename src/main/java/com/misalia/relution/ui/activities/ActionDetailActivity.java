/*
 * Shows one logged action: a header with its label, icon, creation date and status message, the
 * elapsed time between its first and last trace event, and its event history in a list. The action
 * is looked up once in onCreate by a numeric id taken from the intent, or from saved state when
 * that holds the key. On every onResume, and on each ActionEvent from the EventBus, both header
 * and history are rebound. The bus subscription lives only between onResume and onPause, and the
 * screen finishes itself when no action is loaded.
 */
package com.misalia.relution.ui.activities;

import app.time.Duration2;
import util.DateFormatter;

import app.action3.MdmActionLogger;
import app.action3.TraceEvent;
import app.kiosk3.ActionHistoryAdapter;
import app.kiosk2.BaseActivity;
import app.dao.ActionDao;
import app.color.DisplayUtils;
import app.events.ActionEvent;
import app.status.ActionPresenter;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ActionDetailActivity extends BaseActivity {

    EventBus eventBus;

    ActionDao actionRepository;

    ActionPresenter viewBinder;

    private RecyclerView historyList;
    private TextView titleView;
    private TextView dateView;
    private TextView statusView;
    private TextView durationView;

    // Storage

    private ActionModel action;

    // Life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_action_detail);

        // Get views
        this.titleView = (TextView) this.findViewById(IdRes.action_title);
        this.dateView = (TextView) this.findViewById(IdRes.action_date);
        this.statusView = (TextView) this.findViewById(IdRes.action_status);
        this.durationView = (TextView) this.findViewById(IdRes.action_duration);
        this.historyList = (RecyclerView) this.findViewById(IdRes.action_history_list);

        // Load ID
        Intent intent = this.getIntent();
        // -1 marks a missing id and skips the lookup below, leaving action null so that bindHeader
        // finishes the screen.
        long id = intent.getLongExtra("com.misalia.relution.constants.EXTRA_ID", -1L);

        if (savedInstanceState != null) {
            // A long saved under the same key wins over the intent value, which stays as the
            // default when the key is absent.
            id = savedInstanceState.getLong("com.misalia.relution.constants.EXTRA_ID", id);
        }

        if (id != -1) {
            this.action = this.actionRepository.findById(id);
        }

        // Landscape optimization on tablets
        if (DisplayUtils.getScreenSizeLayout() > Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            int orientation = this.getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int width = DisplayUtils.getScreenWidthPx();
                int height = DisplayUtils.getScreenHeightPx();
                int padding = (width - height) / 2;

                this.historyList.setPadding(this.historyList.getPaddingLeft(), padding,
                        this.historyList.getPaddingRight(), this.historyList.getPaddingBottom());

                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) this.historyList.getLayoutParams();
                // The params object is changed in place, so the requestLayout call below is what
                // applies the new width.
                params.width = height;

                this.historyList.requestLayout();
            }
        }

        // Setup list view
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.historyList.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so onEvent only rebinds while the screen is resumed.
        this.eventBus.register(this);
        this.bindHeader();
    }

    @Override
    public void onPause() {
        this.eventBus.unregister(this);
        super.onPause();
    }

    // Binding

    private void bindHeader() {
        // A null action closes the screen, and the return keeps the binders and bindHistory from
        // dereferencing it.
        if (this.action == null) {
            this.finish();
            return;
        }

        // The second argument is a format id for DateFormatter, the same one ComplianceActivity
        // uses when the last server contact was not today.
        String date = DateFormatter.format(this.action.getCreated(), 286326789);
        this.viewBinder.setLabel(this.titleView, this.action);
        this.viewBinder.setIcon(this.titleView, this.action);
        this.dateView.setText(date);
        this.viewBinder.setMessage(this.statusView, this.action);

        this.bindHistory();
    }

    private void bindHistory() {
        // Logs are reloaded on every bind, so each ActionEvent picks up newly recorded trace
        // events.
        List<TraceEvent> events = MdmActionLogger.loadLogs(this.action);
        int size = events.size();

        // With no events the placeholder and the no-duration text are shown, and any adapter set
        // on the list earlier is left in place.
        if (size == 0) {
            this.showPlaceholder(DrawableRes.ic_action_history_empty, ResourceIds.action_history_empty);
            this.durationView.setText(ResourceIds.duration_none);
        } else {
            TraceEvent firstEvent = events.get(0);
            TraceEvent lastEvent = events.get(size - 1);
            // The span runs from the first to the last event as stored, so it depends on the list
            // being in time order; elapsed times 1500 and 4200 give 2700.
            long duration = lastEvent.getElapsedRealtime() - firstEvent.getElapsedRealtime();

            Duration2 formatter = new Duration2(duration);
            this.durationView.setText(formatter.format(this));

            // The adapter is built from the action rather than from the events list loaded above.
            ActionHistoryAdapter adapter = new ActionHistoryAdapter(this.action);

            this.historyList.setAdapter(adapter);
            this.hidePlaceholder();
        }
    }

    // Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        // Every ActionEvent causes a full rebind, whichever action it concerns; MAIN thread mode
        // keeps the view updates on the UI thread.
        this.bindHeader();
    }

    // Persist state

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the UUID string is written, and only when an action was loaded.
        if (this.action != null) {
            outState.putString("com.misalia.relution.constants.EXTRA_ACTION_UUID", this.action.getUuid());
        }
    }
}
