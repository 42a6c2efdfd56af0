public interface ResultActions {

    ResultCode build();
    ResultCode buildText(TextBuffer param);
    ResultCode buildWithMode(StatusHolder param);
    ResultCode buildRange(TextBuffer prefix, TextBuffer value);
    ResultCode buildLine(TextBuffer line);
    ResultCode buildStyled(StatusHolder param);
    ResultCode buildCursor(ContactResult param);
    ResultCode buildListener(ActionResultListener param);
}
