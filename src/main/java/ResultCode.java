/**
 * Status values returned by AppTimer, Playback and similar calls, each a shared instance holding
 * an int code. SUCCESS is 0 and PARTIAL is 1. The rest sit in groups whose base values step by 256
 * from 4096, such as DECODE at 5120 to 5122 and FRAME at 5376 to 5378. The constructor is
 * package-private, so no code outside the package can create more instances. Two objects with
 * equal codes are still distinct, so a reference comparison matches only the same constant;
 * SoundEffect returns SUCCESS or UNSUPPORTED this way.
 */
public class ResultCode {
    public int code = 0;

    public static final ResultCode SUCCESS = new ResultCode(0);
    public static final ResultCode PARTIAL = new ResultCode(1);

    public static final ResultCode ERROR_SAVE = new ResultCode(4096);
    public static final ResultCode ERROR_LOAD = new ResultCode(4097);
    public static final ResultCode ERROR_PARSE = new ResultCode(4098);
    public static final ResultCode BAD_ARGUMENT = new ResultCode(4099);
    public static final ResultCode FAILED = new ResultCode(4100);

    public static final ResultCode RENDER_NO_GRAPHICS = new ResultCode(4352);
    public static final ResultCode RENDER_BAD_ALIGNMENT = new ResultCode(4353);
    public static final ResultCode STATE_ACTIVE = new ResultCode(4354);
    public static final ResultCode RENDER_BAD_ARGUMENT = new ResultCode(4355);

    public static final ResultCode OPEN_REQUEST = new ResultCode(4608);
    public static final ResultCode OPEN_DONE = new ResultCode(4609);
    public static final ResultCode CLOSE_REQUEST = new ResultCode(4864);

    public static final ResultCode DECODE_START = new ResultCode(5120);
    public static final ResultCode DECODE_OK = new ResultCode(5121);
    public static final ResultCode DECODE_FAIL = new ResultCode(5122);

    public static final ResultCode FRAME_START = new ResultCode(5376);
    public static final ResultCode FRAME_OK = new ResultCode(5377);
    public static final ResultCode FRAME_FAIL = new ResultCode(5378);

    public static final ResultCode UNSUPPORTED = new ResultCode(5632);
    public static final ResultCode FORMAT_WARN = new ResultCode(5633);

    public static final ResultCode ACTION_FAILED = new ResultCode(5888);
    public static final ResultCode NO_MESSAGING = new ResultCode(5889);
    public static final ResultCode ACTION_BAD_ARGUMENT = new ResultCode(5890);
    public static final ResultCode CHANNEL_D = new ResultCode(5891);

    public static final ResultCode FILE_ERROR = new ResultCode(6144);
    public static final ResultCode LOAD_OK = new ResultCode(6145);
    public static final ResultCode FILE_BAD_ARGUMENT = new ResultCode(6146);
    public static final ResultCode LOAD_CANCEL = new ResultCode(6147);

    public static final ResultCode CHECK_START = new ResultCode(6400);
    public static final ResultCode CHECK_OK = new ResultCode(6401);
    public static final ResultCode CHECK_FAIL = new ResultCode(6656);

    ResultCode(int code) {
        this.code = code;
    }
}
