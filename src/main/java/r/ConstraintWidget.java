package r;

import java.util.ArrayList;

/**
 * A widget: K left and L top anchor, T and S its anchors, W the parent, b0 and c0 its position.
 */
public abstract class ConstraintWidget {
    public final ConstraintAnchor K = new ConstraintAnchor();
    public final ConstraintAnchor L = new ConstraintAnchor();
    public final ArrayList<ConstraintAnchor> T = new ArrayList<>();
    public final ConstraintAnchor[] S = new ConstraintAnchor[6];
    public ConstraintWidget W;
    /**
     * Horizontal and vertical dimension behaviour: 1 fixed, 2 wrap content.
     */
    public final int[] V = {1, 1};
    public int b0;
    public int c0;
    public int width;
    public int height;

    public abstract void b(p.LinearSystem system, boolean optimize);

    public abstract void M(p.LinearSystem system, boolean optimize);

    public abstract ConstraintAnchor g(ConstraintAnchor.Type type);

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
