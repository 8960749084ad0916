package app.policy.download;

import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.request.RelutionRequest;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.misalia.relution.model.entities.StoreData;
import com.misalia.relution.model.entities.app.AppModel;
import com.misalia.relution.model.entities.app.CategoryModel;
import com.misalia.relution.net.responses.AppResponse;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import credentials.CredentialsHolder;

/**
 * Downloads the store's apps from the server and builds the store data from them, with the given
 * categories and permissions and the session's locale.
 */
public class StoreDownloadTask extends BackgroundTask implements RelutionRequest.ResponseCallback {

    private final RequestQueue requestQueue;
    private final List<CategoryModel> categories;
    private final CredentialsHolder permissions;
    private final RelutionRequestFactory requestFactory;
    private final SecurityStorage sessionHolder;

    /**
     * Released by onResponse or onErrorResponse.
     */
    private final CountDownLatch responseLatch = new CountDownLatch(1);
    private List<AppModel> apps;
    private VolleyError error;

    public StoreDownloadTask(RequestQueue requestQueue, List<CategoryModel> categories, CredentialsHolder permissions,
            RelutionRequestFactory requestFactory, TaskListener listener, SecurityStorage sessionHolder) {
        super(listener);
        this.requestQueue = requestQueue;
        this.categories = categories;
        this.permissions = permissions;
        this.requestFactory = requestFactory;
        this.sessionHolder = sessionHolder;
    }

    @Override
    protected TaskResult execute() throws InterruptedException {
        RelutionRequest request = requestFactory.fetchApps(null, this);
        requestQueue.add(request);
        responseLatch.await();

        if (error != null) {
            return TaskResult.failed(error);
        }
        String locale = sessionHolder.loadCredentials().getLocale();
        return TaskResult.succeededWith(new StoreData(apps, categories, permissions, locale));
    }

    @Override
    public void onResponse(Object response) {
        try {
            apps = ((AppResponse) response).getResults();
        } finally {
            responseLatch.countDown();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        error = volleyError;
        responseLatch.countDown();
    }
}
