/**
 * Enum-like class: the shared instances NONE, LINEAR, MATRIX and OTHER wrap the int values 0 to 3.
 */
public class Symbology {
	public int value = 0;

	Symbology(int value) {
	    this.value = value;
	}
	
    static final public Symbology NONE = new Symbology(0);
    static final public Symbology LINEAR = new Symbology(1);
    static final public Symbology MATRIX = new Symbology(2);
    static final public Symbology OTHER = new Symbology(3);
}
