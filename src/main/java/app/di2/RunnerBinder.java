/*
 * Exposes a RouteRegistry as the Runner type by returning it unchanged.
 */
package app.di2;

import app.policy.Runner;
import app.policy.RouteRegistry;

public class RunnerBinder {
    Runner bind(RouteRegistry routeRegistry) {
        return routeRegistry;
    }
}
