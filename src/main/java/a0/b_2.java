package a0;

public final class b_2 {
    /**
     * A hash map capacity that holds expectedSize entries without rehashing.
     */
    public static int v0(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }

    public static a8.a_2 Q(x7.c_2 nameResolver, int index) {
        return nameResolver.getClassId(index);
    }
}
