public interface Builder {

    ResultCode build();
    ResultCode buildText(TextBuffer param);
    ResultCode buildWithMode(StatusHolder param);
    ResultCode buildRange(TextBuffer prefix, TextBuffer value);
    ResultCode buildLine(TextBuffer line);
    ResultCode buildStyled(StatusHolder param);
    ResultCode buildCursor(ContactRecord param);
    ResultCode buildListener(EventHandler3 param);
}
