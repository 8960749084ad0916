/*
 * Server response whose results list holds ActionModel entries deserialized from JSON.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.mdm.ActionModel;

public class ActionResponse extends BaseResponseOfT<ActionModel> {
}
