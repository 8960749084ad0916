package app.kiosk3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.status.ActionPresenter;

import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.Objects;

/**
 * Lists the device's actions: label and icon in the first line, message in the second. A tap on
 * an action is passed to the listener.
 */
public class ActionsAdapter extends ListAdapter<ActionModel, ActionsAdapter.ActionViewHolder> {

    /**
     * Receives the action the user tapped.
     */
    public interface Listener {
        void onActionSelected(ActionModel action);
    }

    private static final DiffUtil.ItemCallback<ActionModel> DIFF = new DiffUtil.ItemCallback<ActionModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull ActionModel oldItem, @NonNull ActionModel newItem) {
            return Objects.equals(oldItem.getUuid(), newItem.getUuid());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ActionModel oldItem, @NonNull ActionModel newItem) {
            return Objects.equals(oldItem.getState(), newItem.getState())
                    && Objects.equals(oldItem.getMessage(), newItem.getMessage());
        }
    };

    private final ActionPresenter presenter;
    private final Listener listener;

    public ActionsAdapter(ActionPresenter presenter, Listener listener) {
        super(DIFF);
        this.presenter = presenter;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {
        ActionModel action = getItem(position);
        presenter.setLabel(holder.labelView, action);
        presenter.setIcon(holder.labelView, action);
        presenter.setMessage(holder.messageView, action);
        holder.itemView.setOnClickListener(view -> listener.onActionSelected(action));
    }

    static class ActionViewHolder extends RecyclerView.ViewHolder {

        final TextView labelView;
        final TextView messageView;

        ActionViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(android.R.id.text1);
            messageView = itemView.findViewById(android.R.id.text2);
        }
    }
}
