// Stand-in for robospice-okhttp's request base class (the module is not served by any registry):
// a SpiceRequest that is handed its OkHttp client by OkHttpSpiceService before it runs.
package com.octo.android.robospice.request.okhttp;

import com.octo.android.robospice.request.SpiceRequest;
import com.squareup.okhttp.OkHttpClient;

public abstract class OkHttpSpiceRequest<RESULT> extends SpiceRequest<RESULT> {

    private OkHttpClient okHttpClient;

    public OkHttpSpiceRequest(Class<RESULT> clazz) {
        super(clazz);
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
