/**
 * One program-wide switch, static and mutable, false until something sets it.
 */
public class Diagnostics {
    public static boolean enabled = false;
}
