/*
 * Keeps four groups of server settings (categories, customizing, MDM and device ownership) as Gson
 * JSON under fixed keys in the application's shared preferences, with volatile in-memory copies.
 * Getters load lazily from preferences or fall back to each type's empty value. Fetch methods
 * answer from the in-memory copy when present; otherwise they send a Volley request whose
 * SettingsCallback subclass saves the first result and passes it on, or passes the locally stored
 * value on error. storeResponse writes all four groups at once and clears the copies so the
 * getters reload.
 */
package app.policy;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.action3.ValueCallback;
import app.codec.RelutionRequestFactory;
import app.request.RelutionRequest;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.Settings;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.net.responses.BaseResponseOfT;
import com.misalia.relution.net.responses.SettingsResponse;

public class SettingsStore {
	private final RequestQueue volleyQueue;
	private final RelutionRequestFactory requestFactory;
	/**
	 * Volatile so fetch methods can test these without the lock; writes happen in synchronized
	 * methods, and null means the next get loads from preferences.
	 */
	private volatile Settings.Categories categoriesCache;
	private volatile Settings.Customizing customizingCache;
	private volatile Settings.Mdm mdmCache;
	private volatile Settings.DeviceOwnership deviceOwnershipCache;

	public SettingsStore(RequestQueue requestQueue, RelutionRequestFactory relutionUriHandler) {
		this.volleyQueue = requestQueue;
		this.requestFactory = relutionUriHandler;
	}

	/**
	 * Package-level entry points through which the nested callbacks reach the private read and
	 * save methods.
	 */
	static Settings.DeviceOwnership getDeviceOwnershipOf(SettingsStore store) {
		return store.readDeviceOwnership();
	}

	static void storeCategories(SettingsStore store, Settings.Categories categories) {
		store.saveCategories(categories);
	}

	static void storeCustomizing(SettingsStore store, Settings.Customizing customizing) {
		store.saveCustomizing(customizing);
	}

	static void storeDeviceOwnership(SettingsStore store, Settings.DeviceOwnership deviceOwnership) {
		store.saveDeviceOwnership(deviceOwnership);
	}

	static void storeMdm(SettingsStore store, Settings.Mdm mdm) {
		store.saveMdm(mdm);
	}

	/**
	 * Reads preferences on every call; no in-memory copy of device ownership is kept here.
	 */
	private synchronized Settings.DeviceOwnership readDeviceOwnership() {
		SharedPreferences prefs2 = MdmApplication.getPreferences();
		// Same key that saveDeviceOwnership and storeResponse write.
		String key = "com.misalia.relution.managers.SettingsManager.mDeviceOwnership";
		Object result = this.readSetting(prefs2, key, Settings.DeviceOwnership.empty(),
			Settings.DeviceOwnership.class);

		return (Settings.DeviceOwnership) result;
	}

	private Object readSetting(SharedPreferences paramSharedPreferences, String paramString, Object paramT,
							   Class<?> paramClass) {
		Object object = MdmApplication.getInstance().getGson();
		String str = paramSharedPreferences.getString(paramString, null);
		// A missing or empty string yields the caller's default, so an absent group reads as the
		// empty() value the getters pass in.
		if (TextUtils.isEmpty(str)) {
			object = paramT;
		}
		else {
			// Otherwise the stored JSON is parsed into the requested class with the application's
			// Gson instance.
			object = ((Gson) object).fromJson(str, paramClass);
		}
		return object;
	}

	private synchronized void saveCategories(Settings.Categories categories) {
		SharedPreferences.Editor editor = MdmApplication.getEditor();
		String key = "com.misalia.relution.managers.SettingsManager.mCategories";
		this.putJson(editor, key, categories);
		// The in-memory copy is set under the same lock as the write, so the next getter returns
		// this value without rereading preferences.
		this.categoriesCache = categories;
		editor.apply();
	}

	private synchronized void saveCustomizing(Settings.Customizing customizing) {
		SharedPreferences.Editor editor = MdmApplication.getEditor();
		String key = "com.misalia.relution.managers.SettingsManager.mCustomizing";
		this.putJson(editor, key, customizing);
		this.customizingCache = customizing;
		editor.apply();
	}

	/**
	 * Writes preferences only; unlike the other save methods, it sets no in-memory copy.
	 */
	private synchronized void saveDeviceOwnership(Settings.DeviceOwnership deviceOwnership) {
		SharedPreferences.Editor editor = MdmApplication.getEditor();
		String key = "com.misalia.relution.managers.SettingsManager.mDeviceOwnership";
		this.putJson(editor, key, deviceOwnership);
		editor.apply();
	}

	private synchronized void saveMdm(Settings.Mdm mdm) {
		SharedPreferences.Editor editor = MdmApplication.getEditor();
		String key = "com.misalia.relution.managers.SettingsManager.mMdm";
		this.putJson(editor, key, mdm);
		this.mdmCache = mdm;
		editor.apply();
	}

