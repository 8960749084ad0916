/*
 * Tells DiffUtil how the sorted policy service list changed. A service is the same item when
 * equals holds, and its contents are unchanged when its violation status is equal. Both input
 * collections are copied, so the adapter can replace or change its own list after the diff is
 * built.
 */
package app.kiosk3;

import androidx.recyclerview.widget.DiffUtil;

import com.misalia.relution.model.policies.PolicyService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class PolicyServiceDiffCallback extends DiffUtil.Callback {
    private final List<PolicyService> newServices;
    private final List<PolicyService> oldServices;

    PolicyServiceDiffCallback(Collection<PolicyService> oldServices, Collection<PolicyService> newServices) {
        // copy both collections
        this.oldServices = new ArrayList<>(oldServices);
        this.newServices = new ArrayList<>(newServices);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PolicyService oldPolicy = oldServices.get(oldItemPosition);
        PolicyService newPolicy = newServices.get(newItemPosition);
        // Only the violation status is compared, so a service whose status changes is rebound,
        // while changes to other fields are not reported. This needs a non-null violation on both
        // sides.
        return Objects.equals(oldPolicy.getViolation().getStatus(), newPolicy.getViolation().getStatus());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final PolicyService oldPolicy = oldServices.get(oldItemPosition);
        final PolicyService newPolicy = newServices.get(newItemPosition);
        // Item identity rests on PolicyService.equals. A service that shifts position while
        // staying equal can be reported as a move rather than a removal and an insertion.
        return Objects.equals(oldPolicy, newPolicy);
    }

    @Override
    public int getNewListSize() {
        return newServices.size();
    }

    @Override
    public int getOldListSize() {
        return oldServices.size();
    }
}
