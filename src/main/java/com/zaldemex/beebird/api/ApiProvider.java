/*
 * Lazily creates the ApiService proxy from RetrofitClient's client on first call, then reuses it.
 */
package com.zaldemex.beebird.api;

import com.zaldemex.baselib.http.RetrofitClient;

public class ApiProvider {
    private static ApiService service;

    public static ApiService getService() {
        if(service == null){
            service = RetrofitClient.getClient().create(ApiService.class);
        }
        return service;
    }
}
