package calladapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The call adapter factory registered on every Retrofit instance of the app.
 */
public final class CallAdapterFactories {
    private CallAdapterFactories() {
    }

    /**
     * The app's API interfaces return Call or, from suspend functions, Response, which Retrofit's
     * built-in adapters handle; this factory therefore adapts no other return type and leaves every
     * method to them.
     */
    public static CallAdapter.Factory create() {
        return new CallAdapter.Factory() {
            @Override
            public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                return null;
            }
        };
    }
}
