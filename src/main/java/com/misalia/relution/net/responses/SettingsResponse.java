/*
 * Server response whose results list holds Settings entries.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.Settings;

public class SettingsResponse extends BaseResponseOfT<Settings> {
}
