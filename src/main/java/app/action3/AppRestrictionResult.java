package app.action3;

/**
 * The outcome of applying the restriction of one app.
 */
public abstract class AppRestrictionResult implements RestrictionResult.Entry {

    private final String packageName;

    protected AppRestrictionResult(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getKey() {
        return packageName;
    }

    /**
     * The restriction could not be applied.
     */
    public static final class RestrictionError extends AppRestrictionResult {

        private final int code;
        private final String message;

        /**
         * @param packageName the app
         * @param code        the error code
         * @param message     what failed
         */
        public RestrictionError(String packageName, int code, String message) {
            super(packageName);
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
