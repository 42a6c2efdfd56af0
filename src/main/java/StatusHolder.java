/**
 * Out-parameter box whose status stays null until a callee assigns one.
 */
public class StatusHolder {
    public Status status = null;
}
