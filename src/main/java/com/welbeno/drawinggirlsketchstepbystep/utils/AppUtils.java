package com.welbeno.drawinggirlsketchstepbystep.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Shared helpers of the pages: sizes of the system bars, dp conversion, permissions, dialog
 * style, bitmaps, and the app's flags kept in its shared preferences. new AppUtils(context) sets
 * up the preferences and the content folder that the static members use.
 */
public class AppUtils {

    /** Folder the content pack is unpacked into ("Sub Category", "Coloring"). */
    public static File storageDir;

    /** Caps PaintView's zoom at 5.99 instead of 10.99; MainPage sets it on compact screens. */
    public static boolean reducedZoom = false;

    private static SharedPreferences prefs;

    public AppUtils(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        storageDir = new File(context.getFilesDir(), "content");
    }

    public static boolean isDownloaded() {
        return prefs.getBoolean("downloaded", false);
    }

    public static void setDownloaded(boolean downloaded) {
        prefs.edit().putBoolean("downloaded", downloaded).apply();
    }

    public static boolean isTutorialShown() {
        return prefs.getBoolean("tutorial_shown", false);
    }

    public static void setTutorialShown(boolean shown) {
        prefs.edit().putBoolean("tutorial_shown", shown).apply();
    }

    public static boolean isInstructionShown() {
        return prefs.getBoolean("instruction_shown", false);
    }

    public static void setInstructionShown(boolean shown) {
        prefs.edit().putBoolean("instruction_shown", shown).apply();
    }

    public static boolean isNotificationPending() {
        return prefs.getBoolean("notification_pending", false);
    }

    public static void setNotificationPending(Context context, boolean pending) {
        new AppUtils(context);
        prefs.edit().putBoolean("notification_pending", pending).apply();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Maps progress out of max onto the range from min to maxValue. */
    public static float scale(int max, int progress, float min, float maxValue) {
        return min + (maxValue - min) * progress / max;
    }

    public static int statusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int navigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Widens a dialog to the screen's width, so its layout is not squeezed. */
    public static void applyDialogStyle(Dialog dialog) {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Answers true when every permission is held; else asks for them and answers false. */
    public static boolean requestPermissionIfNeeded(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Scales the bitmap to fit inside width x height, keeping its proportions. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                Math.round(bitmap.getHeight() * ratio), true);
    }
}
