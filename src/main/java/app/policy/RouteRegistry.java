package app.policy;

import javax.inject.Inject;

/**
 * The object the graph binds as Runner (see app.di2.RunnerBinder); nothing reads anything from it.
 */
public class RouteRegistry implements Runner {

    @Inject
    public RouteRegistry() {
    }
}
