package app.policy;

/**
 * What the graph hands out for RouteRegistry (see app.di2.RunnerBinder); it carries no members of
 * its own.
 */
public interface Runner {
}
