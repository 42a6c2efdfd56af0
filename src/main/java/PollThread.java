/**
 * Background thread that polls owner.check with ResourceManager.instance every 10 ms and stops
 * once the owner is null or the check returns false.
 */
final class PollThread extends Thread
{

    PollThread(ResourceManager provider, Owner loader)
    {
        config = provider;
        owner = loader;
    }

    public void run()
    {
        // Read once at start: if it is nonzero, the loop body runs a single time.
        int counter = AppUtil.counter;
        try
        {
            do
            {
                if(owner == null || !owner.check(ResourceManager.instance))
                    return;
                Thread.sleep(10L);
            } while(counter == 0);
        }
        catch(Throwable throwable) { }
    }

    private final Owner owner;
    private final ResourceManager config;
}
