/*
 * Base for units of work driven through update, with a public state field.
 */
package unnamed;

abstract class Task {
    // 1 = confirmed
    public int state;

    public abstract void update();
}
