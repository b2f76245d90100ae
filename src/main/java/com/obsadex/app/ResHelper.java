/*
 * Fetches app resources through ltLibrary.context and picks the platform call by API level. For
 * missing strings, ids and dimensions it returns a fallback instead of throwing. Instance returns
 * one shared, stateless helper held softly, while the getString overloads are static. The string
 * constants are resource type names for the defType argument of getResourceId.
 */
package com.obsadex.app;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.obsadex.ltLibrary;

import java.lang.ref.SoftReference;

public class ResHelper {

    public static ResHelper Instance(){
        ResHelper helper = instance == null ? null : instance.get();
        if (helper == null) {
            helper = new ResHelper();
            instance = new SoftReference<ResHelper>(helper);
        }
        return helper;
    };

    private static SoftReference<ResHelper> instance;
    /**
     * Returned by both getString overloads when the id is not found.
     */
    private final static String Unknown = "内部错误";

    public static final String ANIM = "anim";
    public static final String ATTR = "attr";
    public static final String BOOL = "bool";
    public static final String COLOR = "color";
    public static final String DIMEN = "dimen";
    public static final String DRAWABLE = "drawable";
    public static final String ID = "id";
    public static final String INTEGER = "integer";
    public static final String LAYOUT = "layout";
    public static final String MENU = "menu";
    public static final String MIPMAP = "mipmap";
    public static final String RAW = "raw";
    public static final String STRING = "string";
    public static final String STYLE = "style";
    public static final String STYLEABLE = "styleable";

    public static String getString(int id) {
        try {
            return ltLibrary.context.getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return Unknown;
    }

    public static String getString(int id, Object... formatArgs) {
        try {
            return ltLibrary.context.getResources().getString(id, formatArgs);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return Unknown;
    }

    public Drawable getDrawable(int id) {
        // The test is strictly greater, so API 21 itself also takes the older single-argument
        // call; the two-argument form passes a null theme.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return ltLibrary.context.getResources().getDrawable(id, null);
        }
        return ltLibrary.context.getResources().getDrawable(id);
    }

    public int getColor(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(ltLibrary.context, id);
        }
        return ltLibrary.context.getResources().getColor(id);
    }

    public int getColor(String colorStr){
        return Color.parseColor(colorStr);
    }

    public String getColorStrByRes(int id){
        // Masking with 0xFFFFFF drops the alpha byte before formatting. For example, 0x800000FF
        // becomes 0x0000FF and prints as #0000FF, padded to six hex digits.
        return String.format("#%06X",getColor(id) & 0xFFFFFF);
    }

    public int getResourceId(String name, String defType) {
        try {
            // getIdentifier returns 0 when no resource matches, the same as the catch path, so 0
            // always means not found.
            return ltLibrary.context.getResources().getIdentifier(name, defType, ltLibrary.context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getResourceId(String name, String defType, int defResId) {
        int id = getResourceId(name, defType);
        if (id == 0) {
            id = defResId;
        }
        return id;
    }

    public int getDimens(int id){
        try {
            // getDimension gives pixels as a float, and the cast truncates, so 10.7 becomes 10.
            return (int) ltLibrary.context.getResources().getDimension(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
