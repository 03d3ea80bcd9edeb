/*
 * Reads and writes small AES-encrypted text files in a shared folder on external storage, and
 * finds a stored user record. writeString and readString are the core pair. Each first checks that
 * external storage is mounted and calls init so the parent folders and file exist. writeString
 * then encrypts the whole string with AesUtil; readString joins every line and decrypts the
 * result. saveUtmaInfo, getUtmaInfo and saveInitData wrap that pair with fixed file names under
 * INFO_DIR. getUserInfo prefers a per-package properties file, falls back to the shared USER.DAT,
 * and hands parsing to UserFileUtil.
 */
package com.sdk.ks.kssdk.os.util;

import android.content.Context;
import android.os.Environment;

import cn.kkk.sdk.util.AesUtil;

import com.sdk.ks.kssdk.os.entry.UserInfo;
import com.sdk.ks.sdktools.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * 获取存储文件
 */

public class FileUtil {

	private static final String KKK_INIT_DATA = "INIT.DAT";

	public static final String KKK_USERINF_NEW = "USER.DAT";
	public static final String KKK_UTMA_INF = "UTMA.DAT";
	public static final String INFO_DIR = "/Android/data/qianxi/";


	/**
	 * Splits the path at its last "/" to get the folder, so ".../qianxi/UTMA.DAT" yields
	 * ".../qianxi/", then creates that folder and an empty file if either is missing; exceptions
	 * are printed and swallowed, and the only return is false, which callers ignore.
	 */
	private static boolean init(String filePath) {
		try {
			Logger.d("fileName =" + filePath);
			int index = filePath.lastIndexOf("/");
			String substring = filePath.substring(0, index + 1);
			File file = new File(substring);
			if (!file.exists() || !file.isDirectory()) {
				file.mkdirs();
			}
			File targetFile = new File(filePath);
			if (!targetFile.exists() && !targetFile.isFile()) {
				targetFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 检查sd卡是否可用
	 */
	private static boolean sdcardAvailable() {
		// Only the MEDIA_MOUNTED state counts as usable, and any exception from the state query is
		// also treated as unavailable.
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				return true;
			} else {
				Logger.d("SDCard无法正常使用...");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String getUtmaInfo(Context context) {
		if (!sdcardAvailable()) return null;
		String file = Environment.getExternalStorageDirectory() + INFO_DIR + KKK_UTMA_INF;
		File f = new File(file);
		// Checking existence first returns null for a missing file, since readString would
		// otherwise create an empty one through init and return "".
		if (!f.exists()) return null;
		return readString(file);
	}

	/**
	 * Lines are joined with no separator before decrypting, so the stored ciphertext is read as
	 * one string; an empty file returns "" without decryption, and null comes back when storage is
	 * not mounted.
	 */
	public static String readString(String path) {
		String content = null;
		if (sdcardAvailable()) {
			init(path);
			try {
				BufferedReader reader = new BufferedReader(new FileReader(
						new File(path)));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				content = sb.toString();
				if (content != null && !content.equals("")) {
					content = new AesUtil().getDesString(content);
				}
				return content;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * Returns true only after the encrypted text is written and the writer closed, and false when
	 * storage is unmounted or any step throws.
	 */
	public static boolean writeString(String content, String path) {
		if (sdcardAvailable()) {
			init(path);
			try {
				// The false append flag truncates the file, so each write replaces the previous
				// content.
				FileWriter writer = new FileWriter(new File(path), false);
				content = new AesUtil().getEncString(content);
				writer.write(content);
				writer.flush();
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	public static void saveUtmaInfo(Context context, String utmdata) {
		try {
			if (!sdcardAvailable()) return;
			String file = Environment.getExternalStorageDirectory() + INFO_DIR + KKK_UTMA_INF;
			File d = new File(Environment.getExternalStorageDirectory() + INFO_DIR);
			if (!d.exists()) {
				d.mkdirs();
			}
			// The boolean result is dropped here, so a failed write only shows up as a printed
			// stack trace.
			writeString(utmdata, file);
		} catch (Exception e) {

		}
	}

	public static void saveInitData(Context context, String str) {
		if (sdcardAvailable()) {
			boolean b = writeString(str, Environment.getExternalStorageDirectory() + INFO_DIR + KKK_INIT_DATA);
			if (!b) {
				Logger.d("init save data faile");
			}
		} else {
			Logger.d("init save data faile no sd");
		}
	}

	public static UserInfo getUserInfo(Context context) {

		// The per-package file sits directly under the storage root in a folder named after this
		// app's package, and it takes priority over the shared USER.DAT.
		String userFile = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + File.separator + "qianxi_user_info.properties";

		// 检测sdcard是否可用
		if (!sdcardAvailable()) {
			return null;
		}
		File file = new File(userFile);

		if (file.exists()) {
			UserFileUtil uf = UserFileUtil.getInstance(userFile);
			return uf.getUser(context);
		} else {
			Logger.d("新版公共用户数据");
			String kkk_userinf_path = Environment.getExternalStorageDirectory() + INFO_DIR + KKK_USERINF_NEW;
			File kkk_userinf_new = new File(kkk_userinf_path);
			if (!kkk_userinf_new.exists()) return null;
			// The shared file is read through getUserNew rather than getUser, so the two files are
			// parsed by different methods.
			return UserFileUtil.getInstance(kkk_userinf_path).getUserNew(context);
		}
	}
}
