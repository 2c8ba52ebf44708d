package com.lanrato.riversdk.common.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks resources up by name in the app's package. A missing name gives 0 (or "" for strings).
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    /** View id. */
    public static int getResourceId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getIntegerId(Context context, String name) {
        return getId(context, name, "integer");
    }

    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? "" : context.getResources().getString(id);
    }

    public static String getString(Context context, String name, Object... formatArgs) {
        int id = getStringId(context, name);
        return id == 0 ? "" : context.getResources().getString(id, formatArgs);
    }

    /**
     * The attributes of the app's package, in id order. The build generates no R class, so a
     * declare-styleable is read against this array and {@link #getStyleableId} gives the index
     * of one of its attributes in it.
     */
    public static int[] getStyleableArray(Context context, String name) {
        List<Integer> ids = appAttrs(context);
        int[] array = new int[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        return array;
    }

    /** Index, in {@link #getStyleableArray}, of the attribute of "Styleable_attr"; -1 if none. */
    public static int getStyleableId(Context context, String name) {
        Resources res = context.getResources();
        List<Integer> ids = appAttrs(context);
        int index = -1;
        int matched = 0;
        for (int i = 0; i < ids.size(); i++) {
            String attr = res.getResourceEntryName(ids.get(i));
            if (name.endsWith("_" + attr) && attr.length() > matched) {
                index = i;
                matched = attr.length();
            }
        }
        return index;
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static List<Integer> appAttrs(Context context) {
        Resources res = context.getResources();
        List<Integer> ids = new ArrayList<>();
        // Types are numbered from 1 and entries of a type from 0; find the "attr" type, then
        // take its entries until the first missing one.
        for (int type = 1; type <= 0xff; type++) {
            int first = 0x7f000000 | (type << 16);
            try {
                if (!"attr".equals(res.getResourceTypeName(first))) {
                    continue;
                }
            } catch (Resources.NotFoundException e) {
                break;
            }
            for (int id = first; ; id++) {
                try {
                    res.getResourceEntryName(id);
                } catch (Resources.NotFoundException e) {
                    return ids;
                }
                ids.add(id);
            }
        }
        return ids;
    }
}
