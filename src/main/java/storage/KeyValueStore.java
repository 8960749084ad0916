/*
 * Contract for storing objects under string keys, with loaded values delivered through a callback.
 */
package storage;

public interface KeyValueStore {
	void load(String key, Class typed, Callback callback);

	void save(String key, Object obj);

	void remove(String key);
	
	interface Callback {
		void onResult(Object result);
		default Object map(Object obj) {
			return obj;
		}
	}
}
