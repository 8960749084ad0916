package app.task;

import functions.Invokable;

/**
 * Task that runs a single callback once.
 */
public final class InvokingTask extends BaseTask {

	final Invokable callback;

	public InvokingTask(String tag, boolean cancelable, Invokable callback) {
		super(tag, cancelable);
		this.callback = callback;
	}

	@Override
	public long run() {
		callback.invoke();
		// Always returns -1 after the callback has run.
		return -1L;
	}
}
