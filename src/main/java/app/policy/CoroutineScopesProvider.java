/*
 * Dagger factory for CoroutineScopes: get and createScopes each build a new instance, while
 * getInstance returns one shared factory that is created when SingletonHolder is first used.
 */
package app.policy;

public final class CoroutineScopesProvider implements dagger.internal.Factory {
	public static CoroutineScopesProvider getInstance() {
		return SingletonHolder.getInstance();
	}

	public static CoroutineScopes createScopes() {
		return new CoroutineScopes();
	}

	@Override
	public CoroutineScopes get() {
		return createScopes();
	}

	private static abstract class SingletonHolder {
		private static final CoroutineScopesProvider INSTANCE = new CoroutineScopesProvider();

		public static CoroutineScopesProvider getInstance() {
			return INSTANCE;
		}
	}
}
