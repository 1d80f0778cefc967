/*
 * Stores per-user files in a folder named basePath plus the user id. init sets the id and folder,
 * clear resets only the id, and every other method does nothing or returns null while the id is
 * -1, so nothing is read or written before init or after clear.
 */
package com.quadarex.driver.data.file;

import com.quadarex.driver.utils.FileUtil;

import java.io.File;

/**
 * 类必须与用户关联的缓存
 * 先初始化，初始化后才能存储
 */
public class UserCacheFromSDUtil {

	private static long ID = -1;
	private static String FILE_DIR;
	
	public static void init(long uid, String basePath) {
		// -1 is the "no user" marker, so passing it keeps any previous id and folder.
		if (uid == -1) {
			return;
		}
		ID = uid;
		// No separator is added: "/cache/" plus 42 gives "/cache/42". Every file of this user lives in
		// that folder, so users never read each other's files.
		FILE_DIR = basePath + uid;
		File f = new File(FILE_DIR);
		if (!f.exists()) {
			f.mkdirs();
		}
	}
	
	public static void clear() {
		ID = -1;
	}
	
	public static void saveCache(String fileName, String cache) {
		if (ID == -1 || FILE_DIR == null) {
			return;
		}
		FileUtil.saveFile(FILE_DIR + "/" + fileName, cache);
	}

	public static void saveCache(String fileName, byte[] cache) {
		if (ID == -1 || FILE_DIR == null) {
			return;
		}
		FileUtil.saveFile(FILE_DIR + "/" + fileName, cache);
	}
	
	public static void deleteCache(String fileName) {
		if (ID == -1 || FILE_DIR == null) {
			return;
		}
		FileUtil.deleteFolderOrFile(FILE_DIR + "/" + fileName);
	}

	public static void getCache(String fileName, CacheFromSDUtil.CacheListener cacheListener) {
		if (ID == -1 || FILE_DIR == null || cacheListener == null) {
			return;
		}
		// The file is read on the caller's thread and the listener runs before this method
		// returns.
		cacheListener.onGetCache(FileUtil.readFile(FILE_DIR + "/" + fileName));
	}

	public static String getCacheSync(String fileName) {
		if (ID == -1 || FILE_DIR == null) {
			return null;
		}
		return FileUtil.readFile(FILE_DIR + "/" + fileName);
	}
	
	public static byte[] getCacheByteSync(String fileName) {
		if (ID == -1 || FILE_DIR == null) {
			return null;
		}
		return FileUtil.readFileByte(FILE_DIR + "/" + fileName);
	}
}
