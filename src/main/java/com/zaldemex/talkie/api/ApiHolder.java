/*
 * Lazily builds one TalkieApi proxy from the shared Retrofit client on the first getApi call and
 * reuses it afterwards.
 */
package com.zaldemex.talkie.api;

import com.zaldemex.baselib.http.RetrofitClient;

public class ApiHolder {

    private static TalkieApi api;

    public static TalkieApi getApi() {
        if (api == null) {
            api = RetrofitClient.getClient().create(TalkieApi.class);
        }
        return api;
    }
}
