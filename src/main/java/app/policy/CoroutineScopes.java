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
		CoroutineScopeKt.a(Dispatchers.b().I(SupervisorKt.b(null, 1, null)));
	private final CoroutineScope defaultScope =
		CoroutineScopeKt.a(Dispatchers.c()
			.I(SupervisorKt.b(null, 1, null)));

	public final CoroutineScope getIoScope() {
		return this.ioScope;
	}

	public final CoroutineScope getDefaultScope() {
		return this.defaultScope;
	}
}
