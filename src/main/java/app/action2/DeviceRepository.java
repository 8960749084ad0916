package app.action2;

import com.misalia.relution.model.entities.mdm.DeviceModel;

import java.util.List;

/**
 * Used to access the device properties.
 */
public interface DeviceRepository {
    /**
     * Notified when the device settings changed.
     */
    interface DeviceListener {
        /**
         * The callback receives either the changed device or an error describing why the change
         * failed.
         */
        void onChanged(Object device, Throwable error);
    }

    /**
     * Returns the list for the specified device.
     *
     * @param filter Device to look up.
     * @return The list for the device.
     */
    List getDevices(DeviceModel filter);

    /**
     * Notifies the specified handler when the device settings changed.
     * @param handler Handler to add.
     */
    void addListener(DeviceListener handler);

    /**
     * Removes the specified handler from the list of handlers for the device settings changed.
     * @param handler Handler to remove.
     */
    void removeListener(DeviceListener handler);
}
