/*
 * Violation results response that also builds a lookup map after parsing, keyed by payload UUID
 * or, when that is null or empty, by violation type.
 */
package com.misalia.relution.net.responses;

import android.text.TextUtils;

import com.misalia.relution.model.entities.mdm.Violation;

import app.util.MapUtils;

import java.util.List;
import java.util.Map;

public class ViolationResponse extends BaseResponseOfT<Violation> {

    /**
     * Null until onPostDeserialize runs, which happens only through BaseResponse.fromJson.
     */
    private Map<String, Violation> map;

    private String getKey(Violation v) {
        if (!TextUtils.isEmpty(v.getPayloadUuid())) {
            return v.getPayloadUuid();
        }
        return v.getViolationType();
    }

    public Map<String, Violation> getMap() {
        return map;
    }

    public List<Violation> getViolations() {
        return getResults();
    }

    @Override
    protected void onPostDeserialize() {
        super.onPostDeserialize();
        // Sized from the result count; duplicate keys keep the last violation, so two violations
        // sharing type "X" and no UUID leave one entry.
        map = MapUtils.newHashMapWithCapacity(getResults().size());
        for (Violation violation : getResults()) {
            String key = getKey(violation);
            map.put(key, violation);
        }
    }
}
