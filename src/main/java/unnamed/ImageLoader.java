/*
 * Fetches images by URL into views through a disk cache. displayImage records the view's latest
 * URL and queues a LoadTask on a pool of three threads. The task reads the cached file,
 * downloading it first when it is missing, decodes it and posts a ShowTask to the main looper.
 * ShowTask sets the bitmap only when the view's recorded URL still matches, so late results for
 * reused views are dropped. A cache file is deleted when it fails to decode or when the download
 * throws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zenrozo.ntaxi.teprio.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures (driver, car, flags) from the web into image views. Each picture is downloaded
 * once, on a background thread, and kept as a file in a folder of the app's cache directory; the
 * view is updated on the main thread. One loader is kept in AppState and shared by the screens.
 */
public class ImageLoader {

	/** Folder that holds one file per downloaded picture */
	private final File cacheDir;

	/**
	 * Bound to the main looper, so a ShowTask runs on the UI thread whichever pool thread posts
	 * it.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Download threads; daemon threads, so an idle loader never keeps the process alive */
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new DaemonThreadFactory());

	/**
	 * The last URL asked for each view. A download that finishes after the view was given another
	 * URL is not shown, so the last call on a view wins.
	 */
	private final Map<ImageView, String> requests =
			Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * @param context any context of the app
	 * @param cacheFolderName name of the folder, under the app's cache directory, for the files
	 */
	public ImageLoader(Context context, String cacheFolderName) {
		cacheDir = new File(context.getCacheDir(), cacheFolderName);
		cacheDir.mkdirs();
	}

	/**
	 * Shows the picture at url in the view: at once from the cache folder when it was downloaded
	 * before, otherwise once the download ends. The view keeps its current image until then, and
	 * when the download fails.
	 */
	public void displayImage(String url, ImageView imageView) {
		// The URL is recorded before the task is queued, so this request's own ShowTask finds it.
		// A later call on the same view replaces it, and the results of earlier tasks are then
		// dropped.
		requests.put(imageView, url);
		executor.execute(new LoadTask(url, imageView));
	}

	/**
	 * @return the cache file of the url; its name is made from the url's hash code
	 */
	private File cacheFile(String url) {
		// Example: the same URL string always maps to the same file, so a second call reads the
		// first call's download instead of fetching again.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	/**
	 * Reads the picture from the cache folder, downloading it first when it is not there.
	 * Runs on a background thread.
	 *
	 * @return the picture, or null when it cannot be downloaded or decoded
	 */
	private Bitmap loadBitmap(String url) {
		final File file = cacheFile(url);
		try {
			// Only a missing file triggers a download; an existing file is decoded as it is.
			if (!file.exists()) {
				download(url, file);
			}
			final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap == null) {
				// Not a picture (an error page, say): fetch it again next time
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			// A partly written file would be taken for the picture next time
			file.delete();
			return null;
		}
	}

	private void download(String url, File file) throws Exception {
		final HttpURLConnection connection =
				(HttpURLConnection) new URL(AppUtils.serverUrl(url)).openConnection();
		// Connecting and reading each wait at most 10 seconds. A timeout throws, and loadBitmap
		// then deletes the partial file.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// For an error response getInputStream throws before the output file is created, so no
			// empty file is written.
			final InputStream is = connection.getInputStream();
			final FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = is.read(buffer, 0, buffer.length)) != -1) {
					fos.write(buffer, 0, read);
				}
				fos.flush();
			} finally {
				// Both streams are closed even when a read or write fails; the exception still
				// reaches loadBitmap.
				fos.close();
				is.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Loads one picture in the background and hands it to the main thread.
	 */
	private class LoadTask implements Runnable {

		private final String url;

		private final ImageView imageView;

		LoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			final Bitmap bitmap = loadBitmap(url);
			// A null bitmap posts nothing, so the view keeps its current image.
			if (bitmap != null) {
				mainHandler.post(new ShowTask(url, imageView, bitmap));
			}
		}
	}

	/**
	 * Puts a loaded picture in its view, on the main thread, unless the view was given another URL
	 * in the meantime.
	 */
	private class ShowTask implements Runnable {

		private final String url;

		private final ImageView imageView;

		private final Bitmap bitmap;

		ShowTask(String url, ImageView imageView, Bitmap bitmap) {
			this.url = url;
			this.imageView = imageView;
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			// A missing map entry gives null, and equals is then false, so nothing is shown.
			if (url.equals(requests.get(imageView))) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	private static class DaemonThreadFactory implements ThreadFactory {

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	}
}
