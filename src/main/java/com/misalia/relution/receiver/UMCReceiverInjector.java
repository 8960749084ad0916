/*
 * Single static setter that gives a UMCReceiver its Gson instance by assigning the gson field
 * directly.
 */
package com.misalia.relution.receiver;

import dagger.MembersInjector;

import com.google.gson.Gson;

/**
 * Injector for field injection into UMCReceiver.
 */
public abstract class UMCReceiverInjector implements MembersInjector {

    public static void injectGson(UMCReceiver instance, Gson gson) {
        instance.gson = gson;
    }
}
