package app.action3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The Wi-Fi hotspot configuration of a policy ("androidHotspotConfiguration"): network name,
 * security, band, passphrase and whether the network name is hidden.
 */
public class HotspotConfig implements Entity2 {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    @Expose
    @SerializedName("authentication")
    private WifiSecurityType securityType;

    @Expose
    @SerializedName("frequencyBand")
    private WifiBand band;

    @Expose
    @SerializedName("ssid")
    private String ssid;

    @Expose
    @SerializedName("hiddenSSID")
    private boolean hidden;

    @Expose
    @SerializedName("passphrase")
    private String passphrase;

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean getEnabled() {
        return enabled;
    }

    public String getType() {
        return type;
    }

    public WifiSecurityType getSecurityType() {
        return securityType;
    }

    public WifiSecurityType securityType() {
        return securityType;
    }

    public WifiBand getBand() {
        return band;
    }

    public WifiBand band() {
        return band;
    }

    public String getSsid() {
        return ssid;
    }

    public String ssid() {
        return ssid;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getPassphrase() {
        return passphrase;
    }

    /** Same as {@link #getPassphrase()}. */
    public String passcode() {
        return passphrase;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HotspotConfig)) {
            return false;
        }
        HotspotConfig that = (HotspotConfig) o;
        return enabled == that.enabled
                && hidden == that.hidden
                && Objects.equals(type, that.type)
                && Objects.equals(uuid, that.uuid)
                && securityType == that.securityType
                && band == that.band
                && Objects.equals(ssid, that.ssid)
                && Objects.equals(passphrase, that.passphrase);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, uuid, enabled, securityType, band, ssid, hidden, passphrase);
    }

    @Override
    public String toString() {
        return "HotspotConfig {" + uuid + ", " + ssid + "}";
    }
}
