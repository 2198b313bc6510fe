package app.camera.http;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import k1.q_2;
import k4.f_2;

public final class ListResponseHandler implements q_2.b_2<String> {
    public final f_2 callback;

    public ListResponseHandler(f_2 callback) {
        this.callback = callback;
    }


    @Override
    public final void a(String app) {
        String response = (String) app;
        Log.d("HTCamera", "Response: " + response);
        try {
            // A parse failure only prints the stack trace, so on bad input the callback gets
            // neither a result nor a failure.
            ArrayList result = MultiCallback.parseFileList(new ByteArrayInputStream(response.getBytes(Charset.forName("UTF-8"))));
            Log.d("HTCamera", "" + result.toString());
            callback.b(result);
        } catch (
                Exception exception) {
            exception.printStackTrace();
        }
    }
}
