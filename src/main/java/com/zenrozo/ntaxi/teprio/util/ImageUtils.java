/*
 * Downloads files into the app's private files directory and decodes them back as downscaled
 * bitmaps. Both methods build the path as the files directory plus the given name, and they refuse
 * any name whose canonical path falls outside that directory, such as one containing "../".
 * downloadFile writes what loadBitmap later reads, and it fetches each name only once.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageUtils {

    public static void downloadFile(String url, String fileName, Context context) {

        final String basePath = context.getFilesDir().getAbsolutePath() + "/";

        final File dir = new File(basePath);

        dir.mkdirs();

        final String path = basePath + fileName;

        try {
            final File file = new File(path);
            if (!isInsideDir(dir, file)) {
                return;
            }
            // An existing file is never refreshed; to fetch it again, the file must be deleted
            // first.
            if (!file.exists()) {
                HttpURLConnection ucon = null;
                ucon = (HttpURLConnection) new URL(url).openConnection();
                // The output file is created before any bytes arrive, so the finally block has to
                // remove it if the copy fails.
                final FileOutputStream fos = new FileOutputStream(path);
                InputStream is = null;
                boolean done = false;
                try {
                    is = ucon.getInputStream();

                    byte[] buffer = new byte[8192];
                    int read = 0;

                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                        fos.write(buffer, 0, read);
                    }

                    fos.flush();
                    // done is set only after the last write and the flush, which marks the file as
                    // complete.
                    done = true;
                } finally {
                    fos.close();
                    if (is != null) is.close();
                    ucon.disconnect();
                    // A failed download leaves no file, so the next call fetches it again.
                    if (!done) file.delete();
                }
            }
        } catch (Exception e) {

        }
    }

    public static Bitmap loadBitmap(String fileName, Context context) {
        final String path = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        Bitmap bitmap = null;
        try {
            if (!isInsideDir(context.getFilesDir(), new File(path))) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            // The first decode reads only the image dimensions into options and allocates no
            // pixels.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, options);
            int imageSize = 250;
            // A 1000x800 image gives a sample size of 2, so it is decoded at 500x400.
            int sampleSize = calculateSampleSize(options.outWidth, options.outHeight, imageSize);

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;

            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {

        }
        // Null is returned when the name is rejected, when the file can't be decoded, or when any
        // exception occurs.
        return bitmap;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Appending the separator keeps a sibling directory such as files2 from matching the files
        // prefix.
        final String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    private static int calculateSampleSize(int imageWidth, int imageHeight, int imageSize) {
        int sampleSize = 1;

        // Doubles the power-of-two factor while both halved sides stay at least imageSize, so
        // neither decoded side drops below imageSize unless the source is already smaller, in
        // which case 1 is returned.
        while (imageWidth / sampleSize / 2 >= imageSize && imageHeight / sampleSize / 2 >= imageSize) {
            sampleSize *= 2;
        }

        return sampleSize;
    }

}
