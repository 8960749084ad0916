package app.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Builds {@link TextWatcher}s that forward one callback to a lambda.
 */
public abstract class TextWatchers {

    public interface OnTextChanged {
        void onTextChanged(CharSequence text, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable text);
    }

    /**
     * A watcher that calls the listener from {@link TextWatcher#onTextChanged}.
     */
    public static TextWatcher onTextChanged(OnTextChanged listener) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    public static TextWatcher create(OnTextChanged listener) {
        return onTextChanged(listener);
    }

    /**
     * A watcher that calls the listener from {@link TextWatcher#afterTextChanged}.
     */
    public static TextWatcher afterTextChanged(AfterTextChanged listener) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(s);
            }
        };
    }
}
