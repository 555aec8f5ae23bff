package security.Setting.Activity;

/**
 * Row 4 of the blacklist mode screen: stores mode 4 under ESEC1070.
 */
class ModelOptionFourListener extends ModelOptionOneListener {

    ModelOptionFourListener(BackNameSetModelActivity activity) {
        super(activity, 4);
    }
}
