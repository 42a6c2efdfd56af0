// One step of background loading; true while there is more to do.
public interface Loader {
    boolean load(ResourceManager resources);
}
