/*
 * Stores objects as Gson JSON strings in a private SharedPreferences file named by storeName.
 * Saves and removals go through apply, so they are written asynchronously. A load reads the string
 * on the caller's thread and parses it on an AsyncTask before handing the object to the callback.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class PreferenceStore implements KeyValueStore {

	private final SharedPreferences prefs;
	private final Gson gson;

	public PreferenceStore(Context ctx, Gson gson, String storeName) {
		prefs = ctx.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		this.gson = gson;
	}

	@Override
	public void load(String key, Class theClass, Callback callback) {
		String json = prefs.getString(key, null);
		// A missing or empty entry calls back at once with null, on the caller's thread, without
		// starting a task.
		if (TextUtils.isEmpty(json)) {
			callback.onResult(null);
		} else {
			new DeserializeTask(gson, theClass, callback).execute(json);
		}
	}

	@Override
	public void save(String key, Object item) {
		// Saving null removes the key rather than storing any JSON.
		if (item != null) {
			SharedPreferences.Editor editor = prefs.edit();
			String json = gson.toJson(item);
			editor.putString(key, json);
			editor.apply();
		} else {
			remove(key);
		}
	}

	@Override
	public void remove(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.apply();
	}

	private static class DeserializeTask extends AsyncTask<String, Void, Object> {

		private final Gson gson;
		private final Callback callback;
		private final Class dataType;

		public DeserializeTask(Gson gson, Class dataType, Callback callback) {
			this.gson = gson;
			this.callback = callback;
			this.dataType = dataType;
		}

		protected Object parse(String... jsons) {
			Object object;
			try {
				String json = jsons[0];
				object = gson.fromJson(json, dataType);
			} catch (JsonSyntaxException jsonError) {
				// Malformed JSON gives null instead of making the task fail.
				object = null;
			}
			return object;
		}

		@Override
		protected Object doInBackground(String[] jsons) {
			return parse(jsons);
		}

		@Override
		protected void onPostExecute(Object object) {
			// onPostExecute runs on the main thread, so callbacks for stored values arrive there.
			callback.onResult(object);
		}
	}
}
