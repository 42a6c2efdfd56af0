class ActionBinding extends Config2
{

    ActionBinding(ChildGroup parent, ActorSprite target)
    {
        owner = parent;
        handler = target;
    }

    public ActorSprite handler;
    private final ChildGroup owner;
}
