/*
 * Builds DownloadFileAction instances by pairing four injected dependencies (context, task
 * scheduler, download manager and network manager) with the action model, arguments and callback
 * that the caller supplies per action. The dependencies are fetched from their providers on each
 * get call. The static create and newInstance helpers build the factory or an action directly,
 * without going through providers.
 */
package com.misalia.relution.model.actions;

import app.policy.AppDownloadManager;
import app.policy.NetworkManager;

import android.content.Context;

import inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.threading.TaskScheduler;

public final class DownloadFileAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<TaskScheduler> queueProvider;

  private final Provider<AppDownloadManager> downloadManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  public DownloadFileAction_Factory(Provider<Context> contextProvider,
      Provider<TaskScheduler> queueProvider, Provider<AppDownloadManager> downloadManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    this.contextProvider = contextProvider;
    this.queueProvider = queueProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  public static DownloadFileAction_Factory create(Provider<Context> contextProvider,
      Provider<TaskScheduler> queueProvider, Provider<AppDownloadManager> downloadManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    return new DownloadFileAction_Factory(contextProvider, queueProvider, downloadManagerProvider, networkManagerProvider);
  }

  /**
   * Argument order matters: the network manager comes last, after the callback, matching the
   * DownloadFileAction constructor it forwards to.
   */
  public static DownloadFileAction newInstance(Context context, TaskScheduler queue,
      AppDownloadManager downloadManager, ActionModel action, DownloadFileAction.Arguments args,
      Action.ActionCallback callback, NetworkManager networkManager) {
    return new DownloadFileAction(context, queue, downloadManager, action, args, callback, networkManager);
  }

  public DownloadFileAction get(ActionModel model, DownloadFileAction.Arguments arguments,
      Action.ActionCallback callback) {
    // Each call asks every provider anew, so the new action gets whatever the providers return at
    // that moment.
    return newInstance(contextProvider.get(), queueProvider.get(), downloadManagerProvider.get(), model, arguments, callback, networkManagerProvider.get());
  }
}
