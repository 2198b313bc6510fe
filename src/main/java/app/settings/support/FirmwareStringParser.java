/*
 * Parses an XML reply handed to onSuccess with a pull parser and shows each String element's text
 * as the fragment's device info summary. Cmd values are remembered and paired with each later
 * Status, but only for logging. Any parse or number error stops the walk and is printed.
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

public final class FirmwareStringParser implements OnSuccessListener {
  public final PreferencesFragment fragment;

  @Override
  public final void onSuccess(Object result) {
    String xml = (String) result;
    try {
      InputStream stream = new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")));
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(stream, "utf-8");

      // Holds the last Cmd read; it starts at 0, so a Status seen before any Cmd logs as 0.
      int cmd = 0;
      for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
        switch (eventType) {
          case XmlPullParser.START_TAG:
            if (!"Function".equals(parser.getName())) {
              if ("Cmd".equals(parser.getName())) {
                // nextText leaves the parser on the end tag; a non-numeric value throws
                // NumberFormatException, which ends the whole loop in the catch below.
                cmd = Integer.valueOf(parser.nextText());
              } else if ("Status".equals(parser.getName())) {
                int status = Integer.valueOf(parser.nextText());
                Log.d("PreferenceFragment", String.format("HTCam Setting: %s:%s", cmd, status));
              } else if ("String".equals(parser.getName())) {
                String text = parser.nextText();
                Log.d("PreferenceFragment", String.format("HTCam Firmware: String: %s", text));
                // runOnUiThread puts the summary change on the main thread, whichever thread
                // delivered the result; each String element posts its own update, so the last one
                // wins.
                fragment.getActivity().runOnUiThread(new SettingsTextUpdater(fragment, text));
              }
            }
            break;

          case XmlPullParser.END_TAG: {
            "Function".equals(parser.getName());
          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public FirmwareStringParser(PreferencesFragment fragment) {
    this.fragment = fragment;
  }
}
