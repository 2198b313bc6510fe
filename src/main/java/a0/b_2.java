package a0;

public final class b_2 {
    public static a8.a_2 Q(x7.c_2 nameResolver, int index) {
        return nameResolver.getClassId(index);
    }
}
