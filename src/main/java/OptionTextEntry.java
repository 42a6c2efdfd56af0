/**
 * List entry pairing a text with the SettingsListView that owns it; the text reference is stored
 * as passed.
 */
public class OptionTextEntry extends ListEntry {
    public TextBuffer text;

    private final SettingsListView owner;

    public OptionTextEntry(SettingsListView owner, TextBuffer text) {
        this.owner = owner;
        this.text = text;
    }
}
