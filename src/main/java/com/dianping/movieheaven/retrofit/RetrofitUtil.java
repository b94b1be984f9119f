/*
 * Builds the app's Retrofit ApiService and the RxJava plumbing around it. getService rebuilds the
 * client whenever the static HOST differs from the one it was last built with, so reassigning HOST
 * takes effect on the next call. Methods carrying @UseCache go through CacheCallAdapterFactory,
 * which keeps each status-200 ResultModel as JSON under cacheDir/api and replays it when the
 * network call fails. applySchedulers is a transformer that callers compose onto such observables
 * to unwrap the body.
 */
package com.dianping.movieheaven.retrofit;

import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.model.ResultModel;
import com.google.gson.Gson;
import com.milk.retrofit.MD5;
import com.milk.retrofit.UseCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RetrofitUtil {
    /**
     * 服务器地址, 启动时取debug_host设置.
     */
    public static String HOST = "http://localhost:8080/";

    /**
     * Cached client and the HOST it was built for, guarded by the class lock in getService.
     */
    private static ApiService service;
    private static String serviceHost;

    public static synchronized ApiService getService() {
        if (service == null || !HOST.equals(serviceHost)) {
            serviceHost = HOST;
            service = new Retrofit.Builder()
                    .baseUrl(HOST.endsWith("/") ? HOST : HOST + "/")
                    .addCallAdapterFactory(new CacheCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    /**
     * 在io线程请求, 主线程回调; 取出body, 失败的status变成带服务器消息的错误.
     */
    public static <T> Observable.Transformer<ResultModel<T>, T> applySchedulers() {
        return new Observable.Transformer<ResultModel<T>, T>() {
            @Override
            public Observable<T> call(Observable<ResultModel<T>> observable) {
                // subscribeOn puts the request on the io scheduler; observeOn moves the flatMap
                // and everything after it to the main thread.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<ResultModel<T>, Observable<T>>() {
                            @Override
                            public Observable<T> call(ResultModel<T> result) {
                                // Any status other than 200 becomes an error carrying the server's
                                // message, so subscribers only receive bodies of successful
                                // results.
                                if (result.getStatus() != 200) {
                                    return Observable.error(new Exception(result.getMessage()));
                                }
                                return Observable.just(result.getBody());
                            }
                        });
            }
        };
    }

    /**
     * 按接口上的@UseCache缓存成功的结果: 先请求网络, 失败时用缓存; DAILY/HOURLY只用一天/一小时内的缓存.
     */
    private static class CacheCallAdapterFactory extends CallAdapter.Factory {
        private final RxJavaCallAdapterFactory rxFactory = RxJavaCallAdapterFactory.create();
        private final Gson gson = new Gson();

        @Override
        @SuppressWarnings("unchecked")
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // The RxJava adapter is resolved for every method, and methods without @UseCache get
            // it back unchanged.
            final CallAdapter<Object, Observable<Object>> adapter = (CallAdapter<Object, Observable<Object>>) rxFactory.get(returnType, annotations, retrofit);
            UseCache useCache = null;
            for (Annotation annotation : annotations) {
                if (annotation instanceof UseCache) {
                    useCache = (UseCache) annotation;
                }
            }
            if (useCache == null) {
                return adapter;
            }
            // Cache lifetime in milliseconds, taken from the annotation's enum value; 0 lets a
            // stored file be used at any age.
            final long period = useCache.value().period;
            // X from the declared Observable<X>; cached JSON is parsed back into this type, so the
            // return type must be parameterized.
            final Type bodyType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            return new CallAdapter<Object, Observable<Object>>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Observable<Object> adapt(Call<Object> call) {
                    // The file name is the MD5 of method, URL and body text, so a GET and a POST
                    // to one URL get separate files.
                    final File file = new File(new File(MainApplication.appInstance().getCacheDir(), "api"), MD5.getMD5(key(call.request())));
                    // Each emitted result with status 200 overwrites the cache file; other
                    // statuses leave the old file in place.
                    final Observable<Object> network = adapter.adapt(call).doOnNext(new Action1<Object>() {
                        @Override
                        public void call(Object result) {
                            if (((ResultModel) result).getStatus() == 200) {
                                write(file, gson.toJson(result));
                            }
                        }
                    });
                    return network.onErrorResumeNext(new Func1<Throwable, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(Throwable throwable) {
                            // With a one-hour period, a file written 70 minutes ago is not used
                            // and the original error is passed on.
                            boolean usable = file.exists() && (period == 0 || System.currentTimeMillis() - file.lastModified() < period);
                            return usable ? Observable.just(read(file)) : Observable.error(throwable);
                        }
                    });
                }

                private Object read(File file) {
                    try (BufferedSource source = Okio.buffer(Okio.source(new FileInputStream(file)))) {
                        return gson.fromJson(source.readUtf8(), bodyType);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            };
        }

        private static String key(Request request) {
            Buffer buffer = new Buffer();
            try {
                if (request.body() != null) {
                    request.body().writeTo(buffer);
                }
            } catch (IOException ignored) {
            }
            return request.method() + request.url() + buffer.readUtf8();
        }

        private static void write(File file, String json) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json.getBytes("UTF-8"));
            } catch (IOException e) {
                // A failed write deletes the file, so partial JSON is never replayed later.
                file.delete();
            }
        }
    }
}
