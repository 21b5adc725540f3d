package unnamed;

import rx.Observable;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * Wraps another call adapter and turns its result into a Single. The delegate must return an
 * Observable, or the cast fails.
 */
final class SingleCallAdapter implements CallAdapter {
    final CallAdapter delegate;

    SingleCallAdapter(CallAdapter callAdapter) {
        this.delegate = callAdapter;
    }

    @Override
    public final Type responseType() {
        return this.delegate.responseType();
    }

    @Override
    public final Object adapt(Call call) {
        return ((Observable) this.delegate.adapt(call)).toSingle();
    }
}
