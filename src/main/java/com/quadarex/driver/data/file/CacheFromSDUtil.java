/*
 * Caches strings and bytes as files under a folder set by initFileDir, with a bounded in-memory
 * map in front. The save methods put the value in the map first and write the file on a new
 * thread, so a read right after a save is served from memory. getCache answers from memory or
 * reads the file in a GetCacheTask that fills the map; getCacheSync reads the file without filling
 * the map, and getCacheByteSync always reads the file.
 */
package com.quadarex.driver.data.file;

import android.os.AsyncTask;

import com.quadarex.driver.utils.FileUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存工具类
 */
public class CacheFromSDUtil {
	private static String DIR_NAME = "StringCache";
	private static String FILE_DIR;
	
	public static void initFileDir(String rootPath) {
		FILE_DIR = rootPath;
		File dir = new File(FILE_DIR);
		if(!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	/**
	 * 存入SD卡缓存 文件名，缓存内容
	 * 
	 * @param fileName
	 * @param cache
	 */
	public static void saveCache(final String fileName, final String cache) {
		final String key = getCachePath(fileName);
		cacheMap.put(key, cache);
		new Thread() {
			@Override
			public void run() {
				FileUtil.saveFile(key, cache);
			}
		}.start();
	}

	public static String getCachePath(String fileName) {
		return FILE_DIR + "/" + fileName;
	}

	public static void saveCache(final String fileName, final byte[] cache) {
		final String key = getCachePath(fileName);
		// The map keeps a String decoded with the platform default charset, while the file gets
		// the raw bytes.
		cacheMap.put(key, new String(cache));
		new Thread() {
			@Override
			public void run() {
				FileUtil.saveFile(key, cache);
			}
		}.start();
	}
	
	public static void deleteCache(String fileName) {
		String key = getCachePath(fileName);
		cacheMap.remove(key);
		FileUtil.deleteFolderOrFile(key);
	}

	/**
	 * 从SD卡中取出缓存
	 * 
	 * @param fileName
	 * @param cacheListener
	 */
	public static void getCache(String fileName, CacheListener cacheListener) {
		String key = getCachePath(fileName);
		if (cacheListener == null) {
			return;
		}
		if (cacheMap.containsKey(key)) {
			// On a hit the listener runs at once on the caller's thread; on a miss it runs later
			// from onPostExecute.
			cacheListener.onGetCache(cacheMap.get(key));
		} else {
			new GetCacheTask(key, cacheListener).execute();
		}
	}

	public static String getCacheSync(String fileName) {
		String key = getCachePath(fileName);
		if (cacheMap.containsKey(key)) {
			return cacheMap.get(key);
		}
		return FileUtil.readFile(key);
	}
	
	public static byte[] getCacheByteSync(String fileName) {
		String key = getCachePath(fileName);
		return FileUtil.readFileByte(key);
	}

	public interface CacheListener {

		void onGetCache(String cache);
	}

	// 内存缓存，最多保留50条
	private static LinkedHashMap<String, String> cacheMap = new LinkedHashMap<String, String>() {
		// The map keeps insertion order, so adding a 51st key drops the earliest inserted one;
		// putting an existing key again does not move it.
		protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
			int MAXSIZE = 50;
			if (size() > MAXSIZE) {
				return true;
			}
			return false;
		}
	};

	private static class GetCacheTask extends AsyncTask<String, Integer, String> {
		public GetCacheTask(String cacheKey, CacheListener cacheListener) {
			this.cacheKey = cacheKey;
			this.listener = cacheListener;
		}

		String cacheKey;
		private CacheListener listener;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String cache = FileUtil.readFile(cacheKey);
			// Whatever readFile returned is stored, so later getCache calls for this key are
			// answered from memory.
			cacheMap.put(cacheKey, cache);
			return cache;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			listener.onGetCache(result);
		}

		@Override
		protected void onCancelled() {
		}
	}
}
