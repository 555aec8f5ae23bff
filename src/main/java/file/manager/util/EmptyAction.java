package file.manager.util;

/**
 * execute() does nothing. Subclasses override it to supply the action.
 */
public class EmptyAction {
    public void execute() {
        // Do nothing, override me
    }
}
