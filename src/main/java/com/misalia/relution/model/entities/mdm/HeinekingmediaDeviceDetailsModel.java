package com.misalia.relution.model.entities.mdm;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.auth.SecurityStorage;
import app.policy.DevicePolicyHelper;
import app.policy.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Device details of a smartboard, which also report the OS updates offered for it.
 */
public class HeinekingmediaDeviceDetailsModel extends DeviceDetailsModel {

    @Expose
    @SerializedName("availableUpdates")
    private final List<OSUpdate> availableUpdates = new ArrayList<>();

    public HeinekingmediaDeviceDetailsModel(Context context, SecurityStorage sessionHolder,
                                            NetworkManager networkManager, DevicePolicyHelper devicePolicyHelper) {
        super(context, sessionHolder, networkManager, devicePolicyHelper);
    }

    public void addAvailableUpdate(OSUpdate update) {
        availableUpdates.add(update);
    }

    public List<OSUpdate> getAvailableUpdates() {
        return availableUpdates;
    }
}
