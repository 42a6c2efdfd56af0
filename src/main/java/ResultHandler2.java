public interface ResultHandler2
{
}
