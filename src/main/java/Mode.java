public class Mode {
	public int value = 0;

	Mode(int value) {
	    this.value = value;
	}
	
    static final public Mode ZERO = new Mode(0);
    static final public Mode ONE = new Mode(1);
    static final public Mode TWO = new Mode(2);
    static final public Mode THREE = new Mode(3);
}
