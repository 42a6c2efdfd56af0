/**
 * Mutable box that lets a callee hand back a Placement through a parameter; it starts as null.
 */
public class PlacementHolder {
    public Placement placement = null;
}
