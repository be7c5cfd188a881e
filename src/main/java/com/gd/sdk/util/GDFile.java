/*
 * Keeps SDK files on the device. The bundled raw resource is copied into the app-private "gd"
 * directory. An existing copy is replaced only when a package staged in "temp" reports a newer
 * versionCode or, at equal codes, a later lastUpdateTime. Other helpers save drawables as PNG,
 * serialize objects, copy files between paths and look up copied files, with streams closed
 * through the null-tolerant close helper and failures printed rather than thrown.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.sp.GDDebugSharedPreferences;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Map;

public class GDFile {
	/**
	 * 判断 Memory card 是否可用
	 */
	public static boolean isSdcardAvailable() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	public static String getFileDir(Context context, String direction) {
		// Without external storage, the internal path is returned but not created. Otherwise
		// direction is appended to GAME_FILE_PATH with no separator added, and the folder is
		// created if missing.
		if (!GDFile.isSdcardAvailable()) {
			return context.getFilesDir() + File.separator + direction;
		}
		File folder = new File(GDLibConfig.GAME_FILE_PATH + direction);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath();
	}

	public static String getFileName(String path) {
		// Only '/' counts as a separator: "a/b/c.apk" gives "c.apk", "c.apk" comes back unchanged,
		// and "a/b/" gives an empty string.
		int i = path.lastIndexOf("/");
		if (i >= 0) {
			path = path.substring(i + 1, path.length());
		}
		return path;
	}

	/**
	 * 得到App文件夹
	 */
	public static File getDir(Context context) {
		File dir = context.getDir("gd", Context.MODE_PRIVATE);
		return dir;
	}
	
	/**
	 * 得到App临时文件夹
	 */
	public static File getDirTemp(Context context) {
		File dir = context.getDir("temp", Context.MODE_PRIVATE);
		return dir;
	}

	/**
	 * 拷贝文件
	 */
	public static boolean copyAsset(Context context, Resources resources, String resName) {
		File dir = GDFile.getDir(context);
		if (dir == null) {
			return false;
		}

		File file = new File(dir, resName);
		// A first run copies unconditionally. An existing copy is compared against
		// temp/gdmini.apk, which copyTempApk writes when it is called with that name.
		if (!file.exists()) {
			// 拷贝
			GDFile.copy(context, resName, dir, resources);
		} else {
			// 在做比较，看版本是不是有更新
			File sdk = new File(getDirTemp(context), "gdmini.apk");
			if (sdk.exists()) {
				// 临时目录下的
				Map<String, Object> rawMap = GDUtil.loadPackageInfo(context, sdk.getAbsolutePath());
				// 当前缓存目录下的
				Map<String, Object> oldMap = GDUtil.loadPackageInfo(context, file.getAbsolutePath());

				// The casts need an Integer under versionCode and a String under lastUpdateTime; a
				// missing key or another type throws here.
				int rawCode = (int) rawMap.get("versionCode");
				// The text "0" maps to 0L, and any other value goes through Long.parseLong, which
				// throws NumberFormatException on non-numeric text.
				long rawUpdateInt = "0".equalsIgnoreCase((String) rawMap.get("lastUpdateTime")) ? 0L : Long.parseLong((String) rawMap.get("lastUpdateTime"));

				int oldCode = (int) oldMap.get("versionCode");
				long oldUpdateInt = "0".equalsIgnoreCase((String) oldMap.get("lastUpdateTime")) ? 0L : Long.parseLong((String) oldMap.get("lastUpdateTime"));
				// 测试模式-发布版本不打印
				GDDebugSharedPreferences gdSharedPreferences = new GDDebugSharedPreferences(context);
				if (gdSharedPreferences.isSDKDebug()) {
					GDToast.showToast(context, "rawVersion:" + rawMap + "\n oldVersion:" + oldMap);
				}

				// Example: staged code 5 over stored 4 copies; equal codes of 5 with staged time
				// 200 over stored 100 copy; a higher stored code never copies.
				if (rawCode > oldCode) {
					// 需要更新--拷贝文件
					GDFile.copy(context, resName, dir, resources);
				} else if ((rawCode == oldCode) && (rawUpdateInt > oldUpdateInt)) {
					// 需要更新--拷贝文件
					GDFile.copy(context, resName, dir, resources);
				}
			}
		}
		return true;
	}

	/**
	 * 拷贝文件-Temp
	 */
	public static void copyTempApk(Context context, Resources resources, String resName) {
		File dir = GDFile.getDirTemp(context);
		if (dir == null) {
			return;
		}
		copy(context, resName, dir, resources);
	}

	private static File copy(Context context, String resName, File dir, Resources resources) {
		// The source is always the raw resource named "gdmini"; resName only names the output
		// file, so every call writes the same content.
		InputStream is = resources.openRawResource(ResLoader.getRaw(context, "gdmini"));
		File file = new File(dir, resName);
		file.getParentFile().mkdirs();
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			byte[] data = new byte[1024];
			int length = -1;
			// Copies in 1024-byte chunks; a read of zero bytes falls back to a single-byte read,
			// and a -1 there ends the copy.
			while ((length = is.read(data)) != -1) {
				if (length == 0) {
					int temp = is.read();
					if (temp < 0) {
						break;
					}
					os.write(temp);
				} else {
					os.write(data, 0, length);
				}
			}
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A partial copy is removed, so the caller finds the file missing rather than corrupt.
			if (os != null) {
				file.delete();
			}
		} finally {
			close(os);
			close(is);
		}
		return file;
	}

	/**
	 * 得到拷贝后的文件名
	 */
	public static String getFile(Context context, String resName) {
		File dir = GDFile.getDir(context);
		File file = new File(dir, resName);
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		return null;
	}

	/**
	 * 得到渠道里面的文件图片
	 */
	public static Bitmap getFileBitmap(Context context, String resName) {
		File dir = GDFile.getDir(context);
		File file = new File(dir, resName);
		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		}
		return null;
	}

	public static Bitmap getResBitmap(Context context, Resources resources, String resName, boolean isPlugin) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// Looks the drawable up in the plugin's package when isPlugin is true, otherwise in the
		// host's package; getIdentifier returns 0 when no match exists.
		int id = resources.getIdentifier(resName, "drawable", isPlugin ? GDPluginLoader.getInstance().getGDPluginParams(context).getPluginPackageName() : context.getPackageName());
		return BitmapFactory.decodeResource(resources, id, options);
	}

	/**
	 * 拷贝渠道的图片
	 */
	public static void copyImage(Context context, Resources resources, String resName, boolean isPlugin) {
		Bitmap bitmap = getResBitmap(context, resources, resName, isPlugin);

		File dir = GDFile.getDir(context);
		File file = new File(dir, resName + ".png");
		// A host image already on disk is kept, while plugin images are rewritten on every call.
		if (file.exists() && !isPlugin) {
			return;
		}
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(file));
			// PNG is lossless, so the quality value of 100 has no effect; the file is named
			// resName plus ".png".
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(os);
		}
	}

	/**
	 * 保存object对象
	 *
	 * @param dir     目录，不传默认存储在getDir
	 */
	public static void saveFile(Context context, String dir, Object object, String resName) {
		File file = null;
		// A null dir stores the file in the "gd" directory; a given dir is used as a path string
		// and is not created.
		if (dir == null) {
			File dirFile = GDFile.getDir(context);
			file = new File(dirFile, resName);
		} else {
			file = new File(dir, resName);
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(fos);
		}
	}
	
	
	/**
	 * 判断raw资源文件是否存在
	 * @param resources 资源信息
	 * @param assetSrc  资源文件
	 * @return  false:打开资源失败,true:资源存在
	 */
	public static boolean isExistAssetFile(Context context, Resources resources, String assetSrc) {
		InputStream is;
		// The resource is only opened and closed as a probe. Any exception, such as a failed
		// lookup, yields false, and every other path returns true.
		try {
			is = resources.openRawResource(ResLoader.getRaw(context, assetSrc));	
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (is != null) {
			return true;
		}
		return true;
	}
	
	/**
	 * 拷贝到安装目录
	 * @param srcPath   资源文件APK路径
	 * @param desPath   目标文件APK安装路径
	 * @return 是否拷贝成功
	 */
	public static boolean copyAPKFile(String srcPath, String desPath){
		InputStream in = null;
		FileOutputStream out = null;
		try {
		File file = new File(srcPath);
		// A missing source counts as success, and nothing is written.
		if (!file.exists()) {
			//file不存在的情况
			return true;
		}else {
			in = new FileInputStream(srcPath);  
			// An existing target is overwritten; its parent folder must already exist, or opening
			// fails and false is returned.
			out = new FileOutputStream(desPath);    
			// Transfer bytes from in to out    
			byte[] buf = new byte[1024];    
			int len;    
			while ((len = in.read(buf)) != -1){    
			out.write(buf, 0, len);    
			}    
			in.close();
			out.close();
		}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
		return true;
	}

	/**
	 * Tolerates null and swallows errors, so it can run in finally after an explicit close without
	 * raising a second exception.
	 */
	private static void close(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
