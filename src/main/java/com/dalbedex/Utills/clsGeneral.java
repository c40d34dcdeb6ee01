package com.dalbedex.Utills;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbedex.R;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens, services and receivers.
 */
public class clsGeneral {

    public static final String EMAIL_PATTERN = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public enum FontStyle {
        regular("sans-serif");
        final String family;

        FontStyle(String family) {
            this.family = family;
        }
    }

    public void changeFont(Context context, ViewGroup root, FontStyle style) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                changeFont(context, (ViewGroup) child, style);
            } else if (child instanceof TextView) {
                TextView tv = (TextView) child;
                tv.setTypeface(Typeface.create(style.family, tv.getTypeface() == null ? Typeface.NORMAL : tv.getTypeface().getStyle()));
            }
        }
    }

    public static Dialog showProgress(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void HideProgress(Dialog dialog) {
        if (dialog != null) dialog.dismiss();
    }

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void nextPageTransaction(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, 0);
    }

    public static void backPageTransaction(Activity activity) {
        activity.overridePendingTransition(0, R.anim.slide_out_right);
    }

    public static String getSimpleDate(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).format(new Date(millis));
    }

    public static String getDifferences(String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.ENGLISH);
        try {
            long end = endDate == null || endDate.isEmpty() ? System.currentTimeMillis() : format.parse(endDate).getTime();
            return getCallDuration(Math.max(0, end - format.parse(startDate).getTime()) / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    public static String getCallDuration(long seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static String getAppNameFromPkgName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    public static void showTrackerMessage(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.tracker_message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
