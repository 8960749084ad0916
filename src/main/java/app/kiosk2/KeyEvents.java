package app.kiosk2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

/**
 * Helpers for the editor actions of text fields.
 */
public final class KeyEvents {

    private KeyEvents() {
    }

    /**
     * @param actionId the editor action (EditorInfo.IME_ACTION_*)
     * @param event    the key event, null when the action comes from the soft keyboard
     * @return whether the action submits the form: the keyboard's done, go or send action, or the
     *         Enter key being pressed
     */
    public static boolean isSubmitAction(int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND) {
            return true;
        }
        return event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
    }
}
