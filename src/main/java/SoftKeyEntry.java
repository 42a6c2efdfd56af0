class SoftKeyEntry extends ListEntry
{

    SoftKeyEntry(SoftKeyBar parent, SoftKey target)
    {
        owner = parent;
        handler = target;
    }

    public SoftKey handler;
    private final SoftKeyBar owner;
}
