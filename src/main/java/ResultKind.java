public class ResultKind {
    public int code = 0;

    ResultKind(int code) {
        this.code = code;
    }

    static final public ResultKind NONE = new ResultKind(0);
    static final public ResultKind POINTS = new ResultKind(1);
    static final public ResultKind DIRECT = new ResultKind(2);
    static final public ResultKind DUAL = new ResultKind(3);
    static final public ResultKind PATH = new ResultKind(4);
    static final public ResultKind contactType = new ResultKind(5);
    static final public ResultKind DIRECT_ALT = new ResultKind(12);
}
