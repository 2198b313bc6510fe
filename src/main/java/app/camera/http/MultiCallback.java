/*
 * Listener pair that logs an Integer result or a fixed failure line, plus a static reader that
 * turns a file-list XML body into FileEntry objects. parseFileList is driven by one pull-parser
 * event loop: start tags open a list or entry or fill the current entry's fields, and a closing
 * File tag commits that entry.
 */
package app.camera.http;

import android.util.Log;
import android.util.Xml;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Logs command outcomes; also parses the camera's file list.
 */
public class MultiCallback implements OnSuccessListener<Object>, OnFailureListener {

    /**
     * Stateless, so this one shared instance can be registered anywhere.
     */
    public static final MultiCallback instance = new MultiCallback();


    @Override
    public void onSuccess(Object value) {
        Log.d("HTCamera", "HTCam setEnableVoice: " + ((Integer) value));
    }

    @Override
    public void onFailure(Exception e) {
        Log.d("HTCamera", "HTCam setEnableTimestamp: failed");
    }

    public Object i() {
        return new TreeMap();
    }

    /**
     * Returns null when the body has no LIST element; parser errors and a non-numeric SIZE or ATTR
     * propagate to the caller.
     */
    public static ArrayList parseFileList(ByteArrayInputStream byteArrayInputStream) throws IOException, XmlPullParserException {
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(byteArrayInputStream, "utf-8");
        FileEntry fileEntry = null;
        ArrayList mediaList = null;
        for (int t = pullParser.getEventType(); t != XmlPullParser.END_DOCUMENT; t = pullParser.next()) {
            switch (t) {
                case XmlPullParser.START_TAG:
                    if ("LIST".equals(pullParser.getName())) {
                        // Each LIST start begins a fresh list, so entries under an earlier LIST
                        // are dropped.
                        mediaList = new ArrayList();
                    } else if ("File".equals(pullParser.getName())) {
                        // NAME, FPATH, TIME and ATTR write into the latest entry; one before any
                        // File start throws NullPointerException.
                        fileEntry = new FileEntry();
                    } else if ("NAME".equals(pullParser.getName())) {
                        fileEntry.name = pullParser.nextText();
                    } else if ("FPATH".equals(pullParser.getName())) {
                        fileEntry.path = pullParser.nextText();
                    } else if ("SIZE".equals(pullParser.getName())) {
                        // SIZE and TIMECODE are read and discarded, though a non-numeric SIZE
                        // still throws.
                        Integer.parseInt(pullParser.nextText());
                    } else if ("TIMECODE".equals(pullParser.getName())) {
                        pullParser.nextText();
                    } else if ("TIME".equals(pullParser.getName())) {
                        fileEntry.time = pullParser.nextText();
                    } else if ("ATTR".equals(pullParser.getName())) {
                        fileEntry.attribute = Integer.parseInt(pullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("File".equals(pullParser.getName())) {
                        // A File closing before any LIST start throws NullPointerException; an
                        // entry missing children is added with null fields.
                        mediaList.add(fileEntry);
                    }
                    break;
            }
        }
        return mediaList;
    }

}
