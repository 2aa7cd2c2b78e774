/*
 * Supplies two string keys, primary and secondary, for an object.
 */
package unnamed;

public interface SortKey {
    String primaryKey();

    String secondaryKey();
}
