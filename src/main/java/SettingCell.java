public class SettingCell extends ListCell {
    public Setting state;

    public SettingCell(ListView grid, Setting state) {
        super(grid);
        this.state = state;
    }
}
