public class PlacementHolder {
    public Alignment3 placement = null;
}
