/**
 * Marker interface with no methods; implementing it adds no behaviour.
 */
public interface PreviewHost
{
}
