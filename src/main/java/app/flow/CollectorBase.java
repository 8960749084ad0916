/*
 * Abstract base type extending AbstractCollector and adding no members of its own.
 */
package app.flow;

public abstract class CollectorBase extends AbstractCollector {
}
