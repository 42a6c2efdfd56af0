/**
 * One setting: a label, its options (text id and value each), the default
 * value and the option chosen.
 */
public class Setting {
    /**
     * Text id of the label, looked up through ResourceManager when drawn.
     */
    int label = 0;
    ItemList options = new ItemList();
    int defaultValue = 0;
    /**
     * Index into options, -1 when nothing is chosen; getValue then falls back to defaultValue, and
     * selectedTextId to 0.
     */
    int selection = -1;

    public Setting() {
    }

    /**
     * Copies the fields and rebuilds each option as a new SettingOption owned by this copy, so the
     * copy's options are separate objects from the source's.
     */
    public Setting(Setting src) {
        int e = HistoryList.stopRequested;
        this.label = src.label;
        this.defaultValue = src.defaultValue;
        this.selection = src.selection;
        for (int i = 0; i < src.size(); ++i) {
            SettingOption option = (SettingOption) src.options.get(i);
            this.addOption(option.textId, option.value);
            if (e != 0)
                break;
        }
    }

    public void setLabelId(int labelId) {
        this.label = labelId;
    }

    public void addOption(int textId, int value) {
        SettingOption option = new SettingOption(this);
        option.textId = textId;
        option.value = value;
        this.options.add(option);
    }

    public void setDefaultValue(int value) {
        this.defaultValue = value;
    }

    /**
     * Chooses the option with the given value, else the default one.
     */
    public void selectValue(int value) {
        // Example: option values 0 and 1 with default 1: selectValue(5) finds nothing and picks
        // index 1; if the default is missing too, selection stays -1.
        this.selection = this.indexOfValue(value);
        if (this.selection < 0)
            this.selection = this.indexOfValue(this.defaultValue);
    }

    public int getValue() {
        if (this.selection < 0)
            return this.defaultValue;
        // selection must be a valid index here; setSelection does no range check.
        return ((SettingOption) this.options.get(this.selection)).value;
    }

    /**
     * When values repeat, the first matching option wins; -1 when none has it.
     */
    int indexOfValue(int value) {
        int e = HistoryList.stopRequested;
        for (int i = 0; i < this.options.size(); ++i) {
            if (((SettingOption) this.options.get(i)).value == value)
                return i;
            if (e != 0)
                break;
        }
        return -1;
    }

    public int size() {
        return this.options.size();
    }

    public int getSelection() {
        return this.selection;
    }

    public void setSelection(int index) {
        this.selection = index;
    }

    /**
     * Fills both holders; i must be below size().
     */
    public void readOption(int i, IntHolder text, IntHolder value) {
        SettingOption option = (SettingOption) this.options.get(i);
        text.value = option.textId;
        value.value = option.value;
    }

    public int labelId() {
        return this.label;
    }

    /**
     * With no choice this returns 0, which drawing code then looks up as text id 0.
     */
    public int selectedTextId() {
        if (this.selection < 0)
            return 0;
        return ((SettingOption) this.options.get(this.selection)).textId;
    }
}
