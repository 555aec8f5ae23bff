package ect.emessager.main;

// This is a fatal error that should stop us from continuing.
public final class MmsFatalException extends MmsException2 {
    /**
     * Final subclass; callers can catch MmsException2 instead.
     */
    public MmsFatalException() {
        super();
    }

    public MmsFatalException(String message) {
        super(message);
    }
}
