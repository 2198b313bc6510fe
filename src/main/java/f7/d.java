package f7;

public final class d {
    /**
     * Fully qualified annotation name that c_2.b_2 uses to exclude functions.
     */
    public static final a8.FqName a = new a8.FqName("kotlin.internal.PlatformDependent");
}
