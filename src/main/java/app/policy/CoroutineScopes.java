package app.policy;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineScopes {
	/**
	 * Both scopes carry their own job; the two differ only in dispatcher.
	 */
	private final CoroutineScope ioScope =
		CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
	private final CoroutineScope defaultScope =
		CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()
			.plus(SupervisorKt.SupervisorJob(null)));

	public final CoroutineScope getIoScope() {
		return this.ioScope;
	}

	public final CoroutineScope getDefaultScope() {
		return this.defaultScope;
	}

	/**
	 * A new scope with its own job on the default dispatcher, for an owner that cancels it alone.
	 */
	public final CoroutineScope createScope() {
		return CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault().plus(SupervisorKt.SupervisorJob(null)));
	}
}
