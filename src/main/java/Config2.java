public class Config2 {
	public static boolean enabled;
}
