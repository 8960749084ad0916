/*
 * Base for tasks that call the device's system manager service and then wait for a confirming
 * event on the EventBus. A subclass registers this object on the bus, triggers the operation, then
 * calls getScreenSizeName. That call waits up to one minute for a MessageEvent whose message
 * equals eventKey.
 */
package app.compliance;

import android.content.Context;

import app.events.MessageEvent;

import com.telrevel.android.sdk.system.ImwSystemManager;
import com.misalia.threading.BackgroundTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public abstract class SystemManagerTask extends BackgroundTask {
    private final CountDownLatch eventLatch;
    protected final EventBus eventBus;
    protected final Context context;
    protected final ImwSystemManager systemManager;
    private final String eventKey;

    public SystemManagerTask(EventBus eventBus, String eventKey, Context context, TaskListener taskListener) {
        super(taskListener);
        this.eventLatch = new CountDownLatch(1);
        this.eventBus = eventBus;
        this.eventKey = eventKey;
        this.context = context;
        // Context.getSystemService returns null for an unknown service name, which is why
        // subclasses check for null before use.
        this.systemManager = (ImwSystemManager) context.getSystemService("sdk_SystemManager");
    }

    // Waits up to one minute for the event matching eventKey.
    protected boolean getScreenSizeName() {
        boolean received;
        try {
            received = this.eventLatch.await(1L, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interruption is treated like a timeout and reported as false.
            received = false;
        }

        return received;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(MessageEvent event) {
        // ASYNC delivery runs on a bus worker thread, so this can open the latch while the task
        // thread waits. With a null eventKey nothing ever matches and every wait times out. The
        // latch counts only once, so later matching events have no effect.
        if (this.eventKey != null && Objects.equals(event.message, this.eventKey)) {
            this.eventLatch.countDown();
        }

    }
}
