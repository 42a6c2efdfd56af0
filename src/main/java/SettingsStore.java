/**
 * Holds two settings as list entries, each a SettingEntry wrapping a SettingRef to a Setting with
 * labelled options. loadState and saveState keep the selected values in the settings record file
 * as a sequence of numbers: format version 1, the entry count, then one value per entry in list
 * order. read hands out an entry's value by index, and bindSetting points a caller's SettingRef at
 * the store's own Setting object, so changes made through that ref show up in the store.
 */
public class SettingsStore extends ItemList {

    /**
     * The first setting offers values 101 to 107 and the second offers 201 and 202; btn1 and btn2
     * become both the default and the current selection.
     */
    public SettingsStore(int btn1, int btn2) {
        int e = HistoryList.stopRequested;
        Setting config = new Setting();
        config.setLabelId(51);
        config.addOption(52, 101);
        config.addOption(53, 102);
        config.addOption(54, 103);
        config.addOption(55, 104);
        config.addOption(56, 105);
        config.addOption(57, 106);
        config.addOption(58, 107);
        config.setDefaultValue(btn1);
        config.selectValue(btn1);
        this.add(new SettingEntry(this, new SettingRef(config)));
        config = new Setting();
        config.setLabelId(59);
        config.addOption(60, 201);
        config.addOption(61, 202);
        config.setDefaultValue(btn2);
        config.selectValue(btn2);
        this.add(new SettingEntry(this, new SettingRef(config)));
        if (e != 0)
            ++Widget.instanceCount;
    }

    public SettingsStore(SettingsStore src) {
        this.copyFrom(src);
    }

    public void copyFrom(SettingsStore src) {
        int e = HistoryList.stopRequested;
        // Clearing first makes copyFrom replace the entries rather than append to them.
        this.clear();
        for (int i = 0; i < src.size(); ++i) {
            SettingEntry holder = (SettingEntry) src.get(i);
            // Each entry gets its own new Setting built from the source's, so the copy and src
            // hold different Setting objects.
            Setting config = new Setting(holder.item.config);
            this.add(new SettingEntry(this, new SettingRef(config)));
            if (e != 0)
                break;
        }
    }

    /**
     * A missing file, an unreadable number, a version other than 1 or a stored count unlike the
     * current entry count leaves the selections as they are; a read that fails midway keeps the
     * values already applied. For example, the numbers 1, 2, 103, 201 select 103 and 201.
     */
    public void loadState() {
        int e = HistoryList.stopRequested;
        ResultCode result = ResultCode.SUCCESS;
        RecordFile reader;

        reader = RecordStoreFile.openReader(RecordStoreFile.settingsFile());
        if (reader == null) {
            return;
        }

        IntHolder version = new IntHolder();
        IntHolder count = new IntHolder();
        IntHolder value = new IntHolder();

        result = reader.readNumber(version);
        if (result != ResultCode.SUCCESS)
            return;
        if (version.value != 1)
            return;

        result = reader.readNumber(count);
        if (result != ResultCode.SUCCESS)
            return;
        if (count.value != this.size())
            return;
        for (int i = 0; i < count.value; ++i) {
            result = reader.readNumber(value);
            if (result != ResultCode.SUCCESS)
                return;
            SettingEntry holder = (SettingEntry) this.get(i);
            holder.item.config.selectValue(value.value);
            if (e != 0)
                break;
        }

        reader.close();
    }

    public void saveState() {
        int e = HistoryList.stopRequested;
        RecordFile writer;

        writer = RecordStoreFile.openWriter(RecordStoreFile.settingsFile());
        if (writer == null) {
            return;
        }

        // Version 1 comes first; loadState rejects any other.
        writer.writeNumber(1L);
        writer.writeNumber(this.size());
        for (int i = 0; i < this.size(); ++i) {
            SettingEntry holder = (SettingEntry) this.get(i);
            int value = holder.item.config.getValue();
            writer.writeNumber(value);
            if (e != 0)
                break;
        }

        writer.close();
    }

    /**
     * The value of a setting, e.g. SOUND: 101 no sound, 102..107 sounds 1..6.
     */
    public void read(SettingId type, SettingValue request) {
        // type.index picks the entry by list position, so index 0 is the first setting; the int
        // value is wrapped in a FixedPoint.
        SettingEntry holder = (SettingEntry) this.get(type.index);
        request.value = new FixedPoint(holder.item.config.getValue());
    }

    /**
     * Type 1 binds the first setting and type 2 the second; a null item or any other type leaves
     * the ref unchanged.
     */
    public void bindSetting(SettingSelector eventData, SettingRef item) {
        if (item == null)
            return;
        switch (eventData.type) {
            case 1:
                item.config = ((SettingEntry) this.get(0)).item.config;
                if (HistoryList.stopRequested != 0)
                    break;
                return;

            case 2:
                break;

            default:
                return;
        }
        item.config = ((SettingEntry) this.get(1)).item.config;
    }
}
