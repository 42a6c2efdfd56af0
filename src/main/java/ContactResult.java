public class ContactResult extends ParsedResult {
  public ContactResult (){
    super(ResultKind.contactType);
    int count = ParsedResult.instanceCount;

    if (Widget.instanceCount != 0) {
      count++;
      ParsedResult.instanceCount = count;
    }
  }
  public TextBuffer slot1 = new TextBuffer();
  public TextBuffer slot2 = new TextBuffer();
  public TextBuffer slot3 = new TextBuffer();
  public TextBuffer slot4 = new TextBuffer();
  public TextBuffer slot5 = new TextBuffer();
  public TextBuffer slot6 = new TextBuffer();
  public TextBuffer slot7 = new TextBuffer();
  public TextBuffer slot8 = new TextBuffer();
  public TextBuffer slot9 = new TextBuffer();
  public TextBuffer slot10 = new TextBuffer();
  public TextBuffer slot11 = new TextBuffer();


   public DateTime state = new DateTime ();
  public  ContactResult (TextBuffer aTag,
                     TextBuffer  aBuffer){
   super(ResultKind.contactType,aTag);
   int count = ParsedResult.instanceCount;

    if (aBuffer != null) {
      this.slot11 = new TextBuffer(aBuffer);
    }

    if (count != 0) {
      int widgetCount = Widget.instanceCount;
      widgetCount++;
      Widget.instanceCount = widgetCount;
    }
  }
}
