package app.policy;

import z3.I_2;
import z3.J_2;
import z3.N0_2;
import z3.X_2;

public final class CoroutineScopes {
	/**
	 * Both scopes carry their own job; the two differ only in dispatcher.
	 */
	private final I_2 ioScope =
		J_2.a(X_2.b().I(N0_2.b(null, 1, null)));
	private final I_2 defaultScope =
		J_2.a(X_2.c()
			.I(N0_2.b(null, 1, null)));

	public final I_2 getIoScope() {
		return this.ioScope;
	}

	public final I_2 getDefaultScope() {
		return this.defaultScope;
	}

	/**
	 * A new scope with its own job on the default dispatcher, for an owner that cancels it alone.
	 */
	public final I_2 createScope() {
		return J_2.a(X_2.c().I(N0_2.b(null, 1, null)));
	}
}
