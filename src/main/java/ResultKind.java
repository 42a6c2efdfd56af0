/**
 * Kinds of result as shared constants compared by identity, each with an int code; ResultRow
 * switches on that code to choose the row icon, so a new kind needs a case there.
 */
public class ResultKind {
    public int code = 0;

    ResultKind(int code) {
        this.code = code;
    }

    static final public ResultKind NONE = new ResultKind(0);
    static final public ResultKind TEXT = new ResultKind(1);
    static final public ResultKind URL = new ResultKind(2);
    static final public ResultKind SMS = new ResultKind(3);
    static final public ResultKind PHONE = new ResultKind(4);
    static final public ResultKind CONTACT = new ResultKind(5);
    static final public ResultKind PRODUCT = new ResultKind(12);
}
