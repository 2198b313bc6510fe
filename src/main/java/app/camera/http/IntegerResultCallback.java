package app.camera.http;

import k4.c_2;
import k4.d;
import k4.f_2;

public final class IntegerResultCallback
        implements c_2, d {
    public final f_2<Integer> future;

    public IntegerResultCallback(f_2<Integer> future) {
        this.future = future;
    }

    @Override
    public void d(Object result) {
        // The result must be an Integer; it is handed to the future unchanged.
        Integer i = (Integer) result;
        future.b(i);
    }

    // A failed request is reported as status 2.
    @Override
    public void j(Exception e) {
        future.b(2);
    }
}
