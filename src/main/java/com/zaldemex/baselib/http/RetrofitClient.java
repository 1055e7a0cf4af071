package com.zaldemex.baselib.http;

import com.zaldemex.baselib.http.interceptor.NetCacheInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance behind ApiProvider and ApiHolder: OkHttp, Gson converter and
 * RxJava2 call adapter. The base URL comes from the system property {@value #BASE_URL_PROPERTY}
 * (e.g. http://127.0.0.1:8080/ in tests and local runs); without it the app's own host is used.
 */
public class RetrofitClient {

    public static final String BASE_URL_PROPERTY = "beebird.api.baseUrl";
    private static final String DEFAULT_BASE_URL = "https://poc.example/";

    private static Retrofit sRetrofit;

    public static synchronized Retrofit getClient() {
        if (sRetrofit == null) {
            String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new NetCacheInterceptor())
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
