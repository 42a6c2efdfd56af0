/**
 * Empty class with no fields or methods beyond Object's.
 */
public class Option {
}
