/*
 * Declares a package-private abstract subclass of BaseCollection that adds no members.
 */
package app.collect;

abstract class AbstractCollectionBase extends BaseCollection {

}
