package security.Setting.Activity;

/**
 * Row 3 of the version test screen: stores option 3 under Prefs.sourceKey.
 */
class TextOptionThreeListener extends TextOptionOneListener {

    TextOptionThreeListener(TextActivity activity) {
        super(activity, 3);
    }
}
