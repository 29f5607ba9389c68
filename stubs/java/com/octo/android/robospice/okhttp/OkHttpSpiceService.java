// Stand-in for robospice-okhttp's service (the module is not served by any registry): a
// SpiceService without a cache that hands its one OkHttp client to each OkHttpSpiceRequest.
package com.octo.android.robospice.okhttp;

import android.app.Application;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkHttpClient;

import java.util.Set;

public class OkHttpSpiceService extends SpiceService {

    private final OkHttpClient okHttpClient = new OkHttpClient();

    @Override
    public CacheManager createCacheManager(Application application) {
        return new CacheManager();
    }

    @Override
    public void addRequest(CachedSpiceRequest<?> request, Set<RequestListener<?>> listRequestListener) {
        if (request.getSpiceRequest() instanceof OkHttpSpiceRequest) {
            ((OkHttpSpiceRequest<?>) request.getSpiceRequest()).setOkHttpClient(okHttpClient);
        }
        super.addRequest(request, listRequestListener);
    }
}
