package ect.emessager.main.model;

/**
 * A rectangle of the SMIL layout: the root-layout, or a region (id "Image" or "Text") in which a
 * medium is shown.
 */
public class RegionModel {
    private final String regionId;
    private final int left;
    private int top;
    private final int width;
    private final int height;
    private final String fit;

    public RegionModel(String regionId, int left, int top, int width, int height, String fit) {
        this.regionId = regionId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.fit = fit;
    }

    public String getRegionId() {
        return regionId;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFit() {
        return fit;
    }
}
