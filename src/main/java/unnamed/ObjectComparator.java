/*
 * Comparison callback over two plain Objects, returning an int.
 */
package unnamed;

public interface ObjectComparator {
    int compare(Object a, Object b);
}
