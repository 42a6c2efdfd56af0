/**
 * Reports whether the implementing object is currently active.
 */
public interface Activatable {
    boolean isActive();
}
