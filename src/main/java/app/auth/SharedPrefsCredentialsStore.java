/*
 * Persists one Credentials record in a private SharedPreferences file, one key per field plus the
 * invalidated and user-data-saved flags. save writes the name and password only when the record
 * says user data is saved, so otherwise the values from an earlier save stay as they are. clear
 * marks the record invalid and drops name and password unless the saved flag is set, while delete
 * removes URL, name and password but leaves both flags. All writes go through apply.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsCredentialsStore implements CredentialsStore {

    private final Context context;

    public SharedPrefsCredentialsStore(Context context) {
        this.context = context;
    }

    /**
     * A null value removes the key instead of storing null, so a later load reads null back
     * through its default.
     */
    private void putOrRemove(SharedPreferences.Editor editor, String key, String value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }

    @Override
    public void clear() {
        SharedPreferences preferences = context.getSharedPreferences("com.misalia.relution.model.security.Credentials", 0);

        SharedPreferences.Editor editor = preferences.edit();
        // The flag is read from storage, not from a Credentials object, so clear keeps name and
        // password exactly when the last save had user data saved.
        boolean isUserDataSaved = preferences.getBoolean("com.misalia.relution.model.security.Credentials.mIsUserDataSaved", false);
        if (!isUserDataSaved) {
            editor.remove("com.misalia.relution.model.security.Credentials.mUsername");
            editor.remove("com.misalia.relution.model.security.Credentials.mPassword");
        }
        editor.putBoolean("com.misalia.relution.model.security.Credentials.mIsInvalidated", true);
        editor.apply();
    }

    @Override
    public Credentials load() {
        SharedPreferences preferences = this.context.getSharedPreferences("com.misalia.relution.model.security.Credentials", 0);
        // Missing keys yield null strings and false flags; a store never written loads as invalid
        // because the user name is null.
        String serverUrl = preferences.getString("com.misalia.relution.model.security.Credentials.mServerUrl", null);
        String username = preferences.getString("com.misalia.relution.model.security.Credentials.mUsername", null);
        String password = preferences.getString("com.misalia.relution.model.security.Credentials.mPassword", null);
        boolean isInvalidated = preferences.getBoolean("com.misalia.relution.model.security.Credentials.mIsInvalidated", false);
        boolean isUserDataSaved = preferences.getBoolean("com.misalia.relution.model.security.Credentials.mIsUserDataSaved", false);
        return new Credentials(serverUrl, username, password, isInvalidated, isUserDataSaved);
    }

    @Override
    public void save(Credentials credentials) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("com.misalia.relution.model.security.Credentials", 0).edit();
        putOrRemove(editor, "com.misalia.relution.model.security.Credentials.mServerUrl", credentials.getServerUrl());
        if (credentials.isUserDataSaved()) {
            putOrRemove(editor, "com.misalia.relution.model.security.Credentials.mUsername", credentials.getUsername());
            putOrRemove(editor, "com.misalia.relution.model.security.Credentials.mPassword", credentials.getPassword());
        }
        // Stores isInvalid rather than the raw flag, so a record with an empty password is saved
        // as invalidated.
        editor.putBoolean("com.misalia.relution.model.security.Credentials.mIsInvalidated", credentials.isInvalid());
        editor.putBoolean("com.misalia.relution.model.security.Credentials.mIsUserDataSaved", credentials.isUserDataSaved());
        editor.apply();
    }

    @Override
    public void delete() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("com.misalia.relution.model.security.Credentials", 0).edit();
        editor.remove("com.misalia.relution.model.security.Credentials.mServerUrl");
        editor.remove("com.misalia.relution.model.security.Credentials.mUsername");
        editor.remove("com.misalia.relution.model.security.Credentials.mPassword");
        editor.apply();
    }
}
