package oms.mmc.push;

import java.io.File;

/**
 * 下载进度的监听, 由DownloadManager在主线程回调
 */
public interface OnProgressLinstener {
	/** 已放入下载队列 */
	void onProgressPrepare(String url, String name);

	/** 开始下载 */
	void onProgressStart(String url, String name, long size, long progress, int percent);

	/** 下载进度更新 */
	void onProgressUpdate(String url, String name, long size, long progress, int percent);

	/** 下载完成 */
	void onProgressFinish(String url, String name, File file);

	/** 下载失败 */
	void onProgressError(String url, String name);

	/** 下载停止中 */
	void onProgressStopping(String url, String name);

	/** 已经停止下载 */
	void onProgressStopped(String url, String name, long size, long progress);
}
