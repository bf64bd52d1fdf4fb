package utils;

import android.content.Context;

public class CategoryPreferences {
    public CategoryPreferences(Context context, int kind) {
    }

    public static CategoryPreferences getInstance(Context context) {
        return null;
    }
}
