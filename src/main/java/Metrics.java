/**
 * Plain holder for three public integers that start at zero.
 */
public class Metrics {

    public int first = 0;

    public int second = 0;

    public int third = 0;
}
