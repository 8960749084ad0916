/*
 * Server response whose results list holds Settings.Categories entries.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.Settings;

public class CategorySettingsResponse extends BaseResponseOfT<Settings.Categories> {
}
