package f8;

/**
 * A constant of an integral type.
 */
public abstract class IntegerValueConstant<T> extends ConstantValue<T> {
    public IntegerValueConstant(T value) {
        super(value);
    }
}
