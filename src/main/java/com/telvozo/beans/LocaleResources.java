package com.telvozo.beans;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Looks a message key up in the bundles in the order they were added; a key found in none is
 * returned as is.
 */
public class LocaleResources {

    private final List<ResourceBundle> m_bundles = new ArrayList<>();

    public void addBundleName(String bundlename) {
        // getBundle throws MissingResourceException for an unknown name, so a bad name fails here
        // rather than at lookup.
        m_bundles.add(ResourceBundle.getBundle(bundlename));
    }

    public String getString(String sKey) {
        for (ResourceBundle bundle : m_bundles) {
            if (bundle.containsKey(sKey)) {
                return bundle.getString(sKey);
            }
        }
        // A key missing from every bundle shows as the key itself instead of failing.
        return sKey;
    }

    public String getString(String sKey, Object... sValues) {
        // A missing key becomes the pattern itself, so its quotes and braces follow MessageFormat
        // rules.
        return MessageFormat.format(getString(sKey), sValues);
    }
}
