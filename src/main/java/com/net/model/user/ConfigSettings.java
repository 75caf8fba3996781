/*
 * Holds a list of ConfigSetting key/value entries, and the list stays null until something assigns
 * it.
 */
package com.net.model.user;

import java.util.ArrayList;

public class ConfigSettings {

    public ArrayList<ConfigSetting> items;
}
