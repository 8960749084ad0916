/*
 * Lists policy names with their versions, and shows a single placeholder row saying there are no
 * policies when the list is empty. setInfos diffs against the current list with
 * PolicyInfoDiffCallback, which follows the same one-row rule for an empty list. It then replaces
 * the contents and dispatches the changes.
 */
package app.kiosk3;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.relution.model.policies.PolicyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PolicyInfoAdapter extends RecyclerView.Adapter {
    /**
     * Final and changed only in place, so the adapter owns its own copy of the infos.
     */
    private final List<PolicyInfo> infos = new ArrayList<>();

    public void bindInfo(@NonNull PolicyInfoViewHolder holder, int position) {
        // Position 0 of an empty list is the placeholder row. The version view is hidden there and
        // shown again for real rows, because holders are reused.
        if (infos.isEmpty()) {
            // empty view
            holder.getNameView().setText(ResourceIds.no_policies);
            holder.getVersionView().setVisibility(View.GONE);
        }
        else {
            final PolicyInfo policyInfo = infos.get(position);
            holder.getNameView().setText(policyInfo.getName());
            holder.getVersionView().setVisibility(View.VISIBLE);
            // Locale.ENGLISH keeps the digits plain ASCII; for example, version 3 gives v3.
            holder.getVersionView().setText(String.format(Locale.ENGLISH, "v%d", policyInfo.getVersion()));
        }
    }

    @Override
    public PolicyInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutRes.policy_info_item, parent, false);
        return new PolicyInfoViewHolder(itemView);
    }

    public void setInfos(List<PolicyInfo> infos) {
        // The diff must be calculated before clearing, because the callback holds a reference to
        // this.infos rather than a copy.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new PolicyInfoDiffCallback(this.infos, infos));
        this.infos.clear();
        this.infos.addAll(infos);
        result.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        // Reports 1 for an empty list so that the placeholder row is shown.
        return infos.isEmpty() ? 1 : infos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindInfo((PolicyInfoViewHolder) holder, position);
    }

    public static class PolicyInfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView versionView;

        public PolicyInfoViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.policy_info_name);
            versionView = itemView.findViewById(IdRes.policy_info_version);
        }

        TextView getNameView() {
            return nameView;
        }

        TextView getVersionView() {
            return versionView;
        }
    }
}
