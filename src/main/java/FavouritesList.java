public class FavouritesList extends HistoryList {
    public FavouritesList(int capacity, int second, int third)
    {
        super (capacity, second, third);
    }
    public TextBuffer newStreamBuffer() {
        return RecordStoreFile.favouritesFile();
    }
}
