/*
 * Walks an XML settings reply and remembers each Cmd value. When a Status follows, it logs the
 * pair and hands the status text to the fragment under a preference key chosen by that command.
 * Only seven command codes map to keys; other codes are logged and dropped. Any parse or number
 * error ends the walk, and updates already made stay in place.
 */
package app.settings.support;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;

import pub.xdev.android.apps.xcdvr2.ui.settings.PreferencesFragment;
import com.google.android.gms.tasks.OnSuccessListener;

/** Parses the camera's settings XML and applies each command's status to its preference. */
public final class HtcamSettingsParser implements OnSuccessListener {
  public final PreferencesFragment fragment;

  @Override
  public final void onSuccess(Object result) {
    String xml = (String) result;
    try {
      InputStream stream =
              new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")));
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(stream, "utf-8");

      int eventType = parser.getEventType();
      // Last Cmd value seen; it starts at 0, which matches no case, so a Status before any Cmd is
      // only logged.
      int cmd = 0;
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_TAG: {
            if (!"Function".equals(parser.getName())) {
              if ("Cmd".equals(parser.getName())) {
                cmd = Integer.valueOf(parser.nextText());
              } else if ("Status".equals(parser.getName())) {
                String statusText = parser.nextText();
                // The status is parsed only to check and log it; updateSetting gets the original
                // text, so a status of "03" logs as 3 but is passed on as "03".
                int status = Integer.valueOf(statusText);
                Log.d("PreferenceFragment",
                        String.format("HTCam Setting: %s:%s", cmd, status));
                PreferencesFragment target = this.fragment;
                // Example: Cmd 2007 followed by Status 1 calls updateSetting("prefs.audio", "1").
                switch (cmd) {
                  case 2003:
                    target.updateSetting("prefs.record_time", statusText);
                    break;
                  case 2007:
                    target.updateSetting("prefs.audio", statusText);
                    break;
                  case 2011:
                    target.updateSetting("prefs.gsensor", statusText);
                    break;
                  case 2105:
                    target.updateSetting("prefs.mirror", statusText);
                    break;
                  case 2108:
                    target.updateSetting("prefs.time", statusText);
                    break;
                  case 3602:
                    target.updateSetting("prefs.device.voice", statusText);
                    break;
                  case 3604:
                    target.updateSetting("prefs.record_timelapse.time", statusText);
                    break;
                }
              }
            }
            break;
          }

          case XmlPullParser.END_TAG: {
            "Function".equals(parser.getName());
          }
        }

        // next() runs after nextText() too, moving past the end tag that nextText() stopped on.
        eventType = parser.next();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public HtcamSettingsParser(PreferencesFragment fragment) {
    this.fragment = fragment;
  }
}
