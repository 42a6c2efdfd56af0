// Persistent state of the manual entry screen.
public interface ManualEntryState {
    // SUCCESS once the screen has been left before (stored by save)
    ResultCode loadVisited();

    /**
     * Records the visit that loadVisited later reports as SUCCESS.
     */
    void saveVisited();
}
