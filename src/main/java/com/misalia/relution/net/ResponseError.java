/*
 * Carries a server response that came back as an error into Volley's error path, keeping the raw
 * NetworkResponse in the VolleyError superclass and the parsed BaseResponse alongside it.
 */
package com.misalia.relution.net;

import com.android.volley.VolleyError;
import com.misalia.relution.net.responses.BaseResponse;

import com.android.volley.NetworkResponse;

public class ResponseError extends VolleyError {

    /**
     * The parsed body of the failed response, returned as is by getResponse.
     */
    private final BaseResponse response;

    public ResponseError(NetworkResponse response, BaseResponse baseResponse) {
        super(response);
        this.response = baseResponse;
    }

    public BaseResponse getResponse() {
        return response;
    }

    @Override
    public String getMessage() {
        // The server's message wins when present, so a null message falls back to Volley's own
        // text.
        if (null != response.getMessage())
            return response.getMessage();
        else
            return super.getMessage();
    }
}
