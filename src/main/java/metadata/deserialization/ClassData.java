/*
 * Bundles what reading one class needs: its proto, the name resolver, the metadata version and the
 * source element.
 */
package metadata.deserialization;

/**
 * The data of one class.
 */
public final class ClassData {
    public final x7.NameResolver nameResolver;
    public final v7.ClassProto classProto;
    public final x7.BinaryVersion metadataVersion;
    public final d7.SourceElement sourceElement;

    /**
     * All fields are final and set only here, with no null checks.
     */
    public ClassData(x7.NameResolver nameResolver, v7.ClassProto classProto, x7.BinaryVersion metadataVersion, d7.SourceElement sourceElement) {
        this.nameResolver = nameResolver;
        this.classProto = classProto;
        this.metadataVersion = metadataVersion;
        this.sourceElement = sourceElement;
    }
}
