/**
 * An extra entry of a PageListView: a label only, with no options.
 */
public class Page extends ItemSet {
    public void setIndex(int textId) {
        this.addKey(textId);
    }
}
