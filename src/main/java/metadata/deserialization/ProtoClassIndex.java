package metadata.deserialization;

import d7.SourceElement;

import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class ProtoClassIndex implements ClassDataFinder {
    public final x7.NameResolver nameResolver;
    public final x7.BinaryVersion metadataVersion;
    public final Function1<a8.ClassId, SourceElement> classSourceFinder;
    public final LinkedHashMap classesById;

    public ProtoClassIndex(v7.PackageFragmentProto proto, x7.NameResolverImpl nameResolver, x7.BinaryVersion metadataVersion, ClassSourceFinder classSourceFinder) {
        this.nameResolver = nameResolver;
        this.metadataVersion = metadataVersion;
        this.classSourceFinder = classSourceFinder;

        Iterable classList = proto.classes;
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(classList, 10));
        // Never below 16, so small or empty class lists still get a map of default size.
        int initialCapacity = capacity < 16 ? 16 : capacity;
        // Index the class protos by their resolved class id
        LinkedHashMap map = new LinkedHashMap<>(initialCapacity);
        for (Object element : classList) {
            v7.ClassProto klass = (v7.ClassProto) element;
            // A repeated class id overwrites the earlier proto; otherwise iteration follows the
            // order of proto.classes.
            map.put(a0.NameResolverUtil.getClassId(this.nameResolver, klass.fqName), element);
        }

        this.classesById = map;
    }

    @Override
    public final ClassData findClassData(a8.ClassId classId) {
        // Null for ids not in this proto; a fresh ClassData is built on every hit, nothing is cached.
        v7.ClassProto klass = (v7.ClassProto) this.classesById.get(classId);
        if (klass != null) {
            return new ClassData(this.nameResolver, klass, this.metadataVersion, this.classSourceFinder.invoke(classId));
        } else {
            return null;
        }
    }
}
