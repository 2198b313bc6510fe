package v7;

import java.util.List;

/**
 * A package proto; m holds its classes.
 */
public final class l_2 {
    public final List<b_2> m;

    public l_2(List<b_2> m) {
        this.m = m;
    }
}
