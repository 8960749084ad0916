package com.misalia.relution.model.entities.mdm;

public interface MigrationHandler {
}
