/*
 * Shows custom toasts, with an icon beside the message, from any thread. Every public method
 * passes into one lazily created handler bound to the main looper, which inflates the toast
 * layout, sets the icon and text, and shows the toast on that thread. The formatted variants first
 * resolve a string resource with its arguments through the application instance. Long, short and
 * warning toasts differ only in icon and duration.
 */
package app.packages;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import com.misalia.relution.MdmApplication;

public abstract class Toaster {
    
    private static ToastHandler handler;
    
    private static ToastHandler getHandler() {
        // Created on first use; because it is bound to the main looper, posting works from
        // background threads.
        if (handler == null) handler = new ToastHandler();
        return handler;
    }

    public static void showWithIcon(int iconResId, CharSequence message, int duration) {
        getHandler().postToast(iconResId, message, duration);
    }

    public static void showLongFormatted(int resId, Object... args) {
        MdmApplication ctx = MdmApplication.getInstance();
        String message = ctx.getString(resId, args);
        showLong(message);
    }

    public static void showLong(CharSequence message) {
        showWithIcon(DrawableRes.ic_toast_long, message, Toast.LENGTH_LONG);
    }
    
    public static void showShortFormatted(int resId, Object... args) {
        MdmApplication ctx = MdmApplication.getInstance();
        String message = ctx.getString(resId, args);
        showShort(message);
    }
    
    public static void showShort(CharSequence message) {
        showWithIcon(DrawableRes.ic_toast_short, message, Toast.LENGTH_SHORT);
    }
    
    public static void showWarningFormatted(int resId, Object... args) {
        MdmApplication ctx = MdmApplication.getInstance();
        String message = ctx.getString(resId, args);
        showWarning(message);
    }

    public static void showWarning(CharSequence message) {
        showWithIcon(DrawableRes.ic_toast_warning, message, Toast.LENGTH_SHORT);
    }
    
    private static class ToastHandler extends Handler {
        
        private ToastHandler() {
            super(Looper.getMainLooper());
        }
        
        @SuppressLint("InflateParams")
        private void showToast(int iconResId, CharSequence message, int duration) { 
            MdmApplication ctx = MdmApplication.getInstance();
            View toastView = View.inflate(ctx, LayoutRes.toast, null);
            
            TextView label = toastView.findViewById(IdRes.toast_text);
            // Puts the icon to the left of the text at its intrinsic size, and the zeros leave the
            // other sides empty.
            label.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            label.setText(message);
            
            Toast toast = new Toast(ctx);
            toast.setDuration(duration);
            toast.setView(toastView);
            toast.show();
        }
        
        public void postToast(int iconResId, CharSequence message, int duration) {
        	// Packs the duration into arg1 and the icon into arg2, with what set to 0;
        	// handleMessage must read them back from the same slots.
        	Message msg = obtainMessage(0, duration, iconResId, message);
            sendMessage(msg);
        }
    
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what == 0 produce a toast, and others are ignored.
            if (msg.what == 0) showToast(msg.arg2, (CharSequence) msg.obj, msg.arg1);
        }
    }
}
