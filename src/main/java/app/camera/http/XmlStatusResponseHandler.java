/*
 * Checks that a Volley reply parses as a status XML document. The text is fed as UTF-8 bytes to an
 * Android pull parser and read by CameraClient.StatusResult.parseResult. A parse or IO error fails
 * the callback. Otherwise the parsed status is only logged and the callback is given 1.
 */
package app.camera.http;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import com.android.volley.Response;
import com.google.android.gms.tasks.TaskCompletionSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlStatusResponseHandler implements Response.Listener<String> {
    public final TaskCompletionSource<Integer> callback;

    public XmlStatusResponseHandler(TaskCompletionSource<Integer> callback) {
        this.callback = callback;
    }


    @Override
    public final void onResponse(String response) {
        Log.d("HTCamera", "Response: " + response);
        try {
            CameraClient.StatusResult result = null;
            try {
                InputStream inStream = new ByteArrayInputStream(response.getBytes(Charset.forName("UTF-8")));
                XmlPullParser parser = Xml.newPullParser();
                // The stream holds UTF-8 bytes, so the declared encoding matches what the parser
                // reads.
                parser.setInput(inStream, "utf-8");
                result = CameraClient.StatusResult.parseResult(parser);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                callback.setException(e);
                // Returning here keeps the code below from logging a status or setting a result on
                // a source that has already failed.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                callback.setException(e);
                return;
            }
            Log.d("HTCamera", "status: " + result.status);
            // The result is fixed at 1 whatever status was parsed.
            callback.setResult(1);
        } catch (
                Exception exception) {
            exception.printStackTrace();
        }
    }
}
