package com.rallelio.anytextview;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class AnyTextViewCache {
    /**
     * Static map shared by every caller for the life of the process; access is not synchronized.
     */
    public static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

}
