/*
 * Immutable value holding four connectivity flags, with equals, hashCode and toString derived from
 * all four so that equal states compare and hash alike.
 */
package net.lanvotro;

public final class NetworkState {
     private final boolean connected;
     private final boolean metered;
     private final boolean notRoaming;
     private final boolean validated;

    /**
     * The argument order differs from the field order: validated comes second and metered third,
     * so callers must pass them in that order.
     */
    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final boolean isMetered() {
        return this.metered;
    }

    public final boolean isNotRoaming() {
        return this.notRoaming;
    }

    public final boolean isValidated() {
        return this.validated;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NetworkState)) {
            return false;
        } else {
            NetworkState state = (NetworkState) other;
            if (this.connected != state.connected) {
                return false;
            } else if (this.validated != state.validated) {
                return false;
            } else if (this.metered != state.metered) {
                return false;
            } else {
                return this.notRoaming == state.notRoaming;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the flags in constructor order with base 31. All false gives 0, all true gives
        // ((31 + 1) * 31 + 1) * 31 + 1 = 30784, and only connected true gives 31 * 31 * 31 =
        // 29791.
        int value = this.connected ? 1 : 0;
        if (value != 0) {
            value = 1;
        }

        int result = value * 31;
        value = this.validated ? 1 : 0;
        if (value != 0) {
            value = 1;
        }

        result = (result + value) * 31;
        value = this.metered ? 1 : 0;
        if (value != 0) {
            value = 1;
        }

        result = (result + value) * 31;
        value = this.notRoaming ? 1 : 0;
        if (value != 0) {
            value = 1;
        }

        return result + value;
    }

    @Override
    public String toString() {
        // Lists the flags in constructor order, not field order.
        return "NetworkState(isConnected=" + this.connected + ", isValidated=" + this.validated + ", isMetered=" + this.metered + ", isNotRoaming=" + this.notRoaming + ")";
    }
}
