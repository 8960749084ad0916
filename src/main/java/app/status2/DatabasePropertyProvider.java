package app.status2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import app.database.AppDatabase;
import app.schema.ChangeEntry;
import app.schema.ChangeStore;
import app.schema.SyncTable;

import com.misalia.relution.model.entities.common.Properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the app database's tables: the database file and schema version, then one row per table
 * with its columns.
 */
public class DatabasePropertyProvider extends BasePropertyProvider implements AppInfoProvider {

    private final AppDatabase database;

    public DatabasePropertyProvider(Context context, AppDatabase database) {
        super(context);
        this.database = database;
    }

    @Override
    protected void fillProperties(Properties properties) {
        ChangeStore store = database.getDatabaseAccess();
        properties.addProperty(store.getDatabasePath().getName(), String.valueOf(store.getVersion()))
                .withTypeface(Typeface.DEFAULT_BOLD);
        for (SyncTable table : store.getTables()) {
            List<String> columns = new ArrayList<>();
            for (ChangeEntry column : store.getColumns(table)) {
                columns.add(column.getName());
            }
            properties.addProperty(table.getName(), TextUtils.join(", ", columns));
        }
    }
}
