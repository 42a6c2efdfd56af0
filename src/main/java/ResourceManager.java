import java.util.Hashtable;

// Texts from the language file of the phone's locale (English when there is none),
// images from /img/<id>.png and sounds from /snd/<id>.wav.
public class ResourceManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static ResourceManager instance = null;

    LanguageTable texts = null;
    Hashtable images = new Hashtable();

    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    ResourceManager() {
        // Only the first two letters of the locale pick the file, so "de-DE" loads /lang/de.txt.
        String locale = System.getProperty("microedition.locale");
        if (locale != null && locale.length() >= 2) {
            texts = new LanguageTable("/lang/" + locale.substring(0, 2).toLowerCase() + ".txt");
        }
        // A language table that loads empty counts as missing, so an empty language file also
        // falls back to English.
        if (texts == null || texts.isEmpty()) {
            texts = new LanguageTable("/lang/en.txt");
        }
    }

    // Text by id, a fresh copy each call; null if there is none.
    public TextBuffer getText(int id) {
        String s = texts.getString(String.valueOf(id));
        if (s == null) {
            return null;
        }
        return new TextBuffer(s);
    }

    // The help text: its paragraphs HELP1, HELP2, ... one to a line.
    public TextBuffer getHelpText() {
        TextBuffer text = new TextBuffer();
        // Stops at the first missing HELPn, so a gap in the numbering hides every later paragraph.
        // Without HELP1 the result is an empty text.
        for (int i = 1; texts.getString("HELP" + i) != null; i++) {
            if (i > 1) {
                text.appendString("\n");
            }
            text.appendString(texts.getString("HELP" + i));
        }
        return text;
    }

    // Image by id, or null if there is none.
    public SizedImage getImage(int id) {
        Integer key = new Integer(id);
        SizedImage image = (SizedImage) images.get(key);
        // Only images that load are cached, so a missing image is looked up again on every call.
        if (image == null) {
            image = ImageHolder.createFromResource(new TextBuffer("/img/" + id + ".png"), null);
            // A null size is how a failed load shows here; such an image is neither cached nor
            // returned.
            if (image.getSize() == null) {
                return null;
            }
            images.put(key, image);
        }
        return image;
    }

    // Sounds 1 to 6; null for any other id.
    public Playback getSound(int id) {
        if (id < 1 || id > 6) {
            return null;
        }
        return SoundEffect.create(new TextBuffer("/snd/" + id + ".wav"));
    }
}
