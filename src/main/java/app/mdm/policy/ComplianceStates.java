package app.mdm.policy;

public abstract class ComplianceStates {
    /**
     * Checks if the specified <code>complianceState</code> ranks below the specified
     * <code>compareState</code> in the order INACTIVE, RESOLVED, NOTICE, PENDING, VIOLATED.<br>
     * Unknown states rank like "VIOLATED". A <code>null</code> <code>complianceState</code>
     * yields <code>false</code>.
     * @param complianceState The current compliance state.
     * @param compareState The compare compliance state.
     * @return <code>true</code> if the compliance ranks below the compare compliance.
     */
    public static boolean isBefore(String complianceState, String compareState) {
        // A null current state never ranks below anything. A null compareState throws a
        // NullPointerException from the switch.
        return complianceState != null && rank(complianceState) < rank(compareState);
    }

    /**
     * Checks if the specified <code>complianceState</code> ranks equal to or above the specified
     * <code>compareState</code> in the order INACTIVE, RESOLVED, NOTICE, PENDING, VIOLATED.<br>
     * Unknown states rank like "VIOLATED". A <code>null</code> <code>complianceState</code>
     * yields <code>true</code>.
     * @param complianceState The current compliance state.
     * @param compareState The compare compliance state.
     * @return <code>true</code> if the compliance ranks equal to or above the compare compliance.
     */
    public static boolean isAtLeast(String complianceState, String compareState) {
        // A null current state always counts as at least the compare state, so isAtLeast and
        // isBefore stay exact opposites for null input too.
        return complianceState == null || rank(complianceState) >= rank(compareState);
    }

    private static int rank(String state) {
        // The switch on a null string throws a NullPointerException. Unknown strings reach the
        // default and rank highest, like VIOLATED.
        switch (state) {
            case "PENDING":
                return 3;

            case "NOTICE":
                return 2;

            case "RESOLVED":
                return 1;

            case "INACTIVE":
                return 0;

            case "VIOLATED":
            default:
                return 4;
        }
    }
}
