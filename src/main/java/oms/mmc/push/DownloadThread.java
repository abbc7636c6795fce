/*
 * Runs downloads one at a time on its own looper thread. Each empty message makes handleMessage
 * poll the manager's shared queue, download that task with an HTTP GET into a .temp file in the
 * cache directory, and then call progressData to pick the next task. Results are never returned
 * directly: every state change is written into the DownloadData and posted as a Message to the
 * manager's main handler. A partial temp file from an earlier attempt is resumed with a Range
 * header, and a complete file is renamed into the download directory and checked as an APK before
 * FINISH is reported.
 */
package oms.mmc.push;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oms.mmc.push.DownloadManager.DownloadData;
import oms.mmc.util.Logger;
import oms.mmc.util.NetworkUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * <strong>【__应用下载管理器__】</strong><br/>
 *          线程下载的管理者<br/>
 * 
 */
class DownloadThread extends HandlerThread implements Handler.Callback {
	
	 /**
	  * Created lazily on this thread's looper by whichever request method runs first; every
	  * request uses message what 0.
	  */
	 private Handler mLoaderThreadHandler;
	 
	/**
	 * 所属的下载管理器
	 */
	final DownloadManager downloadManager;
	
	/**
	 * 正在下载的数据
	 */
	volatile DownloadData mDownloadingData = null;
	
	
	public DownloadThread(DownloadManager manager) {
		super("DownloadThread");
		
		downloadManager = manager;
	}
	
	/**
	 * 移除下载请求（暂停下载）
	 */
	public void removeRequestDownload() {
		// Drops a start request that has not been handled yet; a task already inside handleMessage
		// keeps running.
		if (mLoaderThreadHandler == null) {
			mLoaderThreadHandler = new Handler(getLooper(), this);
		}
		mLoaderThreadHandler.removeMessages(0);
	}

	public void requestDownloading() {
		if (mLoaderThreadHandler == null) {
			mLoaderThreadHandler = new Handler(getLooper(), this);
		}
		// A start request is sent only while idle. While a task runs, the next one is started by
		// the progressData call at the end of handleMessage.
		if (mDownloadingData == null) {
			// 为空的时候才请求下载
			mLoaderThreadHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		/*
		 * 新的任务
		 */
		mDownloadingData = downloadManager.mRequestDownloadQueue.poll();
		if (mDownloadingData != null) {
			mDownloadingData.isStop = false;
			/*
			 * 实现下载的代码
			 */
			doGetMethodDownload(mDownloadingData);
			/*
			 * 赋值为空
			 */
			mDownloadingData = null;
		}
		/*
		 * 继续处理队列中的下一个任务
		 */
		downloadManager.progressData();

		return true;
	}
	
	
	/**
	 * 采用GetMethod的方式下载文件
	 */
	private void doGetMethodDownload(DownloadData data) {
		// Both the final path and the temp path are built from the caller-supplied name and
		// version.
		String fileName = DownloadManager.buildFileName(data.name, data.version);
		File baseCacheDir = new File(DownloadManager.DOWNLOAD_CACHE_DIR);
		if (!baseCacheDir.exists()) {
			baseCacheDir.mkdirs();
		}

		File baseDir = new File(DownloadManager.DOWNLOAD_DIR);
		if (!baseDir.exists()) {
			baseDir.mkdirs();
		}

		File file = new File(baseDir, fileName);
		// Canonical-path checks reject a name whose file would land outside the download or cache
		// directory, such as one containing "../"; this is reported as a URL error.
		if (!isInsideDir(baseDir, file) || !isInsideDir(baseCacheDir, new File(baseCacheDir, fileName + ".temp"))) {
			Logger.logError("DownloadManager", "下载文件名无效!");
			data.status = DownloadManager.STATUS_TYPE_ERROR;
			
			// 错误类型: URL地址错误
			downloadManager.mMainHandler.sendMessage(downloadManager.getMessage(DownloadManager.ERROR_TYPE_REQUEST_URL, data));
			return;
		}
		// An APK already present under the same name counts as done without any request, and its
		// FINISH message carries the path.
		if (file.exists()) {
			data.status = DownloadManager.STATUS_TYPE_FINISH;
			
			Message message = downloadManager.getMessage(data);
			Bundle bundle = message.getData();
			bundle.putString("path", file.getAbsolutePath());
			downloadManager.mMainHandler.sendMessage(message);
		} else {
			file = new File(baseCacheDir, fileName + ".temp");
			try {
				/*
				 * 第一步: 获取请求的URL
				 */
				String requestUrl = data.url;
				if (DownloadManager.isStringNull(requestUrl)) {
					Logger.logError("DownloadManager", "请求下载地址失败!");
					data.status = DownloadManager.STATUS_TYPE_ERROR;
					
					// 错误类型: URL地址错误
					downloadManager.mMainHandler.sendMessage(downloadManager.getMessage(DownloadManager.ERROR_TYPE_REQUEST_URL, data));
					return;
				}
				// Line breaks and leading or trailing spaces are removed from the URL before the
				// request is built.
				requestUrl = requestUrl.replace("\n", "").trim();
				
				/*
				 * 第二步: 更新状态
				 */
				data.status = DownloadManager.STATUS_TYPE_START;
				
				downloadManager.mMainHandler.sendMessage(downloadManager.getMessage(data));

				/*
				 * 第三步: 构造httpget的请求
				 */
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpParams params = new BasicHttpParams();
				// Connect and read timeouts are both 10 seconds. A connect timeout is reported as
				// ERROR_TYPE_TIMEOUT below, while a read timeout goes through exceptionWork.
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 10000);
				httpclient.setParams(params);
				
				HttpGet getMethod = new HttpGet(requestUrl);
				if (file.exists()) {
					/*
					 * 文件存在, 计算下载的数量
					 */
					long length = file.length();
					// A non-empty temp file is resumed: with 5000 bytes on disk the request sends
					// "Range: bytes=5000-" and progress starts at 5000.
					if (length > 0) {
						data.progress = length;
						getMethod.addHeader("Range", "bytes=" + data.progress + "-");
					}
				}

				// The client is stored on the task so removeDownloadTask can shut it down from
				// another thread; the finally block clears it whether the download ends or fails.
				data.httpclient = httpclient;
				try {
					saveFile(data.httpclient.execute(getMethod), data, file, new File(baseDir, fileName));
				} finally {
					/*
					 * 停止连接
					 */
					data.httpclient.getConnectionManager().shutdown();
					data.httpclient = null;
				}
			} catch (ConnectTimeoutException e) {
				Logger.logException("DownloadManager", String.format("请求下载文件-->超时%s发现ConnectTimeoutException, 错误次数:%d", data.title, data.errorTimes), e);

				data.status = DownloadManager.STATUS_TYPE_ERROR;
				// 错误类型: 请求超时
				downloadManager.mMainHandler.sendMessage(downloadManager.getMessage(DownloadManager.ERROR_TYPE_TIMEOUT, data));
			} catch (IOException e) {
				exceptionWork(e, data);
			} catch (Exception e) {
				exceptionWork(e, data);
			}
		}
	}
	
