// Polled until it reports false.
public interface Owner {
    boolean check(ResourceManager resources);
}
