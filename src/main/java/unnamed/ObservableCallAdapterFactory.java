package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Lets Retrofit API methods return rx.Observable: Observable&lt;T&gt; emits the body of a successful
 * response (an HttpException otherwise), Observable&lt;Response&lt;T&gt;&gt; emits the response itself. The
 * call runs when the observable is subscribed and is cancelled when the subscriber unsubscribes.
 */
public final class ObservableCallAdapterFactory extends CallAdapter.Factory {

    private ObservableCallAdapterFactory() {
    }

    public static ObservableCallAdapterFactory create() {
        return new ObservableCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo>");
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observableType) == Response.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized as Response<Foo>");
            }
            return new ObservableCallAdapter(getParameterUpperBound(0, (ParameterizedType) observableType), true);
        }
        return new ObservableCallAdapter(observableType, false);
    }

    private static final class ObservableCallAdapter implements CallAdapter<Object, Observable<?>> {
        private final Type responseType;
        private final boolean wholeResponse;

        ObservableCallAdapter(Type responseType, boolean wholeResponse) {
            this.responseType = responseType;
            this.wholeResponse = wholeResponse;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Observable<?> adapt(final Call<Object> call) {
            return Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    // A call runs once, so every subscription gets its own copy.
                    final Call<Object> copy = call.clone();
                    subscriber.add(Subscriptions.create(copy::cancel));
                    Response<Object> response;
                    try {
                        response = copy.execute();
                    } catch (IOException | RuntimeException e) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e);
                        }
                        return;
                    }
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    if (wholeResponse) {
                        subscriber.onNext(response);
                    } else if (response.isSuccessful()) {
                        subscriber.onNext(response.body());
                    } else {
                        subscriber.onError(new HttpException(response));
                        return;
                    }
                    subscriber.onCompleted();
                }
            });
        }
    }
}
