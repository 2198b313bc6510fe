package r;

public final class Guideline extends ConstraintWidget {
    public ConstraintAnchor v0 = this.L;
    public int t0 = -1;
    public int u0 = -1;
    public float s0 = -1.0f;
    public boolean x0;
    public int w0;

    /**
     * Starts with w0 0 and anchor L, which is T's only entry and fills every slot of S.
     */
    public Guideline() {
        this.w0 = 0;
        this.T.clear();
        this.T.add(this.v0);
        int length = this.S.length;
        for (int i = 0; i < length; i++) {
            this.S[i] = this.v0;
        }
    }

    @Override // r.ConstraintWidget
    public final void b(p.LinearSystem system, boolean flag) {
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer) this.W;
        if (parent == null) {
            return;
        }
        ConstraintAnchor start = parent.g(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor end = parent.g(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget horizontalParent = this.W;
        boolean parentFlexible = horizontalParent != null && horizontalParent.V[0] == 2;
        // With w0 0, start and end come from TOP and BOTTOM and V[1] is checked; otherwise LEFT,
        // RIGHT and V[0] are used.
        if (this.w0 == 0) {
            start = parent.g(ConstraintAnchor.Type.TOP);
            end = parent.g(ConstraintAnchor.Type.BOTTOM);
            ConstraintWidget verticalParent = this.W;
            parentFlexible = verticalParent != null && verticalParent.V[1] == 2;
        }
        // an already resolved anchor is fixed directly
        if (this.x0) {
            ConstraintAnchor anchor = this.v0;
            // Already resolved: pin the variable to the anchor's value and only bound it by the
            // parent's end, plus start when u0 is set.
            if (anchor.c) {
                p.SolverVariable guide = system.l(anchor);
                system.d(guide, this.v0.c());
                if (this.t0 != -1) {
                    if (parentFlexible) {
                        system.f(system.l(end), guide, 0, 5);
                    }
                } else if (this.u0 != -1 && parentFlexible) {
                    p.SolverVariable endVar = system.l(end);
                    p.SolverVariable startVar = system.l(start);
                    system.f(guide, startVar, 0, 5);
                    system.f(endVar, guide, 0, 5);
                }
                // Cleared so the next pass rebuilds from t0, u0 or s0.
                this.x0 = false;
                return;
            }
        }
        // Checked in order t0, u0, s0; -1 means unset, so only the first one set applies.
        if (this.t0 != -1) {
            p.SolverVariable guide = system.l(this.v0);
            // Placed t0 after the start, e.g. t0 16 gives start + 16.
            system.e(guide, system.l(start), this.t0, 8);
            if (parentFlexible) {
                system.f(system.l(end), guide, 0, 5);
                return;
            }
            return;
        }
        if (this.u0 != -1) {
            p.SolverVariable guide = system.l(this.v0);
            p.SolverVariable endVar = system.l(end);
            // Negated because u0 counts back from the end, e.g. u0 16 gives end - 16.
            system.e(guide, endVar, -this.u0, 8);
            if (parentFlexible) {
                system.f(guide, system.l(start), 0, 5);
                system.f(endVar, guide, 0, 5);
                return;
            }
            return;
        }
        if (this.s0 != -1.0f) {
            p.SolverVariable guide = system.l(this.v0);
            p.SolverVariable endVar = system.l(end);
            float percent = this.s0;
            p.ArrayRow row = system.m();
            // The row weights the guide by -1 and the end by s0, so s0 0.5 with end 400 ties the
            // guide to 200.
            row.d_3.d(guide, -1.0f);
            row.d_3.d(endVar, percent);
            system.c(row);
        }
    }

    @Override // r.ConstraintWidget
    public final void M(p.LinearSystem system, boolean flag) {
        if (this.W == null) {
            return;
        }
        // The position goes to b0 when w0 is 1, otherwise to c0, and the other offset is set to
        // zero.
        int position = p.LinearSystem.o(this.v0);
        if (this.w0 == 1) {
            this.b0 = position;
            this.c0 = 0;
            H(this.W.i());
            K(0);
            return;
        }
        this.b0 = 0;
        this.c0 = position;
        K(this.W.o());
        H(0);
    }

    // only the sides matching the orientation return this guideline's anchor
    @Override // r.ConstraintWidget
    public final ConstraintAnchor g(ConstraintAnchor.Type type) {
        switch (type.ordinal()) {
            case 1:
            case 3:
                return this.w0 == 1 ? this.v0 : null;
            case 2:
            case 4:
                return this.w0 == 0 ? this.v0 : null;
            default:
                return null;
        }
    }

    @Override // r.ConstraintWidget
    public final boolean c() {
        return true;
    }

    @Override // r.ConstraintWidget
    public final boolean y() {
        return this.x0;
    }

    @Override // r.ConstraintWidget
    public final boolean z() {
        return this.x0;
    }

    public final void N(int value) {
        // An unchanged value returns early, leaving T and S as they are.
        if (this.w0 == value) {
            return;
        }
        this.w0 = value;
        this.T.clear();
        // w0 1 uses anchor K, otherwise L; T and every S slot are reset to it, as in the
        // constructor.
        this.v0 = this.w0 == 1 ? this.K : this.L;
        this.T.add(this.v0);
        int length = this.S.length;
        for (int i = 0; i < length; i++) {
            this.S[i] = this.v0;
        }
    }
}
