/**
 * Base type for list entries; its enabled flag is static, so all entries share it.
 */
public class ListEntry {
	public static boolean enabled;
}
