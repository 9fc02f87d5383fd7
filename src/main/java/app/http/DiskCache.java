/*
 * Stores one encrypted text body per URL in files under the app cache's "http" folder, and prunes
 * that folder in the background. configure must run first to set the shared directory and limits.
 * Until it does, instances have no file, read returns an empty string and write returns false.
 * Each instance maps its URL to a file named by a short MD5 of the URL, and content passes through
 * TripleDes with the key loaded once in the static block. trimCache starts a CacheCleaner thread
 * that deletes expired files, then the oldest ones, until the folder falls to three quarters of
 * maxSize.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import com.privevia.assemble.jni.Native;

import base.AppContext;
import crypto.TripleDes;
import digest.Md5Util;
import util.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiskCache {

	private static File cacheDir;
	//缓存最大限制
	private static int maxSize = 10 * 1024 * 1024;
	//缓存存在时间最大为 （毫秒）
	private static long maxAge = 1000 * 60 * 60 * 24 * 3;
	//缓存文件
	private File cacheFile;
	/**
	 * Shared by every instance for both encrypt and decrypt; it is fetched once, when the class is
	 * first initialized.
	 */
	static byte[] key;
	static {
		key = Native.getThreeDesKey(AppContext.getContext());
	}

	/**
	 * Runs on its own thread, so the caller returns at once while pruning may still be in
	 * progress.
	 */
	static void trimCache(){
		CacheCleaner cacheCleaner = new CacheCleaner(maxSize,maxAge);
		cacheCleaner.start();
	}

	static void configure(Context context, int maxSize, long maxAge ){
		// A null context leaves cacheDir and both limits as they were.
		if(context==null)
			return;
		cacheDir = new File(context.getCacheDir(), "http");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		DiskCache.maxSize = maxSize;
		DiskCache.maxAge = maxAge;
	}

	public DiskCache(String url) {
		if(cacheDir==null)
			return;
		if(TextUtils.isEmpty(url))
			return;
		// Equal URLs map to the same file, so a later response overwrites an earlier one; the
		// empty file created here lets read and write pass their exists check.
		cacheFile = new File(cacheDir,Md5Util.md5Short(url));
		if (!cacheFile.exists()){
			try {
				cacheFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从缓存文件中读取字符串，失败则返回空字符串
	 */
	public String read(){
		if(cacheFile != null && cacheFile.exists())
		{
			String encryptContent = HttpUtils.readFile(cacheFile);
			return TripleDes.decrypt(encryptContent, key);
		}
		return "";
	}

	public boolean write(String content){
		if(!TextUtils.isEmpty(content) && cacheFile != null && cacheFile.exists())
		{
			String encryptContent = TripleDes.encrypt(content,key);
			return HttpUtils.writeFile(cacheFile, encryptContent);
		}
		return false;
	}
	
	/**
	 * 缓存清理
	 */
	static class CacheCleaner extends Thread {

		//缓存最大限制
		private final int maxSize;
		//缓存存在时间最大为 （毫秒）
		private final long maxAge;

		/**
		 * 开启清理线程
		 * @param size
		 * @param maxAge
		 */
		public CacheCleaner(int size, long maxAge) {
			maxSize = size;
			this.maxAge = maxAge;
		}

		@Override
		public void run() {
			if (null == cacheDir || !cacheDir.exists()) {
				return;
			}
			long now = System.currentTimeMillis();
			long totalSize = 0;

			// 瘦身厂最大值的75%
			long dreamSize = (long) (maxSize * 0.75F);
			// 先清理过期
			List<File> files = new ArrayList<File>();
			for (File file : cacheDir.listFiles()) {
				if (".".equals(file.getName()) || "..".equals(file.getName())) {
					// 不处理 上层,顶层目录
					continue;
				}
				// 移除过期文件
				if ((now - file.lastModified()) >= maxAge) {
					// If the delete fails, the file is kept and counted toward the total like a
					// fresh one.
					if (file.delete()) {
						continue;
					}
				}
				// 计算大小
				totalSize += file.length();
				files.add(file);
			}
			// 是否需要瘦身
			if (totalSize <= dreamSize) {
				return;
			}
			// Sorted by oldest modification time first, so the least recently written entries are
			// removed first.
			Collections.sort(files, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					if (lhs.lastModified() == rhs.lastModified()) {
						return 0;
					}
					return (lhs.lastModified() < rhs.lastModified()) ? -1 : 1;
				}
			});

			// Example with the default 10 MiB: dreamSize is 7,864,320 bytes, so if 9,000,000 bytes
			// remain after expiry, the excess is 1,135,680 and oldest files are deleted until more
			// than that has been freed.
			totalSize -= dreamSize;
			long deleteTotal = 0;
			for (File file : files) {
				long len = file.length();
				// Length is read before deleting, because a deleted file reports zero; a failed
				// delete adds nothing to the total.
				if (file.delete()) {
					deleteTotal += len;
				}
				// 是否可谓以结束
				if (deleteTotal > totalSize) {
					return;
				}
			}
		}
	}
}
