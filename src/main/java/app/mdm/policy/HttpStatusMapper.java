/*
 * Maps an internal error code to an HTTP status: four codes give 404, four give 422, 3054 gives
 * 400, and every other code, including 0, falls back to 500.
 */
package app.mdm.policy;

public abstract class HttpStatusMapper {
    public static int toHttpStatus(int errorCode) {
        switch (errorCode) {
            //region 404
            case 3001:
            case 3013:
            case 3023:
            case 3102:
                return 404;
            //endregion
            //region 422
            case 2003:
            case 2004:
            case 2007:
                return 422;
            //endregion
            case 3027:
                return 422;
            case 3054:
                return 400;
            default:
                return 500;
        }
    }
}
