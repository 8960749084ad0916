package com.misalia.relution.model.entities;

public class LifecycleMonitor {
}
