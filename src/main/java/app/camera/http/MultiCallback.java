package app.camera.http;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import r8.t0_2;

/**
 * One shared, stateless instance serves several unrelated callback interfaces; which method runs
 * depends on the interface the caller holds.
 */
public class MultiCallback implements k4.d, k4.c_2, y8.b_2.b_3, p1.d, d2.b_2, e2.h_2, e2.m_2, e2.g_2, v5.j_2 {

    public static final MultiCallback instance = new MultiCallback();


    public void setFocusArea(float length, float time, k5.l_2 focusWeights) {
        throw null;
    }


    @Override
    public void d(Object value) {
        Log.d("HTCamera", "HTCam setEnableVoice: " + ((Integer) value));
    }

    @Override
    public void j(Exception e) {
        Log.d("HTCamera", "HTCam setEnableTimestamp: failed");
    }

    @Override
    public Object i() {
        return new TreeMap();
    }

    @Override
    public Iterable a(Object instance) {
        final d7.e_2 it = (d7.e_2) instance;
        q6.h_2.c(it, "it");
        t0_2 typeConstructor = it.m();
        q6.h_2.c(typeConstructor, "it.typeConstructor");
        Collection<r8.b0_2> supertypes = typeConstructor.f();
        q6.h_2.c(supertypes, "it.typeConstructor.supertypes");
        a9.e_2 sequence = a9.q_2.w1(i6.q_2.A1(supertypes), o7.u_2.g);
        return new a9.n_2(sequence);
    }

    @Override
    public void b(e2.i_2 request) {
        request.b();
    }

    @Override
    public void c(e2.i_2 request) {

    }

    @Override
    public void g() {
    }

    @Override
    public r1.v e(r1.v input, p1.g_2 options) {
        ByteBuffer buffer = ((c2.c_2) input.get()).g.a.a.getData();
        ByteBuffer data = buffer.asReadOnlyBuffer();
        final byte[] bytes;
        AtomicReference bufferRef = l2.a_2.a;
        l2.a_2.b_2 wrapped = null;
        if (!data.isReadOnly() && data.hasArray()) {
            byte[] buff = data.array();
            int arrayOffSet = data.arrayOffset();
            int limit = data.limit();
            wrapped = new l2.a_2.b_2(arrayOffSet, limit, buff);

        }
        if(wrapped != null && wrapped.a == 0 && wrapped.b == wrapped.c.length){
            bytes = data.array();
        }else {
            // Copies from position 0 up to the limit into a new array; the copy has its own
            // position, so the source buffer's position is not moved.
            ByteBuffer copy = data.asReadOnlyBuffer();
            bytes = new byte[copy.limit()];
            ((Buffer) copy).position(0);
                    copy.get(bytes);
        }
        return new z1.b_2(bytes);
    }

    @Override
    public boolean h(Object data, File file, p1.g_2 options) {
        ByteBuffer buff = (ByteBuffer) data;
        boolean success = false;
        // A write failure returns false instead of throwing, and is logged only when DEBUG (3) is
        // loggable for the tag.
        try {
            l2.a_2.c(buff, file);
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
        }
        return success;
    }

    /**
     * Builds one FileEntry per File element and collects them in the list created at LIST; returns
     * null when no LIST element occurs.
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
                        // A second LIST element replaces the list and drops the entries collected
                        // so far.
                        mediaList = new ArrayList();
                    } else if ("File".equals(pullParser.getName())) {
                        fileEntry = new FileEntry();
                    } else if ("NAME".equals(pullParser.getName())) {
                        // NAME, FPATH, TIME and ATTR need an earlier File element, or fileEntry is
                        // null here.
                        fileEntry.name = pullParser.nextText();
                    } else if ("FPATH".equals(pullParser.getName())) {
                        fileEntry.path = pullParser.nextText();
                    } else if ("SIZE".equals(pullParser.getName())) {
                        // A non-numeric SIZE throws NumberFormatException out of the method; the
                        // value itself is not kept.
                        Integer.parseInt(pullParser.nextText());
                    } else if ("TIMECODE".equals(pullParser.getName())) {
                        pullParser.nextText();
                    } else if ("TIME".equals(pullParser.getName())) {
                        fileEntry.time = pullParser.nextText();
                    } else if ("ATTR".equals(pullParser.getName())) {
                        // A non-numeric ATTR throws NumberFormatException out of the method.
                        fileEntry.attribute = Integer.parseInt(pullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("File".equals(pullParser.getName())) {
                        // Added on the closing tag, so all child values are set by then; needs a
                        // LIST element before it.
                        mediaList.add(fileEntry);
                    }
                    break;
            }
        }
        return mediaList;
    }

}
