package com.misalia.relution.model.entities.mdm;

import com.misalia.relution.model.entities.MigrationInfo;

/**
 * Receives the data of a running migration.
 */
public interface MigrationHandler {

    void setMigrationInfo(MigrationInfo migrationInfo);
}
