package ect.emessager.main.drm;

/**
 * The bytes of one DRM-protected part, as DrmUtils.saveDrmContent stores them.
 */
public class DrmContent {
    private final byte[] bytes;

    public DrmContent(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
