/**
 * Holds an int value. OFF and ON are shared instances holding 0 and 1.
 */
public class IntFlag {
	public int value = 0;

	public final static IntFlag OFF = new IntFlag(0),
			ON = new IntFlag(1);

	public static int counter;

	IntFlag(int value) {
		super();
		this.value = value;
	}
}
