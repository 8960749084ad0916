/*
 * Server response whose results list holds LocaleModel entries.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.eas.LocaleModel;

public class LocaleResponse extends BaseResponseOfT<LocaleModel> {
}