	/**
	 * Requires the file to sit strictly below the directory. Appending the separator stops a
	 * sibling such as "app2" from matching "app", and any error while resolving paths counts as
	 * outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(dirPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * A task flagged to stop reports STOPPED. Any other failure adds to errorTimes and becomes
	 * NONETWORK when the network is down, in which case the task is re-queued, or NETWORKABORT
	 * otherwise.
	 */
	private void exceptionWork(Exception e, DownloadData data) {
		/*
		 * 假如是主动下载停止，不认为是错误
		 */
		if (data.isStop) {
			data.status = DownloadManager.STATUS_TYPE_STOPPED;
			downloadManager.mMainHandler.sendMessage(downloadManager.getMessage(data));
		} else {
			data.errorTimes++;
			Logger.logException("DownloadManager", String.format("请求下载文件%s发现IOExcetion, 错误次数:%d", data.title, data.errorTimes), e);
			if (testErrorDownloadTask(data)) {
				/*
				 * 测试网络错误,停止
				 */
				data.status = DownloadManager.STATUS_TYPE_ERROR;
				// 错误类型: 没有网络
				downloadManager.mMainHandler.sendMessage(downloadManager.getMessage(DownloadManager.ERROR_TYPE_NONETWORK, data));
			} else {
				data.status = DownloadManager.STATUS_TYPE_ERROR;
				// 错误类型: 网络错误
				downloadManager.mMainHandler.sendMessage(downloadManager.getMessage(DownloadManager.ERROR_TYPE_NETWORKABORT, data));
			}
		}
	}
	
	/**
	 * 将Entity保存到SDCard上
	 */
	private void saveFile(HttpResponse response, DownloadData data, File tempFile, File saveFile) {
		HttpEntity entity = response.getEntity();
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// Any status other than 206 is treated as the whole file, so progress restarts at 0
			// and the temp file is overwritten instead of appended to.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
				// 服务器未按Range续传, 返回的是整个文件: 从头写起
				data.progress = 0;
			}
			// The content length covers only the bytes still to come, so the total is that plus
			// the bytes already on disk: 5000 on disk and 3000 returned give a size of 8000.
			data.size = entity.getContentLength() + data.progress;

