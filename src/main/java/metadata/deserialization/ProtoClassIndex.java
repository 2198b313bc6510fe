package metadata.deserialization;

import d7.i0_2;

import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class ProtoClassIndex implements g_2 {
    public final x7.c_2 nameResolver;
    public final x7.a_2 classSource;
    public final Function1<a8.a_2, i0_2> classSourceFinder;
    public final LinkedHashMap classesById;

    public ProtoClassIndex(v7.l_2 proto, x7.d nameResolver, x7.a_2 classSource, o_2 classSourceFinder) {
        this.nameResolver = nameResolver;
        this.classSource = classSource;
        this.classSourceFinder = classSourceFinder;

        Iterable classList = proto.m;
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(classList, 10));
        // Never below 16, so small or empty class lists still get a map of default size.
        int initialCapacity = capacity < 16 ? 16 : capacity;
        // Index the class protos by their resolved class id
        LinkedHashMap map = new LinkedHashMap<>(initialCapacity);
        for (Object element : classList) {
            v7.b_2 klass = (v7.b_2) element;
            // A repeated class id overwrites the earlier proto; otherwise iteration follows the
            // order of proto.m.
            map.put(a0.b_2.Q(this.nameResolver, klass.k), element);
        }

        this.classesById = map;
    }

    @Override
    public final f_2 a(a8.a_2 classId) {
        // Null for ids not in this proto; a fresh f_2 is built on every hit, nothing is cached.
        v7.b_2 klass = (v7.b_2) this.classesById.get(classId);
        if (klass != null) {
            return new f_2(this.nameResolver, klass, this.classSource, this.classSourceFinder.invoke(classId));
        } else {
            return null;
        }
    }
}
