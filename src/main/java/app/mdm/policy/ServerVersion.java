/*
 * Holds a server version name together with a numeric code built from its first two dot-separated
 * parts, and compares versions by that code alone. Equality and hashing ignore the name, so "2.10"
 * and "2.10.7" are equal.
 */
package app.mdm.policy;

import com.misalia.relution.io.GsonSerializable;

import java.util.Objects;

public final class ServerVersion implements GsonSerializable {
    /**
     * Has a null name and code 0; parse returns it for null or empty input.
     */
    public static final ServerVersion LEGACY = new ServerVersion(Empty.NO_VERSION_NAME, 0);

    private final int versionCode;
    private final String versionName;

    public ServerVersion(String versionName, int versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public static ServerVersion parse(String versionName) {
        if (versionName == null || versionName.length() == 0) {
            return ServerVersion.LEGACY;
        }

        int versionCode = parseVersionCode(versionName);
        return new ServerVersion(versionName, versionCode);
    }

    private static int parseVersionCode(String versionName) {
        // The split limit of 3 allows at most three parts, and only the first two are used; for
        // example, "2.10.5" gives parts 2 and 10.
        String[] parts = versionName.split("\\.", 3);
        final int partsLength = Math.min(parts.length, 2);

        int[] versions = new int[partsLength];

        for (int i = 0; i < partsLength; i++) {
            try {
                versions[i] = Integer.parseInt(parts[i]);
            }

            catch (NumberFormatException e) {
                // A non-numeric part among the first two makes the code MAX_VALUE, e.g. "2.x",
                // which ranks it above every parsed version.
                return Integer.MAX_VALUE;
            }
        }

        int versionCode = 0;

        for (int i = 0; i < partsLength; i++) {
            // For example, "2.10" gives 2*1000+10 = 2010, but the one-part "2" gives just 2. A
            // minor part of 1000 carries into the major, so "1.1000" also yields 2000, the same as
            // "2.0".
            versionCode = versionCode * 1000 + versions[i];
        }

        return versionCode;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    /**
     * The argument is parsed the same way, so a version with code 2010 is at least "2.1" (2001); a
     * null argument throws NullPointerException from split.
     */
    public boolean isAtLeast(String versionName) {
        int versionCode = parseVersionCode(versionName);

        return this.versionCode >= versionCode;
    }

    public boolean isOlderThan(String versionName) {
        int versionCode = parseVersionCode(versionName);

        return this.versionCode < versionCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is required, so equality stays symmetric.
        if (o == null || ServerVersion.class != o.getClass()) return false;
        final ServerVersion that = (ServerVersion) o;
        return this.versionCode == that.versionCode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.versionCode);
    }

    @Override
    public String toString() {
        return "ServerVersion{" +
                "versionName='" + this.versionName + '\'' +
                ", versionCode=" + this.versionCode +
                '}';
    }

    //region Constants

    public abstract static class Empty {
        public static final String NO_VERSION_NAME = null;
    }

    //endregion
}
