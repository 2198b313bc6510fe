package f8;

/**
 * A constant of an integral type.
 */
public abstract class IntegerValueConstant<T> extends g_2<T> {
    public IntegerValueConstant(T value) {
        super(value);
    }
}
