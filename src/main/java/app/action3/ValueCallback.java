package app.action3;

/**
 * Callback that receives a single value of any type.
 */
public interface ValueCallback {

    void onValue(Object value);

}
