package metadata.deserialization;

/**
 * The data of one class.
 */
public final class f_2 {
    public final x7.c_2 nameResolver;
    public final v7.b_2 classProto;
    public final x7.a_2 metadataVersion;
    public final d7.i0_2 sourceElement;

    public f_2(x7.c_2 nameResolver, v7.b_2 classProto, x7.a_2 metadataVersion, d7.i0_2 sourceElement) {
        this.nameResolver = nameResolver;
        this.classProto = classProto;
        this.metadataVersion = metadataVersion;
        this.sourceElement = sourceElement;
    }
}
