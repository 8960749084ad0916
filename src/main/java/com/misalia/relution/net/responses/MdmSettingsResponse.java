/*
 * Server response whose results list holds Settings.Mdm entries.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.Settings;

public class MdmSettingsResponse extends BaseResponseOfT<Settings.Mdm> {
}
