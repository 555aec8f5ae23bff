package security.Setting.Activity;

/**
 * Row 3 of the blacklist mode screen: stores mode 3 under ESEC1070.
 */
class ModelOptionThreeListener extends ModelOptionOneListener {

    ModelOptionThreeListener(BackNameSetModelActivity activity) {
        super(activity, 3);
    }
}
