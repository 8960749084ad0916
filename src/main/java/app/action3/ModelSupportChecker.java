package app.action3;

import com.misalia.relution.model.UnsupportedException;
import results.Result;

public abstract class ModelSupportChecker {

    /**
     * True for a successful result, or a failed one whose error is not an UnsupportedException.
     */
    public static final boolean isSupported(Object modelResult) {
        return Result.isSuccess(modelResult)
                || (!(Result.getError(modelResult) instanceof UnsupportedException));
    }

}
