/**
 * Contact fields parsed from a code, each an empty TextBuffer until filled, plus a birthday date;
 * both constructors tag the result with ResultKind.CONTACT.
 */
public class ContactResult extends ParsedResult {
  public ContactResult (){
    super(ResultKind.CONTACT);
    int count = ParsedResult.instanceCount;

    if (Widget.instanceCount != 0) {
      count++;
      ParsedResult.instanceCount = count;
    }
  }
  public TextBuffer name = new TextBuffer();
  public TextBuffer nickname = new TextBuffer();
  public TextBuffer phone = new TextBuffer();
  public TextBuffer workPhone = new TextBuffer();
  public TextBuffer email = new TextBuffer();
  public TextBuffer workEmail = new TextBuffer();
  public TextBuffer slot7 = new TextBuffer();
  public TextBuffer slot8 = new TextBuffer();
  public TextBuffer note = new TextBuffer();
  public TextBuffer url = new TextBuffer();
  public TextBuffer vCard = new TextBuffer();


   public DateTime birthday = new DateTime ();
  public  ContactResult (TextBuffer aTag,
                     TextBuffer  aBuffer){
   super(ResultKind.CONTACT,aTag);
   int count = ParsedResult.instanceCount;

    // A null aBuffer keeps vCard as the empty buffer from its initializer; otherwise vCard gets a
    // TextBuffer built from aBuffer.
    if (aBuffer != null) {
      this.vCard = new TextBuffer(aBuffer);
    }

    if (count != 0) {
      int widgetCount = Widget.instanceCount;
      widgetCount++;
      Widget.instanceCount = widgetCount;
    }
  }
}