	private void putJson(SharedPreferences.Editor editor, String key, Object data) {
		editor.putString(key, MdmApplication.getInstance().getGson().toJson(data));
	}

	/**
	 * After this, each getter rereads its group from preferences on its next call.
	 */
	public synchronized void clearCache() {
		this.customizingCache = null;
		this.categoriesCache = null;
		this.mdmCache = null;
		this.deviceOwnershipCache = null;
	}

	synchronized Settings.Categories getCategories() {
		// Loaded once and kept: if nothing is stored, the empty() default is cached and returned
		// until clearCache or saveCategories replaces it.
		if (this.categoriesCache == null) {
			SharedPreferences sharedPreferences = MdmApplication.getPreferences();
			String str2 = "com.misalia.relution.managers.SettingsManager.mCategories";
			Class<Settings.Categories> clazz = Settings.Categories.class;
			Object object = this.readSetting(sharedPreferences, str2, Settings.Categories.empty(), clazz);

			this.categoriesCache = (Settings.Categories) object;
		}

		return this.categoriesCache;
	}

	public synchronized Settings.Customizing getCustomizing() {
		if (this.customizingCache == null) {
			SharedPreferences sharedPreferences = MdmApplication.getPreferences();
			String str2 = "com.misalia.relution.managers.SettingsManager.mCustomizing";
			Class<Settings.Customizing> clazz = Settings.Customizing.class;
			Object object = this.readSetting(sharedPreferences, str2, Settings.Customizing.empty(), clazz);

			this.customizingCache = (Settings.Customizing) object;
		}

		return this.customizingCache;
	}

	public synchronized Settings.Mdm getMdm() {
		if (this.mdmCache == null) {
			SharedPreferences sharedPreferences = MdmApplication.getPreferences();
			String str2 = "com.misalia.relution.managers.SettingsManager.mMdm";
			Class<Settings.Mdm> clazz = Settings.Mdm.class;
			Object object = this.readSetting(sharedPreferences, str2, Settings.Mdm.empty(), clazz);

			this.mdmCache = (Settings.Mdm) object;
		}

		return this.mdmCache;
	}

	void fetchCategories(Session session, ValueCallback value_callback) {
		RelutionRequest request;
		// Reads the volatile field without the lock; getCategories then returns it, or reloads it
		// if clearCache ran in between. With a copy, the callback runs synchronously on the
		// caller's thread; otherwise it runs when the request answers.
		if (this.categoriesCache != null) {
			Settings.Categories settings = this.getCategories();
			value_callback.onValue(settings);
		}
		else {
			CategoriesCallback callback_ = new CategoriesCallback(this, value_callback);

			request = this.requestFactory.fetchCategorySettings(session, callback_);
			this.volleyQueue.add(request);
		}
	}

	public void fetchCustomizing(Session session, ValueCallback callback) {
		RelutionRequest request;
		if (this.customizingCache != null) {
			Settings.Customizing customizing = this.getCustomizing();
			callback.onValue(customizing);
		}
		else {
			CustomizingCallback callback_ = new CustomizingCallback(this, callback);

			request = this.requestFactory.fetchCustomizingSettings(session, callback_);
			this.volleyQueue.add(request);
		}
	}

	public void fetchDeviceOwnership(Session session, ValueCallback callback) {
		RelutionRequest request;
		if (this.deviceOwnershipCache != null) {
			// Ownership is read from preferences here, not from the in-memory field.
			Settings.DeviceOwnership ownership = this.readDeviceOwnership();
			callback.onValue(ownership);
		}
		else {
			DeviceOwnershipCallback callback_ = new DeviceOwnershipCallback(this, callback);

			request = this.requestFactory.fetchDeviceOwnershipSettings(session, callback_);
			this.volleyQueue.add(request);
		}
	}

	public void fetchMdm(Session session, ValueCallback callback) {
		RelutionRequest request;
		// Same pattern as fetchCategories: a cached copy is answered synchronously, and otherwise
		// an MdmCallback saves and forwards the server's answer.
		if (this.mdmCache != null) {
			Settings.Mdm mdm = this.getMdm();
			callback.onValue(mdm);
		}
		else {
			MdmCallback callback_ = new MdmCallback(this, callback);
			request = this.requestFactory.fetchMdmSettings(session, callback_);
			this.volleyQueue.add(request);
		}
	}

