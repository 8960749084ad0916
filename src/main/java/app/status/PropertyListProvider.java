/*
 * Builds a property list from the policy service for display. Enabled properties come first. If
 * any properties are disabled, they follow after a header entry built from two string resources.
 * Within each group, the order of the source list is kept.
 */
package app.status;

import app.res.ResourceIds;

import android.content.Context;

import app.kiosk3.PropertyProviders;

import com.misalia.relution.model.entities.common.PropertiesBase;
import com.misalia.relution.model.entities.common.Property;
import com.misalia.relution.model.policies.PolicyService;

import java.util.ArrayList;
import java.util.List;

public class PropertyListProvider implements PropertyProviders.PropertyProvider {

    private final Context context;
    private final PolicyService policyService;

    public PropertyListProvider(Context context, PolicyService policyService) {
        this.context = context;
        this.policyService = policyService;
    }

    private List filterProperties(List properties, boolean enabled) {
        List result = new ArrayList(properties.size());
        for (Property property : (List<Property>) properties) {
            // Filtering on an exact match of isEnabled puts each property in exactly one of the
            // two filtered lists.
            if (property.isEnabled() == enabled) {
                result.add(property);
            }
        }
        return result;
    }

    @Override
    public java.util.List getProperties() {
        PropertiesBase allProperties = policyService.getProperties(context);
        List all = allProperties.asList();
        List evaluated = filterProperties(all, true);
        List notEvaluated = filterProperties(all, false);
        List result = new ArrayList(evaluated);
        // The header is inserted only when at least one property is disabled, e.g. [A on, B off, C
        // on] becomes [A, C, header, B], while a list with every property enabled gets no header.
        if (notEvaluated.size() > 0) {
            result.add(allProperties.addProperty(ResourceIds.text_properties_not_evaluated, ResourceIds.text_properties_not_evaluated_detail));
            result.addAll(notEvaluated);
        }
        return result;
    }

}
