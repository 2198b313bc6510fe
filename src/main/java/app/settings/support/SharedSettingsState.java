/*
 * Public holder for settings menu pages and a parser; the static instance starts null.
 */
package app.settings.support;

import java.util.ArrayList;

import menu.MenuParser;

public final class SharedSettingsState {
  public static ArrayList<MenuParser.MenuPage> settingsList;

  public MenuParser settings;

  public static SharedSettingsState instance = null;
}