			/*
			 * 第一步:获取httpEntity写入的Stream数据
			 */
			fos = new FileOutputStream(tempFile, data.progress > 0);
			is = entity.getContent();
			
			/*
			 * 写入文件, 计算相关进度
			 */
			int len = -1;
			byte[] buffer = new byte[1024 * 100];
			// isStop is checked before every read, so a stop flagged from another thread ends the
			// loop after at most one more 100 KB read.
			while (!data.isStop) {
				len = is.read(buffer);
				if (len != -1) {
					try {
						// A write failure is reported as no space and ends the loop; progress then
						// stays below size, so no further result is posted.
						fos.write(buffer, 0, len);
						
					} catch (IOException e) {
						data.status = DownloadManager.STATUS_TYPE_ERROR;
						// 错误类型: 磁盘空间不足
						downloadManager.mMainHandler.sendMessage(downloadManager.getMessage(DownloadManager.ERROR_TYPE_NOSPACE, data));
						break;
					}
					
					data.progress += len;
					// For example, progress 4000 of size 8000 gives 50. An UPDATE is posted for
					// every chunk, and the manager decides which of them redraw the notification.
					data.percent = (int) (data.progress * 100 / data.size);
					data.status = DownloadManager.STATUS_TYPE_UPDATE;
					/*
					 * 更新数据
					 */
					downloadManager.mMainHandler.sendMessage(downloadManager.getMessage(data));
				} else {
					break;
				}
			}

			/*
			 * 判断是否下载完
			 */
			if (data.progress >= data.size) {
				/*
				 * 下载完毕,重命名文件
				 */
				tempFile.renameTo(saveFile);
				/*
				 * 校验安装包
				 */
				PackageInfo info;
				// The renamed file is parsed as an APK. A null result or any exception counts as
				// an invalid package, which deletes the file and reports ERROR_TYPE_PACKAGE.
				PackageManager pm = downloadManager.mContext.getPackageManager();
				try {
					info = pm.getPackageArchiveInfo(saveFile.getAbsolutePath(), 0);
				} catch (Exception e) {
					info = null;
				}
				if (info == null) {
					/*
					 * 安装包有问题, 删除下载的文件
					 */
					saveFile.delete();
					/*
					 * 错误信息
					 */
					data.status = DownloadManager.STATUS_TYPE_ERROR;
					
					// 错误类型: 安装包验证失败
					Message obtainMessage = downloadManager.getMessage(DownloadManager.ERROR_TYPE_PACKAGE, data);
					downloadManager.mMainHandler.sendMessage(obtainMessage);
				} else {
					/*
					 * 获取信息的文件路径
					 */
					data.status = DownloadManager.STATUS_TYPE_FINISH;
					// Only this message carries the path, which the manager needs to open the
					// installer.
					Message obtainMessage = downloadManager.getMessage(data);
					Bundle bundle = obtainMessage.getData();
					bundle.putString("path", saveFile.getAbsolutePath());
					downloadManager.mMainHandler.sendMessage(obtainMessage);
				}

			} else if(data.isStop) {
				/*
				 * 是主动关闭 
				 */
				data.status = DownloadManager.STATUS_TYPE_STOPPED;
				downloadManager.mMainHandler.sendMessage(downloadManager.getMessage(data));
			}
			
		} catch (IOException e) {
			// Failures while reading get the same stop-or-error handling as failures of the
			// request itself.
			exceptionWork(e, data);
		} catch (Exception e) {
			exceptionWork(e, data);
		} finally {
			// Both streams are closed here on every path, and errors while closing are ignored.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 测试当前网络, 没有网络时把任务重新加入队列并返回true, 有网络时返回false
	 * @param data
	 * @return
	 */
	private boolean testErrorDownloadTask(DownloadData data) {
		// Re-queuing goes through addDownloadTask, which posts PREPARE and calls progressData.
		// With no network that call only clears pending requests, and the connectivity receiver
		// reschedules the task later.
		boolean isError = true;
		/*
		 * 测试当前网络
		 */
		if (!NetworkUtil.isNetworkAvailable(downloadManager.mContext)) {
			/*
			 * 没有网络
			 */
			isError = true;
			
			/*
			 * 添加到队列
			 */
			downloadManager.addDownloadTask(data);
		} else {
			/*
			 * 有网络
			 */
			isError = false;
		}

		return isError;
	}
}
