package menu;

import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the camera's Menu.xml: Category elements (pages) holding Setting elements (items, with a
 * "0x"-hex id, a name and the current value) holding Value elements (the choices).
 */
public final class MenuParser {

    public static final class MenuPage {
        public String name;
        public ArrayList<MenuItem> items = new ArrayList<>();
    }

    public static final class MenuItem {
        public String id;
        public String name;
        public String value;
        public ArrayList<Value> values = new ArrayList<>();
    }

    public static final class Value {
        public String id;
        public String text;
    }

    /** Every page, item and choice that parse has read since these were last cleared. */
    public static ArrayList<MenuPage> groups = new ArrayList<>();
    public static ArrayList<MenuItem> entries = new ArrayList<>();
    public static ArrayList<Value> options = new ArrayList<>();

    /** Never null: a missing or malformed file gives the pages read before the fault, or none. */
    public ArrayList<MenuPage> parse(String path) {
        ArrayList<MenuPage> pages = new ArrayList<>();
        try (InputStream stream = new FileInputStream(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "utf-8");
            MenuPage page = null;
            MenuItem item = null;
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Category".equals(parser.getName())) {
                    page = new MenuPage();
                    page.name = parser.getAttributeValue(null, "name");
                    pages.add(page);
                    groups.add(page);
                } else if ("Setting".equals(parser.getName()) && page != null) {
                    item = new MenuItem();
                    item.id = parser.getAttributeValue(null, "id");
                    String name = parser.getAttributeValue(null, "name");
                    item.name = name == null ? "" : name;
                    item.value = parser.getAttributeValue(null, "value");
                    page.items.add(item);
                    entries.add(item);
                } else if ("Value".equals(parser.getName()) && item != null) {
                    Value value = new Value();
                    value.id = parser.getAttributeValue(null, "id");
                    value.text = parser.nextText();
                    item.values.add(value);
                    options.add(value);
                }
            }
        } catch (Exception e) {
            Log.e("MenuParser", "parse " + path + ": " + e);
        }
        return pages;
    }
}
