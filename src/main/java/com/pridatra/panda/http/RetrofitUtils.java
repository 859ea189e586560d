/*
 * Builds one shared Retrofit with Gson conversion and RxJava2 call adapters over an OkHttp client
 * whose interceptor adds the cached token to each outgoing request. getInstance creates it lazily,
 * and get turns a service interface into a callable proxy. The token is read again for each
 * request, so a token stored or cleared after the first call still takes effect.
 */
package com.pridatra.panda.http;

import com.blankj.utilcode.util.StringUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.util.UserInfoCache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the base URL of the string resource base_url; sends the stored token as X-Token.
 */
public class RetrofitUtils {

    /**
     * Set on the first getInstance call and guarded by that method's lock.
     */
    private static RetrofitUtils instance;
    private final Retrofit retrofit;

    private RetrofitUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String token = UserInfoCache.getInstance().getToken();
                        // A null or empty token sends the request unchanged, with no X-Token
                        // header.
                        if (token != null && token.length() > 0) {
                            request = request.newBuilder().header("X-Token", token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // The base URL is read from resources only once, when the singleton is built.
        retrofit = new Retrofit.Builder()
                .baseUrl(StringUtils.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitUtils getInstance() {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    public <T> T get(Class<T> service) {
        return retrofit.create(service);
    }
}
