/*
 * Supplies ActionFormatter instances. getInstance returns one shared provider held in a nested
 * holder class, which is initialised on first use. get and create build a new formatter on every
 * call.
 */
package app.status;

import inject.Provider;

public final class PresenterProvider implements Provider {

    public static PresenterProvider getInstance() {
        return Holder.getInstance();
    }

    public static ActionFormatter create() {
        return new ActionFormatter();
    }

    @Override
    public ActionFormatter get() {
        return create();
    }

    private abstract static class Holder {

        private static final PresenterProvider INSTANCE = new PresenterProvider();

        static PresenterProvider getInstance() {
            return INSTANCE;
        }
    }
}
