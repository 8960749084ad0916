/*
 * Compares two PolicyInfo lists for DiffUtil and treats an empty list as one placeholder row,
 * matching PolicyInfoAdapter. Items match by name and contents by version; a placeholder matches
 * only another placeholder.
 */
package app.kiosk3;

import androidx.recyclerview.widget.DiffUtil;

import com.misalia.relution.model.policies.PolicyInfo;

import java.util.List;
import java.util.Objects;

public class PolicyInfoDiffCallback extends DiffUtil.Callback {
    private final List<PolicyInfo> oldInfos;
    private final List<PolicyInfo> newInfos;

    public PolicyInfoDiffCallback(List<PolicyInfo> oldInfos, List<PolicyInfo> newInfos) {
        this.oldInfos = oldInfos;
        this.newInfos = newInfos;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // When both lists are empty, the single placeholder row stays as it is.
        if (oldInfos.isEmpty() && newInfos.isEmpty()) {
            return true;
        }

        if (!oldInfos.isEmpty() && !newInfos.isEmpty()) {
            PolicyInfo oldInfo = oldInfos.get(oldItemPosition);
            PolicyInfo newInfo = newInfos.get(newItemPosition);
            return oldInfo.getVersion() == newInfo.getVersion();
        }
        // When one side is empty and the other is not, the placeholder never matches a real row,
        // so DiffUtil removes or inserts it.
        return false;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldInfos.isEmpty() && newInfos.isEmpty()) {
            return true;
        }

        if (!oldInfos.isEmpty() && !newInfos.isEmpty()) {
            PolicyInfo oldInfo = oldInfos.get(oldItemPosition);
            PolicyInfo newInfo = newInfos.get(newItemPosition);
            return Objects.equals(oldInfo.getName(), newInfo.getName());
        }
        return false;
    }

    @Override
    public int getNewListSize() {
        // An empty list counts as one row. For example, going from no policies to two is a diff
        // from size 1 to size 2.
        return newInfos.isEmpty() ? 1 : newInfos.size();
    }

    @Override
    public int getOldListSize() {
        return oldInfos.isEmpty() ? 1 : oldInfos.size();
    }
}
