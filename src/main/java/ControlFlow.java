public class ControlFlow {
    public static int flag = 0;
}
