/*
 * Assigns the KioskSession dependency onto a TimerService instance's kioskSession field.
 */
package com.misalia.relution.services;

import app.action3.KioskSession;

import dagger.MembersInjector;

public abstract class TimerServiceMembersInjector implements MembersInjector {
  public static void injectDependency(TimerService instance, KioskSession timerHandler) {
    instance.kioskSession = timerHandler;
  }
}
