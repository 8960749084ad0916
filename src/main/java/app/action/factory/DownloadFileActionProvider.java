/*
 * Lets the DownloadFileActionFactory contract be served by a generated DownloadFileAction_Factory.
 * createProvider hands a fresh adapter to ProviderFactory.create, and createDownloadFileAction
 * then passes model, arguments and callback straight through to that factory's get.
 */
package app.action.factory;

import com.misalia.relution.model.actions.Action;
import com.misalia.relution.model.actions.DownloadFileAction;
import com.misalia.relution.model.actions.DownloadFileAction_Factory;
import com.misalia.relution.model.entities.mdm.ActionModel;

import javax.inject.Provider;
import inject.ProviderFactory;

public final class DownloadFileActionProvider implements DownloadFileActionFactory {
    private final DownloadFileAction_Factory downloadFileActionFactory;

    /**
     * Package-private, so createProvider is the route for code outside this package; the final
     * field is set only here.
     */
    DownloadFileActionProvider(DownloadFileAction_Factory factory) {
        this.downloadFileActionFactory = factory;
    }

    public static Provider createProvider(DownloadFileAction_Factory factory) {
        return ProviderFactory.create(new DownloadFileActionProvider(factory));
    }

    @Override
    public DownloadFileAction createDownloadFileAction(ActionModel actionModel, DownloadFileAction.Arguments arguments, Action.ActionCallback actionCallback) {
        return this.downloadFileActionFactory.get(actionModel, arguments, actionCallback);
    }
}
