/**
 * An extra entry of an ExtendedSettingsListView: a label only, with no options.
 */
public class LabelOnlySetting extends Setting {
    /**
     * Only the label text id is set; there are no options.
     */
    public void initLabel(int textId) {
        this.setLabelId(textId);
    }
}
