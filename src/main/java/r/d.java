package r;

import java.util.ArrayList;

/**
 * A widget: K left and L top anchor, T and S its anchors, W the parent, b0 and c0 its position.
 */
public abstract class d {
    public final c_2 K = new c_2();
    public final c_2 L = new c_2();
    public final ArrayList<c_2> T = new ArrayList<>();
    public final c_2[] S = new c_2[6];
    public d W;
    /**
     * Horizontal and vertical dimension behaviour: 1 fixed, 2 wrap content.
     */
    public final int[] V = {1, 1};
    public int b0;
    public int c0;
    public int width;
    public int height;

    public abstract void b(p.d system, boolean optimize);

    public abstract void M(p.d system, boolean optimize);

    public abstract c_2 g(c_2.a_2 type);

    public abstract boolean c();

    public abstract boolean y();

    public abstract boolean z();

    public void H(int height) {
        this.height = height;
    }

    public void K(int width) {
        this.width = width;
    }

    public int i() {
        return height;
    }

    public int o() {
        return width;
    }
}
