package r;

/**
 * A widget that holds others.
 */
public abstract class ConstraintWidgetContainer extends ConstraintWidget {
}
