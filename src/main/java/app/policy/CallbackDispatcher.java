/*
 * Queues items and hands them to subclass hooks on the main thread. enqueue adds an item and
 * starts a round once; start calls onItemReady for each queued item, then onDispatch; finish ends
 * the round and passes each item to onItemDiscarded on success or to onItemError on failure. Both
 * lists are guarded by the instance lock, and markComplete moves an item from pending to
 * completed.
 */
package app.policy;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class CallbackDispatcher {
	private final List pending = new ArrayList();
	private final List completed = new ArrayList();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean active;
	private boolean started;

	/**
	 * Returns a snapshot of completed items, then pending ones; only pending is cleared on
	 * request, so completed items recur in later snapshots until remove drops them.
	 */
	private synchronized List drainItems(boolean paramBoolean) {
		ArrayList activeItems = new ArrayList(this.completed);
		activeItems.addAll(this.pending);
		if (paramBoolean) {
			this.pending.clear();
		}
		return activeItems;
	}

	private void dispatchAll() {
		this.notifyPending();
		this.onDispatch();
	}

	private void flushAll(Throwable paramThrowable) {

		for (Object item : this.drainItems(true)) {
			if (paramThrowable == null) {
				this.onItemDiscarded(item);
			}
			else {
				this.onItemError(item, paramThrowable);
			}
		}
	}

	private void notifyPending() {

		for (Object item : this.drainItems(false)) {
			this.onItemReady(item);
		}
	}

	public synchronized void stop() {
		this.active = false;
	}

	public synchronized void start() {
		this.started = true;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			this.notifyPending();
			this.onDispatch();
		}
		else {
			// Off the main thread the same work is posted to the main looper, so the hooks run on
			// the main thread in both branches.
			CallbackDispatcher.this.handler.post(this::dispatchAll);
		}
	}

	public synchronized boolean isActive() {
		return this.active;
	}

	public abstract void onDispatch();

	public synchronized boolean enqueue(Object paramObject, boolean paramBoolean) {
		// A forced add bypasses this check; after a successful finish the dispatcher stays active,
		// so unforced items are discarded at once.
		if (this.isActive() && !paramBoolean) {
			this.onItemDiscarded(paramObject);
			return false;
		}
		this.addPending(paramObject);
		if (!this.started) {
			this.start();
		}
		return true;
	}

	protected abstract void onItemError(Object paramObject, Throwable paramThrowable);

	protected abstract void onItemDiscarded(Object paramObject);

	protected abstract void onItemReady(Object paramObject);

	public synchronized void markComplete(Object paramObject) {
		this.pending.remove(paramObject);
		if (!this.completed.contains(paramObject)) {
			this.completed.add(paramObject);
		}
	}

	public synchronized void addPending(Object item) {
		if (!(this.completed.contains(item))) {
			if (!this.pending.contains(item)) {
				this.pending.add(item);
			}
		}
	}

	void finish(Throwable paramThrowable) {
		boolean flag;
		synchronized (this) {

			if (paramThrowable != null) {
				flag = false;
			}
			else {
				flag = true;
			}

			// Success leaves the dispatcher active and an error clears it; started is reset so the
			// next enqueue begins a new round.
			this.active = flag;
			this.started = false;
		}
		this.flushAll(paramThrowable);
	}

	public synchronized void remove(Object paramObject) {
		this.pending.remove(paramObject);
		this.completed.remove(paramObject);
	}
}
