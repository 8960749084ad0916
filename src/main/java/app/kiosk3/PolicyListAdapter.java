/*
 * Lists the device's policy services, sorted so that violated and pending ones come first, and
 * reports a click on a row to a PolicyClickListener. The constructor loads and sorts the services
 * from the DeviceManager. When the policy object changes, setDevicePolicy reloads and re-sorts
 * them and dispatches the difference computed by PolicyServiceDiffCallback. Each row shows the
 * violation icon, name and description; the text views are disabled when the service is not
 * compatible.
 */
package app.kiosk3;

import app.policy.DeviceManager;
import app.res.IdRes;
import app.res.LayoutRes;
import app.status.ViolationViews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.relution.model.policies.PolicyService;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class PolicyListAdapter extends RecyclerView.Adapter {
    private DevicePolicy devicePolicy;
    private List<PolicyService> policies;
    private DeviceManager policyRepository;
    private PolicyClickListener listener;

    public PolicyListAdapter(@NonNull DeviceManager policyRepository) {
        this.policyRepository = policyRepository;
        // The list from getPolicyServices is sorted in place and kept by reference.
        this.policies = this.policyRepository.getPolicyServices();

        Collections.sort(policies, new PolicyComparator());
    }

    public void bindPolicy(@NonNull PolicyViewHolder holder, int position) {
        final PolicyService policyService = policies.get(position);
        holder.setListener(listener);
        holder.bind(policyService);
    }

    @Override
    public PolicyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutRes.policy_item, parent, false);
        return new PolicyViewHolder(itemView);
    }

    public void setListener(PolicyClickListener listener) {
        this.listener = listener;
    }

    /**
     * The new policy is only compared against the old one; the rows themselves are reloaded from
     * the repository.
     */
    public void setDevicePolicy(DevicePolicy devicePolicy) {
        // nothing to do if the policy hasn't changed
        if (Objects.equals(devicePolicy, this.devicePolicy)) {
            return;
        }
        this.devicePolicy = devicePolicy;

        List<PolicyService> policyServices = policyRepository.getPolicyServices();
        Collections.sort(policyServices, new PolicyComparator());

        // The diff callback copies both lists, so replacing this.policies afterwards does not
        // change the computed result.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PolicyServiceDiffCallback(this.policies, policyServices));
        this.policies = policyServices;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return policies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPolicy((PolicyViewHolder) holder, position);
    }

    public interface PolicyClickListener {
        void onPolicyClick(PolicyService policy);
    }

    /**
     * Orders by violation status rank, then puts incompatible services first, then sorts by name
     * with a locale collator.
     */
    private static final class PolicyComparator implements Comparator<PolicyService> {
        private final Collator collator;

        private PolicyComparator() {
            collator = Collator.getInstance();
            // SECONDARY strength ignores case but still tells accents apart, so "wifi" and "WiFi"
            // compare as equal.
            collator.setStrength(Collator.SECONDARY);
        }

        /**
         * A higher rank sorts earlier. NOTICE and RESOLVED share a rank, and any other status gets
         * 0 and sorts last. The switch needs a non-null violation and status.
         */
        private int statusRank(@NonNull PolicyService policy) {
            switch (policy.getViolation().getStatus()) {
                case "VIOLATED":
                    return 4;
                case "PENDING":
                    return 3;
                case "NOTICE":
                case "RESOLVED":
                    return 2;
                case "INACTIVE":
                    return 1;
                default:
                    return 0;
            }
        }

        public int comparePolicies(PolicyService s1, PolicyService s2) {
            final int s1Rank = statusRank(s1);
            final int s2Rank = statusRank(s2);
            if (s1Rank != s2Rank) {
                // Sorts by rank in descending order: VIOLATED (4) against PENDING (3) gives 3 - 4
                // = -1, so the violated service comes first.
                return s2Rank - s1Rank;
            }

            // Any compatibility level above 0 counts as incompatible.
            final boolean s1Incompatible = s1.getCompatibilityLevel() > 0;
            final boolean s2Incompatible = s2.getCompatibilityLevel() > 0;
            if (s1Incompatible != s2Incompatible) {
                // An incompatible s1 against a compatible s2 gives 0 - 1 = -1, so incompatible
                // services come first within a rank.
                return (s2Incompatible ? 1 : 0) - (s1Incompatible ? 1 : 0);
            }

            final String name1 = s1.getName();
            final String name2 = s2.getName();

            // A service without a name sorts before named ones.
            if (name1 == null) {
                return -1;
            }
            if (name2 == null) {
                return 1;
            }
            return collator.compare(name1, name2);
        }

        @Override
        public int compare(PolicyService o1, PolicyService o2) {
            return comparePolicies(o1, o2);
        }
    }

    public static class PolicyViewHolder extends RecyclerView.ViewHolder {
        private final TextView descriptionView;
        private final TextView nameView;
        private final ImageView iconView;
        private PolicyService boundService;
        private PolicyClickListener listener;

        public PolicyViewHolder(View itemView) {
            super(itemView);
            // The whole row is clickable and reports the service from the latest bind.
            itemView.setOnClickListener(this::onClick);

            iconView = itemView.findViewById(IdRes.policy_icon);
            nameView = itemView.findViewById(IdRes.policy_name);
            descriptionView = itemView.findViewById(IdRes.policy_description);
        }

        public void setListener(PolicyClickListener listener) {
            this.listener = listener;
        }

        public void bind(@NonNull PolicyService policy) {
            this.boundService = policy;

            final Violation violation = policy.getViolation();
            // first bind the icon
            ViolationViews.setViolationIcon(iconView, policy, violation);
            // now the text fields
            nameView.setText(policy.getName());
            // Only the text views are disabled; the click listener on the row is not changed.
            nameView.setEnabled(policy.isCompatible());
            descriptionView.setText(policy.getDescription());
            descriptionView.setEnabled(policy.isCompatible());
        }

        void onClick(View v) {
            // Does nothing when no listener is set.
            if (listener != null) {
                listener.onPolicyClick(boundService);
            }
        }
    }
}
