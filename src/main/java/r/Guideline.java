package r;

public final class Guideline extends ConstraintWidget {
    public ConstraintAnchor anchor = this.top;
    public int relativeBegin = -1;
    public int relativeEnd = -1;
    public float relativePercent = -1.0f;
    public boolean resolved;
    public int orientation;

    /**
     * Starts with orientation 0 and anchor top, which is T's only entry and fills every slot of S.
     */
    public Guideline() {
        this.orientation = 0;
        this.T.clear();
        this.T.add(this.anchor);
        int length = this.S.length;
        for (int i = 0; i < length; i++) {
            this.S[i] = this.anchor;
        }
    }

    @Override // r.ConstraintWidget
    public final void addToSolver(p.LinearSystem system, boolean optimize) {
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer) this.W;
        if (parent == null) {
            return;
        }
        ConstraintAnchor start = parent.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor end = parent.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget horizontalParent = this.W;
        boolean parentFlexible = horizontalParent != null && horizontalParent.V[0] == 2;
        // With orientation 0, start and end come from TOP and BOTTOM and V[1] is checked; otherwise LEFT,
        // RIGHT and V[0] are used.
        if (this.orientation == 0) {
            start = parent.getAnchor(ConstraintAnchor.Type.TOP);
            end = parent.getAnchor(ConstraintAnchor.Type.BOTTOM);
            ConstraintWidget verticalParent = this.W;
            parentFlexible = verticalParent != null && verticalParent.V[1] == 2;
        }
        // an already resolved anchor is fixed directly
        if (this.resolved) {
            ConstraintAnchor anchor = this.anchor;
            // Already resolved: pin the variable to the anchor's value and only bound it by the
            // parent's end, plus start when relativeEnd is set.
            if (anchor.hasFinalValue) {
                p.SolverVariable guide = system.l(anchor);
                system.d(guide, this.anchor.getFinalValue());
                if (this.relativeBegin != -1) {
                    if (parentFlexible) {
                        system.f(system.l(end), guide, 0, 5);
                    }
                } else if (this.relativeEnd != -1 && parentFlexible) {
                    p.SolverVariable endVar = system.l(end);
                    p.SolverVariable startVar = system.l(start);
                    system.f(guide, startVar, 0, 5);
                    system.f(endVar, guide, 0, 5);
                }
                // Cleared so the next pass rebuilds from relativeBegin, relativeEnd or
                // relativePercent.
                this.resolved = false;
                return;
            }
        }
        // Checked in order relativeBegin, relativeEnd, relativePercent; -1 means unset, so only the
        // first one set applies.
        if (this.relativeBegin != -1) {
            p.SolverVariable guide = system.l(this.anchor);
            // Placed relativeBegin after the start, e.g. relativeBegin 16 gives start + 16.
            system.e(guide, system.l(start), this.relativeBegin, 8);
            if (parentFlexible) {
                system.f(system.l(end), guide, 0, 5);
                return;
            }
            return;
        }
        if (this.relativeEnd != -1) {
            p.SolverVariable guide = system.l(this.anchor);
            p.SolverVariable endVar = system.l(end);
            // Negated because relativeEnd counts back from the end, e.g. relativeEnd 16 gives
            // end - 16.
            system.e(guide, endVar, -this.relativeEnd, 8);
            if (parentFlexible) {
                system.f(guide, system.l(start), 0, 5);
                system.f(endVar, guide, 0, 5);
                return;
            }
            return;
        }
        if (this.relativePercent != -1.0f) {
            p.SolverVariable guide = system.l(this.anchor);
            p.SolverVariable endVar = system.l(end);
            float percent = this.relativePercent;
            p.ArrayRow row = system.m();
            // The row weights the guide by -1 and the end by relativePercent, so relativePercent 0.5
            // with end 400 ties the guide to 200.
            row.d_3.d(guide, -1.0f);
            row.d_3.d(endVar, percent);
            system.c(row);
        }
    }

    @Override // r.ConstraintWidget
    public final void updateFromSolver(p.LinearSystem system, boolean optimize) {
        if (this.W == null) {
            return;
        }
        // The position goes to b0 when orientation is 1, otherwise to c0, and the other offset is set to
        // zero.
        int position = p.LinearSystem.o(this.anchor);
        if (this.orientation == 1) {
            this.b0 = position;
            this.c0 = 0;
            setHeight(this.W.getHeight());
            setWidth(0);
            return;
        }
        this.b0 = 0;
        this.c0 = position;
        setWidth(this.W.getWidth());
        setHeight(0);
    }

    // only the sides matching the orientation return this guideline's anchor
    @Override // r.ConstraintWidget
    public final ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        switch (type.ordinal()) {
            case 1:
            case 3:
                return this.orientation == 1 ? this.anchor : null;
            case 2:
            case 4:
                return this.orientation == 0 ? this.anchor : null;
            default:
                return null;
        }
    }

    @Override // r.ConstraintWidget
    public final boolean allowedInBarrier() {
        return true;
    }

    @Override // r.ConstraintWidget
    public final boolean isResolvedHorizontally() {
        return this.resolved;
    }

    @Override // r.ConstraintWidget
    public final boolean isResolvedVertically() {
        return this.resolved;
    }

    public final void setOrientation(int orientation) {
        // An unchanged value returns early, leaving T and S as they are.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        this.T.clear();
        // orientation 1 uses anchor left, otherwise top; T and every S slot are reset to it, as in the
        // constructor.
        this.anchor = this.orientation == 1 ? this.left : this.top;
        this.T.add(this.anchor);
        int length = this.S.length;
        for (int i = 0; i < length; i++) {
            this.S[i] = this.anchor;
        }
    }
}
