/*
 * Downloads one file over HTTP GET on a background thread into a cache subdirectory. It reports
 * start, progress, completion, error and cancellation to the caller's Handler as Messages whose
 * what field is one of the DOWNLOAD_ constants. Callers set the URL and file name before
 * startDownLoad, because the worker thread reads both when it runs. The flag isDownLoad is shared
 * between the caller and the worker: startDownLoad sets it, cancleDownLoad clears it, and the read
 * loop stops once it is false. Progress messages carry an Integer percent in obj, and the end
 * message carries the saved File.
 */
package com.dalbevex.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载工具类
 * 
 */
@SuppressLint("HandlerLeak")
public class DownLoadTools {
	// 保存相对路径
	public static final String Relative_Path = "data/dalbevex/appVersion";

	// 下载开始
	public static final int DOWNLOAD_START = 800001;

	// 下载ing
	public static final int DOWNLOAD_ING = 800002;

	// 下载结束
	public static final int DOWNLOAD_END = 800003;

	// 下载异常
	public static final int DOWNLOAD_ERR = 800004;

	// 下载取消
	public static final int DOWNLOAD_CANCLE = 800005;

	// 执行环境上下文 用于获取缓存目录
	private Context mContext;

	// 文件下载的地址
	private String mDownLoadUrl;

	// 文件名称
	private String mFileName;

	// 保存的文件
	private File mSaveFile;

	// 是否取消下载的标志位
	private boolean isDownLoad = false;

	// 下载线程
	private Thread mDownLoadThread = null;

	// 下载的监听
	private Handler mHandler;

	// 通知下载的监听
	public interface DownLoadListener {
		public void onStart();

		public void onDownLoading(int progress);

		public void onEnd(File saveFile);

		public void onErr();

		public void onCancle();
	}

	/**
	 * 构造方法 初始化这个类
	 * 
	 */
	public DownLoadTools(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;

	}

	/**
	 * 设置下载的地址
	 * 
	 * @param URLstr
	 *            下载地址
	 */
	public void setDownLoadUrl(String URLstr) {
		this.mDownLoadUrl = URLstr;
	}

	/**
	 * 设置下载文件的名字
	 * 
	 * @param fileName
	 *            文件名称
	 */
	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}

	/**
	 * 开始下载的方法
	 */
	public void startDownLoad() {
		// The start message is posted before the thread exists, so the Handler sees DOWNLOAD_START
		// before any progress or error message from this run.
		Message msg = new Message();
		msg.what = DOWNLOAD_START;
		mHandler.sendMessage(msg);
		// The flag must be true before the thread starts, or the read loop condition would end the
		// copy on its first pass.
		isDownLoad = true;
		mDownLoadThread = new Thread(downloadRunnable);
		mDownLoadThread.start();
	}

	/**
	 * 取消下载的方法
	 */
	public void cancleDownLoad() {
		Message msg = new Message();
		msg.what = DOWNLOAD_CANCLE;
		mHandler.sendMessage(msg);
		// This only clears the flag, and the worker stops at its next loop check. The partial file
		// is kept, and the worker sends no end or error message for it.
		isDownLoad = false;
	}

	/**
	 * 下载的线程run方法
	 */
	private Runnable downloadRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// 初始化文件路径 等。。。
				initFilePath();
				int downFileSize = 0;
				URL url = new URL(mDownLoadUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				if (conn == null) {
					Message msgErr = new Message();
					msgErr.what = DOWNLOAD_ERR;
					mHandler.sendMessage(msgErr);
					isDownLoad = false;
				}
				// Each blocking read may wait up to 50000 ms, which is 50 seconds, before failing
				// into the catch block.
				conn.setReadTimeout(50000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				int resultCode = conn.getResponseCode();
				// 请求成功
				if (resultCode == HttpURLConnection.HTTP_OK) {
					int fileSize = conn.getContentLength();
					InputStream inputStream = conn.getInputStream();
					FileOutputStream mFileOutPut = new FileOutputStream(
							mSaveFile);
					byte[] buffer = new byte[1024];
					int len;
					// Starting at -1 makes the first computed percent, even 0, differ from it, so
					// that value is posted.
					int tempProgress = -1;
					// The read runs before the flag is tested, so after cancellation one more
					// chunk may be read but is not written.
					while ((len = inputStream.read(buffer)) != -1 && isDownLoad) {
						downFileSize += len;
						// The 100.0 makes this double arithmetic, so downFileSize*100 cannot
						// overflow int. For example, 512000 of 1024000 bytes gives
						// 51200000.0/1024000 = 50.
						int progress = (int) (((downFileSize * 100.0) / fileSize));
						// Writing before the completion check means mSaveFile.length() below
						// already includes this last chunk.
						mFileOutPut.write(buffer, 0, len);
						synchronized (this) {
							// 完成了文件的下载
							if (downFileSize == fileSize) {
								// 文件小于5MB视为不完整，删除文件
								if (mSaveFile.length() < 1024 * 1024 * 5) {
									Message msgErr = new Message();
									msgErr.what = DOWNLOAD_ERR;
									mHandler.sendMessage(msgErr);
									isDownLoad = false;
									mSaveFile.delete();
								} else {// 下载的是一个完整文件
									Message msgEnd = new Message();
									msgEnd.what = DOWNLOAD_END;
									msgEnd.obj = mSaveFile;
									mHandler.sendMessage(msgEnd);
									isDownLoad = false;
								}
							} else {
								// 下载中
								if (tempProgress != progress) {
									Message msgDown = new Message();
									msgDown.what = DOWNLOAD_ING;
									// The int is autoboxed, so the Handler receives an Integer in
									// obj.
									msgDown.obj = progress;
									Log.e("aaaaa", "==" + progress);
									isDownLoad = true;
									mHandler.sendMessage(msgDown);
									tempProgress = progress;
								}
							}
						}
					}
					// 关闭相关的流
					mFileOutPut.flush();
					mFileOutPut.close();
					inputStream.close();

				} else {// 未请求成功
					Message msgErr = new Message();
					msgErr.what = DOWNLOAD_ERR;
					mHandler.sendMessage(msgErr);
					isDownLoad = false;
				}

			} catch (Exception e) {

				Message msgErr = new Message();
				msgErr.what = DOWNLOAD_ERR;
				mHandler.sendMessage(msgErr);
				isDownLoad = false;

			}

		}
	};

	/**
	 * 初始化文件路径
	 */
	private void initFilePath() {
		// The directory comes from Universal Image Loader's StorageUtils under Relative_Path.
		// File.mkdir creates only the last level, not missing parents.
		File cacheDirectory = StorageUtils.getOwnCacheDirectory(mContext,
				Relative_Path);
		if (!cacheDirectory.exists()) {
			cacheDirectory.mkdir();
		}
		// mFileName is read at run time, so whatever name was set before startDownLoad is used.
		mSaveFile = new File(cacheDirectory, mFileName);
	}
}
