package r;

import java.util.ArrayList;

/**
 * A widget: left and top anchor, T and S its anchors, W the parent, b0 and c0 its position.
 */
public abstract class ConstraintWidget {
    public final ConstraintAnchor left = new ConstraintAnchor();
    public final ConstraintAnchor top = new ConstraintAnchor();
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

    public abstract void addToSolver(p.LinearSystem system, boolean optimize);

    public abstract void updateFromSolver(p.LinearSystem system, boolean optimize);

    public abstract ConstraintAnchor getAnchor(ConstraintAnchor.Type type);

    public abstract boolean allowedInBarrier();

    public abstract boolean isResolvedHorizontally();

    public abstract boolean isResolvedVertically();

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
