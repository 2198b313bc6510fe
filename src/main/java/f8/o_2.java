package f8;

/**
 * A constant of an integral type.
 */
public abstract class o_2<T> extends g_2<T> {
    public o_2(T value) {
        super(value);
    }
}
