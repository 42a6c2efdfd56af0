public class Symbology {
	public int value = 0;

	Symbology(int value) {
	    this.value = value;
	}
	
    static final public Symbology ZERO = new Symbology(0);
    static final public Symbology ONE = new Symbology(1);
    static final public Symbology TWO = new Symbology(2);
    static final public Symbology THREE = new Symbology(3);
}
