/*
 * Callback through which a component reports an action to the panel holding it.
 */
package unnamed;

public interface EventListener {
    void onAction(Object source, int action);
}