	public synchronized void storeResponse(SettingsResponse response) {
		// A response with no results leaves preferences and the in-memory copies untouched.
		if (response.getResults().size() == 0) {
			return;
		}

		// Only the first Settings result is used; its four groups are written in one editor and
		// applied together.
		Settings settings = (Settings) response.getFirstResult();

		SharedPreferences.Editor editor = MdmApplication.getEditor();
		String str3 = "com.misalia.relution.managers.SettingsManager.mCategories";
		Settings.Categories categories = settings.getCategories();
		this.putJson(editor, str3, categories);
		String str2 = "com.misalia.relution.managers.SettingsManager.mCustomizing";
		Settings.Customizing customizing = settings.getCustomizing();
		this.putJson(editor, str2, customizing);

		String str5 = "com.misalia.relution.managers.SettingsManager.mDeviceOwnership";
		Settings.DeviceOwnership ownership = settings.getDeviceOwnership();
		this.putJson(editor, str5, ownership);
		String str1 = "com.misalia.relution.managers.SettingsManager.mMdm";
		Settings.Mdm mdm = settings.getMdm();
		this.putJson(editor, str1, mdm);
		editor.apply();
		// Clearing after the write makes each getter parse the newly stored JSON; for example, the
		// next getMdm returns the new MDM value instead of the old copy.
		this.clearCache();
	}

	private static class CategoriesCallback extends SettingsCallback {
		CategoriesCallback(SettingsStore store, ValueCallback callback) {
			super(store, callback);
		}

		@Override
		void applyResult(SettingsStore store, Object result) {
			// Saves the fetched categories to preferences and to the in-memory copy.
			this.storeCategories(store, (Settings.Categories) result);
		}

		@Override
		Settings.Categories loadCached(SettingsStore store) {
			return store.getCategories();
		}

		void storeCategories(SettingsStore store, Settings.Categories categories) {
			SettingsStore.storeCategories(store, categories);
		}
	}

	private static class CustomizingCallback extends SettingsCallback {
		CustomizingCallback(SettingsStore store, ValueCallback callback) {
			super(store, callback);
		}

		@Override
		void applyResult(SettingsStore store, Object result) {
			// Saves the fetched customizing settings so later getCustomizing calls return them.
			this.storeCustomizing(store, (Settings.Customizing) result);
		}

		@Override
		Settings.Customizing loadCached(SettingsStore store) {
			return store.getCustomizing();
		}

		void storeCustomizing(SettingsStore store, Settings.Customizing customizing) {
			SettingsStore.storeCustomizing(store, customizing);
		}
	}

	private static class MdmCallback extends SettingsCallback {
		MdmCallback(SettingsStore store, ValueCallback callback) {
			super(store, callback);
		}

		@Override
		void applyResult(SettingsStore store, Object result) {
			this.storeMdm(store, (Settings.Mdm) result);
		}

		@Override
		Settings.Mdm loadCached(SettingsStore store) {
			return store.getMdm();
		}

		void storeMdm(SettingsStore store, Settings.Mdm mdm) {
			SettingsStore.storeMdm(store, mdm);
		}
	}

	private static class DeviceOwnershipCallback extends SettingsCallback {
		DeviceOwnershipCallback(SettingsStore store, ValueCallback callback) {
			super(store, callback);
		}

		@Override
		void applyResult(SettingsStore store, Object result) {
			this.storeDeviceOwnership(store, (Settings.DeviceOwnership) result);
		}

		@Override
		Settings.DeviceOwnership loadCached(SettingsStore store) {
			// On error the listener gets the device ownership read straight from preferences, or
			// its empty() value when none is stored.
			return SettingsStore.getDeviceOwnershipOf(store);
		}

		void storeDeviceOwnership(SettingsStore store, Settings.DeviceOwnership deviceOwnership) {
			SettingsStore.storeDeviceOwnership(store, deviceOwnership);
		}
	}

	private abstract static class SettingsCallback implements RelutionRequest.ResponseCallback {
		/**
		 * Store that receives fetched results and supplies fallback values.
		 */
		private final SettingsStore owner;
		/**
		 * Kept until the request answers.
		 */
		private final ValueCallback listener;

		SettingsCallback(SettingsStore owner, ValueCallback listener) {
			this.owner = owner;
			this.listener = listener;
		}

		abstract Object loadCached(SettingsStore store);

		/**
		 * The first result is saved through applyResult before the listener sees it, so a later
		 * get already returns it; with no listener, the result is only saved.
		 */
		public void handleResponse(BaseResponseOfT response) {
			Object result = response.getFirstResult();
			this.applyResult(owner, result);
			ValueCallback callback = this.listener;
			if (callback != null) {
				callback.onValue(result);
			}
		}

		abstract void applyResult(SettingsStore store, Object result);

		@Override
		public void onErrorResponse(VolleyError error) {
			// The error is not passed on: the listener instead gets what loadCached returns, which
			// is the stored value or its type's empty() default, so it cannot tell a failed
			// request from the value alone.
			ValueCallback callback = this.listener;
			if (callback != null) {
				callback.onValue(this.loadCached(this.owner));
			}
		}

		@Override
		public void onResponse(Object paramObject) {
			this.handleResponse((BaseResponseOfT) paramObject);
		}
	}
}
