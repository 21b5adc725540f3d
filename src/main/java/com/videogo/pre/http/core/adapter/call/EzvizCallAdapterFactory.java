/*
 * Lets Retrofit interface methods return RetrofitCall. For such methods it reports the type
 * argument as the response type and wraps each raw call in logging, retrying and RetrofitCall
 * layers; any other return type is left to other factories.
 */
package com.videogo.pre.http.core.adapter.call;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import unnamed.LoggingCall;
import unnamed.RetrofitCall;
import unnamed.RetryingCall;

public final class EzvizCallAdapterFactory extends CallAdapter.Factory {

    public final static CallAdapter.Factory instance = new EzvizCallAdapterFactory();

    @Override
    public final CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // 1.过滤，只检查 RetrofitCall 返回类型的方法
        if (getRawType(returnType) != RetrofitCall.class) {
            // Null tells Retrofit that this factory does not handle the type, so Retrofit moves on
            // to the next registered adapter factory.
            return null;
        }
        // 2.检查 RetrofitCall 类型参数是否合法
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        // 3.获取 RetrofitCall@T 类型参数
        final Type upperBound = getParameterUpperBound(0, (ParameterizedType) returnType);
        // 4.返回匿名类
        return new CallAdapter() {
            @Override
            public final Type responseType() {
                // For RetrofitCall<Foo> or RetrofitCall<? extends Foo> this is Foo, the type the
                // converters turn the body into.
                return upperBound;
            }

            @Override
            public final Object adapt(Call call) {
                // The raw call sits innermost, then LoggingCall, then RetryingCall, with
                // RetrofitCall outermost as the object the method returns.
                return new RetrofitCall<>(new RetryingCall<>(new LoggingCall<>(call)));
            }
        };
    }

}
