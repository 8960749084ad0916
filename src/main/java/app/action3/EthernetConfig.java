package app.action3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * The Ethernet configuration of a policy ("androidEthernetConfiguration"): how the adapter gets
 * its address and, for a static address, the address, mask, gateway and DNS servers.
 */
public class EthernetConfig implements Entity2 {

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
    @SerializedName("ipAssignment")
    private IpAssignment ipAssignment;

    @Expose
    @SerializedName("ipAddress")
    private String ipAddress;

    @Expose
    @SerializedName("subnetMask")
    private String subnetMask;

    @Expose
    @SerializedName("gateway")
    private String gateway;

    @Expose
    @SerializedName("dnsServers")
    private List<String> dnsServers;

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

    public IpAssignment getIpAssignment() {
        return ipAssignment;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public String getGateway() {
        return gateway;
    }

    public List<String> getDnsServers() {
        return dnsServers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EthernetConfig)) {
            return false;
        }
        EthernetConfig that = (EthernetConfig) o;
        return enabled == that.enabled
                && Objects.equals(type, that.type)
                && Objects.equals(uuid, that.uuid)
                && ipAssignment == that.ipAssignment
                && Objects.equals(ipAddress, that.ipAddress)
                && Objects.equals(subnetMask, that.subnetMask)
                && Objects.equals(gateway, that.gateway)
                && Objects.equals(dnsServers, that.dnsServers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, uuid, enabled, ipAssignment, ipAddress, subnetMask, gateway, dnsServers);
    }

    @Override
    public String toString() {
        return "EthernetConfig {" + uuid + ", " + ipAssignment + "}";
    }
}
