/*
 * Sends delayed messages, all with what 0, to a listener held only through a weak reference, so
 * pending messages are dropped if the listener has been garbage collected.
 */
package util.timer;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageScheduler {
    private final Handler handler;

    public MessageScheduler(MessageListener listener) {
        // The Handler's no-argument constructor binds to the current thread's Looper, so the
        // scheduler must be created on a thread that has one, and messages are handled there.
        this.handler = new WeakHandler(this, listener);
    }

    public void cancel() {
        // Removes every pending what-0 message, including those sent with arguments.
        this.handler.removeMessages(0);
    }

    public void scheduleDelayed(long delayMillis) {
        this.handler.sendEmptyMessageDelayed(0, delayMillis);
    }

    public void scheduleDelayedWithArgs(long delayMillis, int arg1, int arg2) {
        Message message = Message.obtain(this.handler, 0, arg1, arg2);
        this.handler.sendMessageDelayed(message, delayMillis);
    }

    private static final class WeakHandler extends Handler {
        private final MessageScheduler owner;
        private final WeakReference listenerRef;

        private WeakHandler(MessageScheduler owner, MessageListener listener) {
            this.listenerRef = new WeakReference(listener);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            MessageListener listener = (MessageListener) this.listenerRef.get();
            if (listener != null) {
                listener.onMessage(this.owner, msg);
            }
        }
    }

    public interface MessageListener {
        void onMessage(MessageScheduler scheduler, Message message);
    }
}
