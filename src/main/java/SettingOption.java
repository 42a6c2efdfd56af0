/**
 * One choice of a Setting: a text id and a value, both -1 until set.
 */
class SettingOption extends ListEntry {

    public int textId = -1;
    public int value = -1;
    private final Setting owner;

    SettingOption(Setting itemSet) {
        owner = itemSet;
    }

}
