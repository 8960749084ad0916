/*
 * Server response whose results list holds AppModel entries deserialized from JSON.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.app.AppModel;

public class AppResponse extends BaseResponseOfT<AppModel> {
}
