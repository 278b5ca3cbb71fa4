package com.valnora.evh.Util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Transformation;
import com.valnora.evh.Acitivity.CommentsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: round avatars, toasts, "time ago" texts, the date picker
 * and output files for cropped pictures.
 */
public class Utils {

    public interface OnDateChangeListener {
        void onDateChanged(Date updatedDate);
    }

    /**
     * Picasso transformation that crops the centre square of the picture into a circle.
     */
    public static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            if (squared != source) {
                source.recycle();
            }

            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            squared.recycle();
            return result;
        }

        @Override
        public String key() {
            return "circle";
        }
    }

    public static void ToastMessage(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * A new, not yet existing .jpg file in the app's Pictures folder, named by the current time.
     */
    public static File generateJpgOutputFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /** The "time ago" text, by CommentsActivity's own rules. */
    public static String getTimeAgo(long time, Context ctx) {
        return CommentsActivity.getTimeAgo(time, ctx);
    }

    /**
     * Opens a date picker. The chosen date goes into target as "MMM dd, yyyy" text and as a Date
     * tag, then the listener (if any) is told. minDate (if any) is the earliest selectable day.
     */
    public static void datePicker(Context context, final TextView target, final OnDateChangeListener listener, Date minDate) {
        Calendar c = Calendar.getInstance();
        if (target.getTag() instanceof Date) {
            c.setTime((Date) target.getTag());
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                Date date = chosen.getTime();
                target.setText(new SimpleDateFormat("MMM dd, yyyy").format(date));
                target.setTag(date);
                if (listener != null) {
                    listener.onDateChanged(date);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTime());
        }
        dialog.show();
    }
}
