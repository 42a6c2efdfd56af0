// The value read for a setting.
public class Request {
    public FixedPoint result = new FixedPoint();
}
