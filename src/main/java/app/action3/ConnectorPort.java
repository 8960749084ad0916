/*
 * Holds a connector number and type read through Gson and turns them into a short input label such
 * as HDMI3 or DP2.
 */
package app.action3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConnectorPort {

  @Expose
  @SerializedName("connectorNumber")
  private Integer connectorNumber;

  @Expose
  @SerializedName("connectorType")
  private String connectorType;

  /**
   * A null number, or one outside a type's known range, falls back to the first label. HDMI with 4
   * gives HDMI4, while HDMI with 7 or null gives HDMI1, and VGA with 5 gives VGA1. Unlisted types,
   * LAST_BOOT_SOURCE among them, are returned unchanged.
   */
  public String getLabel() {
    switch (connectorType) {
      case "VGA":
        return connectorNumber != null && connectorNumber == 3 ? "VGA3" : connectorNumber != null && connectorNumber == 2 ? "VGA2" : "VGA1";
      case "ANDROID":
        return "ANDROID";
      case "COMPONENT_VIDEO":
        return connectorNumber != null && connectorNumber == 2 ? "YPBPR2" : "YPBPR1";
      case "HDMI":
        return connectorNumber != null && connectorNumber == 6 ? "HDMI6" : connectorNumber != null && connectorNumber == 5 ? "HDMI5" : connectorNumber != null && connectorNumber == 4 ? "HDMI4" : connectorNumber != null && connectorNumber == 3 ? "HDMI3" : connectorNumber != null && connectorNumber == 2 ? "HDMI2" : "HDMI1";
      case "OPS":
        return connectorNumber != null && connectorNumber == 2 ? "OPS2" : "OPS";
      case "AV":
        return connectorNumber != null && connectorNumber == 2 ? "AV2" : "AV1";
      case "DISPLAY_PORT":
        return connectorNumber != null && connectorNumber == 2 ? "DP2" : "DP";
      case "USB_C":
        return connectorNumber != null && connectorNumber == 2 ? "TYPEC2" : "TYPEC";
      default:
        return connectorType;
    }
  }

  /**
   * Checks the raw type rather than the label, so the number plays no part.
   */
  public boolean isLastBootSource() {
    return "LAST_BOOT_SOURCE".equals(connectorType);
  }

  @Override
  public String toString() {
    return getLabel();
  }
}
