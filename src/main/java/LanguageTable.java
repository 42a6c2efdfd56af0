/*
 * Loads a text resource into a Hashtable that maps string keys to string values. The constructor
 * reads the whole resource and turns the bytes into a String through TextBuffer.appendWindows1252
 * and AppUtil.toJavaString. It passes that String to parseLines, which splits it on CR or LF and
 * hands each piece to parseLine. Any failure is printed and swallowed, leaving whatever entries
 * were added before it.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

public class LanguageTable extends Hashtable
{

    public LanguageTable(String resourcename)
    {
        System.out.println((new StringBuffer()).append("Langauge resorcename=").append(resourcename).toString());
        try
        {
            // A missing resource makes getResourceAsStream return null, so the first read throws
            // into the catch below and the table stays empty.
            DataInputStream inputstream = new DataInputStream(getClass().getResourceAsStream(resourcename));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            for(int n; (n = inputstream.read(buffer)) > 0;)
                bytes.write(buffer, 0, n);
            inputstream.close();
            byte abyte0[] = bytes.toByteArray();
            TextBuffer textbuffer = new TextBuffer();
            textbuffer.appendWindows1252(abyte0, abyte0.length);
            String s = AppUtil.toJavaString(textbuffer);
            Object obj = null;
            parseLines(s);
        }
        catch(Throwable throwable)
        {
            System.out.println((new StringBuffer()).append("Langauge: ").append(throwable).toString());
        }
    }

    private void parseLines(String s)
    {
        if(s == null)
            return;
        try
        {
            String s1 = "";
            for(int i = 0; i < s.length(); i++)
            {
                char c = s.charAt(i);
                // A CRLF pair yields an empty piece between the two characters, which parseLine
                // skips on its length check.
                if(c == '\n' || c == '\r')
                {
                    parseLine(s1);
                    s1 = "";
                } else
                {
                    s1 = (new StringBuffer()).append(s1).append(c).toString();
                }
            }

            // Flushes the last line when the text does not end with a newline.
            parseLine(s1);
        }
        catch(Throwable throwable)
        {
            System.out.println((new StringBuffer()).append("Langauge.Parse: ").append(throwable).append(" orig string=\"").append(s).append("\"").toString());
        }
    }

    private void parseLine(String s)
    {
        if(s == null)
            return;
        if(s.length() == 0)
            return;
        try
        {
            int i = s.indexOf("//");
            int j = s.indexOf("#define");
            if(j < 0)
                return;
            // A // before #define marks the line as commented out.
            if(i > -1 && i < j)
                return;
            s = s.substring(j + "#define".length(), s.length());
            int k = s.indexOf('"');
            int l = s.lastIndexOf('"');
            // The key is the trimmed text between #define and the first quote, and the value is
            // everything between the first and last quote: #define TITLE "Hi" stores TITLE with
            // value Hi. A later duplicate key replaces the earlier value, and a line without a
            // quote throws and is logged.
            put(s.substring(0, k).trim(), s.substring(k + 1, l));
        }
        catch(Throwable throwable)
        {
            System.out.println((new StringBuffer()).append("Langauge.ParseLine: ").append(throwable).append(" orig line=\"").append(s).append("\"").toString());
        }
    }

    public final String getString(String s)
    {
        boolean flag = Diagnostics.enabled;
        String s1 = null;
        String s2;
        try
        {
            // Hashtable.get returns null for an unknown key; only a thrown error gives the empty
            // string.
            s2 = (String)get(s);
        }
        catch(Throwable throwable)
        {
            System.out.println((new StringBuffer()).append("Langauge.getString: ").append(throwable).toString());
            s2 = "";
        }
        String s3 = s2;
        if(flag)
            Widget.instanceCount++;
        return s3;
    }
}
