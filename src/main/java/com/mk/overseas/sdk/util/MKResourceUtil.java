/*
 * Looks up Android resource IDs by name at run time through Resources.getIdentifier, so code can
 * refer to ids, layouts, drawables, strings and other resources without compile-time R fields.
 * Each resource type has two overloads. One resolves against the passed Context's resources and
 * package name. The other resolves against the Application held by MKOverseasSDK.getContext(), so
 * that context must be set before it is called. Both return 0 when no resource of that name and
 * type exists in the searched package, so callers should check for 0 before using the result.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;
import android.util.Log;

import com.mk.overseas.sdk.MKOverseasSDK;

public class MKResourceUtil {
    //1.有Context获取id，用于R层获取id的情况
    public static int getId(Context context, String id) {
        // The search is by name, type and package, e.g. getId(ctx, "btn_login") gives the same int
        // as R.id.btn_login when that id exists in ctx's package, and 0 otherwise.
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    //2.但是不用Context（但需初始化sdk），用于sdk
    public static int getId(String id) {
        // Both the Resources and the package name come from the SDK's Application, so the lookup
        // always searches the host app's package, whatever Activity is on screen.
        return MKOverseasSDK.getContext().getApplication().getResources().getIdentifier(id, "id", MKOverseasSDK.getContext().getApplication().getPackageName());
    }

    //anim
    public static int getAnim(Context context, String anim) {
        return context.getResources().getIdentifier(anim, "anim", context.getPackageName());
    }

    //Anim
    public static int getAnim(String anim) {
        return MKOverseasSDK.getContext().getApplication().getResources().getIdentifier(anim, "anim", MKOverseasSDK.getContext().getApplication().getPackageName());
    }

    // attr
    public static int getAttr(Context context, String attr) {
        return context.getResources().getIdentifier(attr, "attr", context.getPackageName());
    }

    // attr
    public static int getAttr(String attr) {
        return MKOverseasSDK.getContext().getApplication().getResources().getIdentifier(attr, "attr", MKOverseasSDK.getContext().getApplication().getPackageName());
    }

    //color
    public static int getColor(Context context, String color) {
        return context.getResources().getIdentifier(color, "color", context.getPackageName());
    }

    public static int getColor(String color) {
        // Gives the resource ID, not the colour; pass it to Resources.getColor to get the ARGB
        // value.
        return MKOverseasSDK.getContext().getApplication().getResources().getIdentifier(color, "color", MKOverseasSDK.getContext().getApplication().getPackageName());

    }

    //dimen
    public static int getDimen(Context context, String dimen) {
        return context.getResources().getIdentifier(dimen, "dimen", context.getPackageName());
    }

    public static int getDimen(String dimen) {
        // Gives the resource ID, not a size; Resources.getDimensionPixelSize turns it into pixels.
        return MKOverseasSDK.getContext().getApplication().getResources().getIdentifier(dimen, "dimen", MKOverseasSDK.getContext().getApplication().getPackageName());
    }

    //drawable
    public static int getDrawable(Context context, String drawable) {
        return context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
    }

    //drawable
    public static int getDrawable(String drawable) {
        return MKOverseasSDK.getContext().getApplication().getResources().getIdentifier(drawable, "drawable", MKOverseasSDK.getContext().getApplication().getPackageName());
    }

    //layout
    public static int getLayout(Context context, String layout) {
        // Writes the searched package name under tag "Res" on every call, so the log shows which
        // package each layout lookup used.
        Log.i("Res", context.getPackageName());
        return context.getResources().getIdentifier(layout, "layout", context.getPackageName());
    }

    //layout
    public static int getLayout(String layout) {
        return MKOverseasSDK.getContext().getApplication().getResources().getIdentifier(layout, "layout", MKOverseasSDK.getContext().getApplication().getPackageName());
    }

    //string
    public static int getString(Context context, String string) {
        return context.getResources().getIdentifier(string, "string", context.getPackageName());
    }

    //string
    public static int getString(String string) {
        // Gives the ID only; Resources.getString or Context.getString turns it into text.
        return MKOverseasSDK.getContext().getApplication().getResources().getIdentifier(string, "string", MKOverseasSDK.getContext().getApplication().getPackageName());
    }

    //style
    public static int getStyle(Context context, String style) {
        return context.getResources().getIdentifier(style, "style", context.getPackageName());
    }

    //style
    public static int getStyle(String style) {
        return MKOverseasSDK.getContext().getApplication().getResources().getIdentifier(style, "style", MKOverseasSDK.getContext().getApplication().getPackageName());
    }

    //styleable
    public static int getStyleable(Context context, String style) {
        // Returns a single int, so this can never yield the int[] attribute array that
        // obtainStyledAttributes takes.
        return context.getResources().getIdentifier(style, "styleable", context.getPackageName());
    }

    //styleable
    public static int getStyleable(String style) {
        return MKOverseasSDK.getContext().getApplication().getResources().getIdentifier(style, "styleable", MKOverseasSDK.getContext().getApplication().getPackageName());
    }

}
