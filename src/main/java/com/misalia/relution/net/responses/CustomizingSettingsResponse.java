/*
 * Server response whose results list holds Settings.Customizing entries.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.Settings;

public class CustomizingSettingsResponse extends BaseResponseOfT<Settings.Customizing> {
}
