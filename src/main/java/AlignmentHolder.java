/**
 * Mutable box that lets a callee hand back an Alignment through a parameter; it starts as null.
 */
public class AlignmentHolder {
    public Alignment alignment = null;
}
