/*
 * Holds, for the whole process, three Retrofit-generated EasysquareApi clients that share one base
 * URL. The first handles XML or plain-text bodies over the authenticated OkHttp client. The second
 * uses the same converters over the client without authentication, and the third converts JSON
 * with Gson over the authenticated client. The holder class creates the instance on the first
 * getInstance call, and class initialization makes that creation thread-safe without locking.
 */
package com.zenrivo.easysquare;

import com.zenrivo.easysquare.api.EasysquareApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RestClient {

  private final Retrofit retrofit;
  private final EasysquareApi api;
  private final EasysquareApi apiWithoutAuth;
    private final EasysquareApi apiWithJson;

  private static class LazyHolder {
    private static final RestClient INSTANCE = new RestClient();
  }

  public static RestClient getInstance() {
    return LazyHolder.INSTANCE;
  }

  /**
   * Converter order matters because Retrofit tries factories in the order they were added: String
   * bodies go to the scalars converter, and other types fall through to the non-strict Simple XML
   * converter, which tolerates unmapped elements.
   */
  private RestClient() {

    // retrofit with scalar converter for XML-Requests
    retrofit = new Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(EasysquareApplication.getSerializer()))
            .baseUrl("http://192.168.0.140:8191/")
            .client(OkSingleton.getInstance().getOkHttpClient())
            .build();

        Retrofit retrofitWithoutAuth = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(EasysquareApplication.getSerializer()))
                .baseUrl("http://192.168.0.140:8191/")
                .client(OkSingleton.getInstance().getOkHttpClientWithoutAuth())
                .build();

        // retrofit with json-converter
        Retrofit retrofitJSON = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("http://192.168.0.140:8191/")
            .client(OkSingleton.getInstance().getOkHttpClient())
            .build();

    api = retrofit.create(EasysquareApi.class);
        apiWithoutAuth = retrofitWithoutAuth.create(EasysquareApi.class);
    apiWithJson = retrofitJSON.create(EasysquareApi.class);
  }

  public Retrofit getRetrofit() {
    return retrofit;
  }

  public EasysquareApi getApi() {
    return api;
  }

    public EasysquareApi getApiWithoutAuth() {
        return apiWithoutAuth;
    }

    public EasysquareApi getApiWithJson() {
        return apiWithJson;
    }
}
