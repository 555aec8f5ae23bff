package security.Setting.Activity;

/**
 * Row 2 of the blacklist mode screen: stores mode 2 under ESEC1070.
 */
class ModelOptionTwoListener extends ModelOptionOneListener {

    ModelOptionTwoListener(BackNameSetModelActivity activity) {
        super(activity, 2);
    }
}
