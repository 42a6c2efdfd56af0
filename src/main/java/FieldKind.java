/**
 * Wraps an int in eleven shared instances, KIND_0 to KIND_10, each holding its own index as value.
 * The constructor is package-private, so other classes in the same package can still create
 * further instances with any value.
 */
public class FieldKind {

  int value = 0;

  FieldKind (int theValue) { value = theValue; }

  public final static FieldKind KIND_0 = new FieldKind(0);
  public final static FieldKind KIND_1 = new FieldKind(1);
  public final static FieldKind KIND_2 = new FieldKind(2);
  public final static FieldKind KIND_3 = new FieldKind(3);
  public final static FieldKind KIND_4 = new FieldKind(4);
  public final static FieldKind KIND_5 = new FieldKind(5);
  public final static FieldKind KIND_6 = new FieldKind(6);
  public final static FieldKind KIND_7 = new FieldKind(7);
  public final static FieldKind KIND_8 = new FieldKind(8);
  public final static FieldKind KIND_9 = new FieldKind(9);
  public final static FieldKind KIND_10 = new FieldKind(10);
}
