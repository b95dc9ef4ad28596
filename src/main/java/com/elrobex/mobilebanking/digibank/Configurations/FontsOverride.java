/*
 * Loads a font from the app's assets and puts it into Typeface's private system font map under a
 * family name, using reflection, so later lookups of that family return the new font. If the field
 * is missing or cannot be accessed, the stack trace is printed and nothing changes.
 */
package com.elrobex.mobilebanking.digibank.Configurations;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes a font from the assets the font of one of the system families (SERIF, SANS_SERIF, ...).
 */
public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        // Turns the field name into the map's key form: SANS_SERIF becomes sans-serif.
        replaceFont(staticTypefaceFieldName.toLowerCase().replace('_', '-'), regular);
    }

    @SuppressWarnings("unchecked")
    private static void replaceFont(String familyName, Typeface newTypeface) {
        try {
            Field systemFonts = Typeface.class.getDeclaredField("sSystemFontMap");
            systemFonts.setAccessible(true);
            // The map is copied, given the new entry, and the copy is written back in place of the
            // original.
            Map<String, Typeface> fonts = new HashMap<>((Map<String, Typeface>) systemFonts.get(null));
            fonts.put(familyName, newTypeface);
            systemFonts.set(null, fonts);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
