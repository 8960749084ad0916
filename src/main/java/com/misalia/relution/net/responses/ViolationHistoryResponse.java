/*
 * Server response holding violation history entries, with getViolationHistory returning the
 * results list.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.mdm.ViolationHistoryEntry;

import java.util.List;

public class ViolationHistoryResponse extends BaseResponseOfT<ViolationHistoryEntry> {

    public List<ViolationHistoryEntry> getViolationHistory() {
        return getResults();
    }
}
