/**
 * List entry pairing a SoftKey with the SoftKeyBar that holds it.
 */
class SoftKeyEntry extends ListEntry
{

    SoftKeyEntry(SoftKeyBar parent, SoftKey target)
    {
        owner = parent;
        softKey = target;
    }

    public SoftKey softKey;
    private final SoftKeyBar owner;
}
