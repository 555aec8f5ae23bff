package ect.emessager.main;

/**
 * This is the base class for all Mms exceptions.
 *
 */
public class MmsException2 extends RuntimeException {
    /**
     * Unchecked base type for this package's errors.
     */
    public MmsException2() {
        super();
    }

    public MmsException2(String message) {
        super(message);
    }
}
