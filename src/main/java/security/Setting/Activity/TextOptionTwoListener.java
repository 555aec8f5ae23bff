package security.Setting.Activity;

/**
 * Row 2 of the version test screen: stores option 2 under Prefs.sourceKey.
 */
class TextOptionTwoListener extends TextOptionOneListener {

    TextOptionTwoListener(TextActivity activity) {
        super(activity, 2);
    }
}
