/*
 * Converts a compliance state to and from JSON using a Gson instance that reads and writes only
 * fields marked with the Expose annotation.
 */
package app.compliance2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.misalia.relution.model.policies.ComplianceState;

public class ComplianceStateSerializer {
    private final Gson gson = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create();

    public String toJson(ComplianceState state) {
        return (state != null ? this.gson.toJson(state) : null);
    }

    public ComplianceState fromJson(String json) {
        // A null or empty string gives null instead of reaching Gson, so callers never get a parse
        // error for blank input.
        return TextUtils.isEmpty(json) ? null : this.gson.fromJson(json, ComplianceState.class);
    }
}
