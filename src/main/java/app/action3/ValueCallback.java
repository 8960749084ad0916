/*
 * Single-method callback that receives one value of type T.
 */
package app.action3;

public interface ValueCallback<T> {

    void onValue(T value);

}
