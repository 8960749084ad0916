/*
 * A BaseTask whose run calls the given Kotlin function once and then returns -1L; the tag and
 * cancelable flag go to the BaseTask constructor.
 */
package app.task;

import kotlin.jvm.functions.Function0;

public final class InvokingTask extends BaseTask {

	final Function0 callback;

	public InvokingTask(String tag, boolean cancelable, Function0 callback) {
		super(tag, cancelable);
		this.callback = callback;
	}

	@Override
	public long run() {
		callback.invoke();
		return -1L;
	}
}
