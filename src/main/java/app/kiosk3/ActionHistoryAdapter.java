/*
 * Shows the trace events logged for one MDM action as a RecyclerView list, one row per event in
 * the order the logger returns them. The adapter loads the events once, in its constructor. For
 * each row it passes three events to the view holder: the first event, the row's predecessor and
 * the row's own event. The holder derives the time since the start and the gap to the previous row
 * from their elapsed-realtime values.
 */
package app.kiosk3;

import app.action3.MdmActionLogger;
import app.action3.TraceEvent;
import app.res.IdRes;
import app.res.LayoutRes;
import util.DateFormatter;
import app.time.Duration2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.List;

public class ActionHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Loaded once and never reloaded; the row count and every index used below come from this
     * list.
     */
    private final List events;

    public ActionHistoryAdapter(ActionModel action) {
        this.events = MdmActionLogger.loadLogs(action);
    }

    /**
     * Row 0 is its own predecessor, so its gap is zero and the holder hides the delta. For
     * example, row 3 gets events 0, 2 and 3.
     */
    public void bindEvent(ActionHistoryViewHolder viewHolder, int itemPosition) {
        TraceEvent startEvent = (TraceEvent)this.events.get(0);
        TraceEvent event = (TraceEvent)this.events.get(itemPosition);
        int prevIndex = itemPosition > 0 ? itemPosition - 1 : 0;
        TraceEvent prevEvent = (TraceEvent)this.events.get(prevIndex);
        viewHolder.bindValues(startEvent, prevEvent, event);
    }

    @Override
    public ActionHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.actionHistoryItem, parent, false);
        return new ActionHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.events.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindEvent((ActionHistoryViewHolder)holder, position);
    }

    public static class ActionHistoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView dateView;
        private final TextView deltaView;
        private final TextView elapsedView;
        private final Context context;

        public ActionHistoryViewHolder(View itemView) {
            super(itemView);
            deltaView = itemView.findViewById(IdRes.delta);
            elapsedView = itemView.findViewById(IdRes.elapsed);
            dateView = itemView.findViewById(IdRes.date);
            titleView = itemView.findViewById(IdRes.title);
            context = itemView.getContext();
        }

        public void bindValues(TraceEvent startEvent, TraceEvent prevEvent, TraceEvent event) {
            long eventTime = event.getElapsedRealtime();
            Duration2 startElapsed = Duration2.between(startEvent.getElapsedRealtime(), eventTime);
            Duration2 prevElapsed = Duration2.between(prevEvent.getElapsedRealtime(), eventTime);
            // The delta appears only when the gap to the previous row is above zero minutes.
            // Otherwise it is set gone, so a recycled row does not keep an old value.
            if (prevElapsed.getTotalMinutes() > 0.0) {
                deltaView.setVisibility(0);
                deltaView.setText(prevElapsed.format(context, 1, 0.1));
            } else {
                deltaView.setVisibility(8);
            }

            // Elapsed time is always measured from the first event of the list, not from the
            // previous row.
            elapsedView.setText(startElapsed.format(context, 1));
            dateView.setText(DateFormatter.format(event.getTimestamp(), 286326792));
            titleView.setText(event.getMessage());
        }
    }
}
