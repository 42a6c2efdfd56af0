/*
 * Checks that ResultParser sorts decoded barcode bytes into typed results (URL, phone, SMS,
 * contact, product or plain text) and fills their TextBuffer fields. Each case encodes a string as
 * UTF-8 and wraps it in a ByteSequence tagged with a Symbology. It then parses the sequence, casts
 * the result to the expected class and compares fields turned back into strings by
 * AppUtil.toJavaString. Two further tests cover how the sequence's symbology, with a parser built
 * from 64 and 256, decides which kind comes out, and that empty input gives empty text.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ResultParserTest {

    static ParsedResult parse(String text, Symbology mode) throws Exception {
        // The text is encoded as UTF-8, and the whole array length is passed as the sequence
        // length.
        byte[] b = text.getBytes("UTF-8");
        return new ResultParser(0xFFFF, 0xFFFF).parse(new ByteSequence(b, b.length, mode, 0));
    }

    static ParsedResult parse(String text) throws Exception {
        return parse(text, Symbology.MATRIX);
    }

    static String s(TextBuffer t) {
        return AppUtil.toJavaString(t);
    }

    @Test
    public void parsesEachKind() throws Exception {
        UriResult u = (UriResult) parse("URLTO:Shop:http://shop.example.com/x");
        assertSame(ResultKind.URL, u.getType());
        assertEquals("Shop", s(u.title));
        assertEquals("http://shop.example.com/x", s(u.url));
        // The value after the URL: prefix comes back with the blanks around it removed.
        assertEquals("www.example.com", s(((UriResult) parse("URL: www.example.com  ")).url));
        // A URL inside running text is picked out without the words around it.
        assertEquals("ftp://host/a", s(((UriResult) parse("see ftp://host/a now")).url));
        assertEquals("www.example.org", s(((UriResult) parse("go www.example.org")).url));
        assertEquals("m.shop.mobi", s(((UriResult) parse("m.shop.mobi")).url));

        PhoneResult tel = (PhoneResult) parse("TEL:+44 20 7946");
        assertSame(ResultKind.PHONE, tel.getType());
        // Spaces inside the number are dropped, so "+44 20 7946" becomes "+44207946".
        assertEquals("+44207946", s(tel.number));
        PhoneResult telto = (PhoneResult) parse("TELTO:Bob:12345");
        assertEquals("Bob", s(telto.label));
        assertEquals("12345", s(telto.number));
        assertEquals("555", s(((PhoneResult) parse("TELTO:555")).number));

        SmsResult sms = (SmsResult) parse("SMSTO:+4912345:Hello there");
        assertSame(ResultKind.SMS, sms.getType());
        assertEquals("+4912345", s(sms.number));
        assertEquals("Hello there", s(sms.message));
        // Without a second colon the message is an empty buffer, not null.
        assertEquals("", s(((SmsResult) parse("SMSTO:777")).message));

        String card = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Smith;John\r\nTEL:+1555\r\n"
                + "EMAIL:j@x.org\r\nNOTE:hi\r\nURL:http://x.org\r\nEND:VCARD";
        ContactResult c = (ContactResult) parse(card);
        assertSame(ResultKind.CONTACT, c.getType());
        assertEquals("Smith;John", s(c.name));
        assertEquals("+1555", s(c.phone));
        assertEquals("j@x.org", s(c.email));
        assertEquals("hi", s(c.note));
        assertEquals("http://x.org", s(c.url));
        // vCard keeps the whole input with its CR LF line ends, while name keeps the N value
        // unsplit, semicolon included.
        assertEquals(card, s(c.vCard));

        ProductResult product = (ProductResult) parse("4006381333931", Symbology.LINEAR);
        assertSame(ResultKind.PRODUCT, product.getType());
        assertEquals("4006381333931", s(product.number));
        // The Java literal "\\n" stands for a backslash followed by n, so the display text holds
        // those two characters rather than a line break.
        assertEquals("Product code\\n4006381333931", s(ResultParser.toDisplayString(product, false)));

        TextResult text = (TextResult) parse("just some text");
        assertSame(ResultKind.TEXT, text.getType());
        assertEquals("just some text", s(text.text));
    }

    @Test
    public void modeSelectsTheAllowedKinds() throws Exception {
        // getBytes() uses the platform charset, which gives the same bytes as UTF-8 for this ASCII
        // text.
        byte[] b = "TEL:123".getBytes();
        ResultParser only2D = new ResultParser(64, 256);
        // With this parser the same TEL text is a phone for MATRIX, plain text for LINEAR and null
        // for NONE and OTHER.
        assertTrue(only2D.parse(new ByteSequence(b, b.length, Symbology.MATRIX, 0)) instanceof PhoneResult);
        assertTrue(only2D.parse(new ByteSequence(b, b.length, Symbology.LINEAR, 0)) instanceof TextResult);
        assertNull(only2D.parse(new ByteSequence(b, b.length, Symbology.NONE, 0)));
        assertNull(only2D.parse(new ByteSequence(b, b.length, Symbology.OTHER, 0)));
    }

    @Test
    public void emptySequenceIsEmptyText() throws Exception {
        ByteSequence empty = new ByteSequence(new byte[0], 0, Symbology.MATRIX, 0);
        assertEquals(0, empty.getLength());
        // An empty sequence parses to a TextResult with empty text rather than to null.
        assertEquals("", s(((TextResult) new ResultParser(256, 256).parse(empty)).text));
    }
}
