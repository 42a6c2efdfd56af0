/**
 * History list that reads and writes the favourites record file instead of the history file.
 */
public class FavouritesList extends HistoryList {
    public FavouritesList(int capacity, int second, int third)
    {
        super (capacity, second, third);
    }
    public TextBuffer storeName() {
        return RecordStoreFile.favouritesFile();
    }
}
