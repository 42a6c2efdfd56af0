class ItemState extends Config2 {

    public int selectedRow = -1;
    public int selectedColumn = -1;
    private final ItemSet owner;

    ItemState(ItemSet itemSet) {
        owner = itemSet;
    }

}
