// Stand-in for JSR-75 javax.microedition.pim.PIMException.
package javax.microedition.pim;

/**
 * No reason code, unlike JSR-75.
 */
public class PIMException extends Exception {
    public PIMException(String message) {
        super(message);
    }
}
