// Stand-in for android.drm.mobile1.DrmException, a removed Android class: the checked exception
// thrown when DRM-protected media may not be presented.
package android.drm.mobile1;

public class DrmException extends Exception {

    public DrmException(String message) {
        super(message);
    }
}
