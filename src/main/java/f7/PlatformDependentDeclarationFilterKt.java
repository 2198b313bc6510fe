package f7;

public final class PlatformDependentDeclarationFilterKt {
    /**
     * Fully qualified annotation name that PlatformDependentDeclarationFilter.NoPlatformDependent
     * uses to exclude functions.
     */
    public static final a8.FqName PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME = new a8.FqName("kotlin.internal.PlatformDependent");
}
