/*
 * Server response whose results list holds PushData entries.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.PushData;

public class PushDataResponse extends BaseResponseOfT<PushData> {

}
