package security.Setting.Activity;

/**
 * Row 4 of the version test screen: stores option 4 under Prefs.sourceKey.
 */
class TextOptionFourListener extends TextOptionOneListener {

    TextOptionFourListener(TextActivity activity) {
        super(activity, 4);
    }
}
