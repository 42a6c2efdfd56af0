class SettingOption extends ListEntry {

    public int selectedRow = -1;
    public int selectedColumn = -1;
    private final Setting owner;

    SettingOption(Setting itemSet) {
        owner = itemSet;
    }

}
