package ect.emessager.main.model;

/**
 * The SMIL layout of a slideshow: the root-layout and two regions, "Image" for pictures and videos
 * and "Text"; the layout type says whether the text is below (0) or above (1) the picture.
 */
public class LayoutModel {
    public static final int LAYOUT_BOTTOM_TEXT = 0;
    public static final int LAYOUT_TOP_TEXT = 1;
    static final int DEFAULT_WIDTH = 320;
    static final int DEFAULT_HEIGHT = 480;

    private final RegionModel rootLayout;
    private final RegionModel imageRegion;
    private final RegionModel textRegion;
    private int layoutType = LAYOUT_BOTTOM_TEXT;

    public LayoutModel() {
        this(new RegionModel(null, 0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT, null),
                new RegionModel("Image", 0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT / 2, "meet"),
                new RegionModel("Text", 0, DEFAULT_HEIGHT / 2, DEFAULT_WIDTH, DEFAULT_HEIGHT / 2, "meet"));
    }

    public LayoutModel(RegionModel rootLayout, RegionModel imageRegion, RegionModel textRegion) {
        this.rootLayout = rootLayout;
        this.imageRegion = imageRegion;
        this.textRegion = textRegion;
        if (imageRegion != null && textRegion != null && textRegion.getTop() < imageRegion.getTop()) {
            layoutType = LAYOUT_TOP_TEXT;
        }
    }

    public RegionModel getRootLayout() {
        return rootLayout;
    }

    /** The region of pictures and videos. */
    public RegionModel getRegion() {
        return imageRegion;
    }

    public RegionModel getTextRegion() {
        return textRegion;
    }

    public int getLayoutWidth() {
        return rootLayout.getWidth();
    }

    public int getLayoutHeight() {
        return rootLayout.getHeight();
    }

    public int getLayoutType() {
        return layoutType;
    }

    /** Puts the text below (LAYOUT_BOTTOM_TEXT) or above (LAYOUT_TOP_TEXT) the picture. */
    public void changeTo(int type) {
        if (type != layoutType && imageRegion != null && textRegion != null) {
            int upper = Math.min(imageRegion.getTop(), textRegion.getTop());
            RegionModel first = type == LAYOUT_TOP_TEXT ? textRegion : imageRegion;
            RegionModel second = first == textRegion ? imageRegion : textRegion;
            first.setTop(upper);
            second.setTop(upper + first.getHeight());
            layoutType = type;
        }
    }
}
