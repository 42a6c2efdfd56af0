public interface Builder {

    ResultCode build();
    ResultCode buildText(TextBuffer param);
    ResultCode buildWithMode(Mode param);
    ResultCode buildRange(TextBuffer prefix, TextBuffer value);
    ResultCode buildLine(TextBuffer line);
    ResultCode buildStyled(Mode param);
    ResultCode buildCursor(ContactRecord param);
    ResultCode buildListener(EventHandler3 param);
}
