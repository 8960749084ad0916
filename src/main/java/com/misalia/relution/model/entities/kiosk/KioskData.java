package com.misalia.relution.model.entities.kiosk;

import com.misalia.relution.model.entities.StoreData;

import java.util.ArrayList;
import java.util.List;

/**
 * What the kiosk shows: its entries, in order, the store data they were built from and the hash
 * of that store content, which tells whether the entries are still current.
 */
public class KioskData {

    private final List<KioskEntry> entries;
    private final String storeDataHash;
    private final StoreData storeData;

    public KioskData(List<KioskEntry> entries, String storeDataHash, StoreData storeData) {
        this.entries = entries;
        this.storeDataHash = storeDataHash;
        this.storeData = storeData;
    }

    /**
     * Data without entries and without store data.
     */
    public KioskData(String storeDataHash) {
        this(new ArrayList<>(), storeDataHash, null);
    }

    public List<KioskEntry> getEntries() {
        return entries;
    }

    public String getStoreDataHash() {
        return storeDataHash;
    }

    public StoreData getStoreData() {
        return storeData;
    }
}
