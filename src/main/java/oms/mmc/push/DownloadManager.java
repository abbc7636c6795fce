/*
 * Queues APK download tasks, hands them one at a time to a single background DownloadThread, and
 * turns the status messages that thread posts back into system notifications, listener callbacks
 * and, on completion, the package installer screen. Every state change of a DownloadData is packed
 * into a Message by getMessage and posted to mMainHandler, whose handleMessage routes it to
 * onProgressAction on the thread that built the manager. progressData is the single scheduling
 * point: it runs when a task is added, on each connectivity broadcast and after every task ends,
 * and either asks the worker for the next queued item or clears its pending request. Tasks are
 * identified by URL, and the public add method refuses a URL that is already running or queued.
 */
package oms.mmc.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import oms.mmc.R;
import oms.mmc.util.NetworkUtil;

/**
 * <strong>【__应用下载管理器__】</strong><br/>
 *          后台下载的管理者<br/>
 *          
 */
public class DownloadManager implements Handler.Callback {
	/**
	 * 除进度外,进度在此handler显示
	 */
	private final static int MESSAGE_ONPROGRESS_MESSAGE = 123;
	private final static String TAG = "DownloadManager";
	
	/**
	 * 需要每增加百分之七刷新一次notification通知
	 */
	private static final int SHOW_NOTIFY_GAP = 7;
	
	/**
	 * 下载服务的基本目录
	 */
	public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pushNotification";
	
	/**
	 * 下载APK文件存放路劲
	 */
	public static final String DOWNLOAD_DIR = BASE_DIR + "/app";
	
	/**
	 * 下载APK文件预存到临时文件里的路劲, 此目录不人为清除,目的为续存
	 */
	public static final String DOWNLOAD_CACHE_DIR = DOWNLOAD_DIR + "/.cache";
	/**
	 * 文件后勤名
	 */
	private static final String APK_SUFFIX = "apk";
	
	/**
	 * 下载错误类型-->URL地址错误
	 */
	static final int ERROR_TYPE_REQUEST_URL = -1;
	
	/**
	 * 下载错误类型-->没有网络或网络已经断开
	 */
	static final int ERROR_TYPE_NONETWORK = -2;
	
	/**
	 * 下载错误类型-->网络错误,或资源不存在
	 */
	static final int ERROR_TYPE_NETWORKABORT = -3;
	
	/**
	 * 下载错误类型-->连接超时或下载超时，请求超时
	 */
	static final int ERROR_TYPE_TIMEOUT = -4;
	
	/**
	 *  下载的状态-->未开始下载,已放入队列
	 */
	public static final int STATUS_TYPE_PREPARE = 0;
	
	/**
	 * 下载的状态-->即将开始下载
	 */
	public static final int STATUS_TYPE_START = 1;
	
	/**
	 * 下载的状态-->更新下载的进度
	 */
	public static final int STATUS_TYPE_UPDATE = 2;
	
	/**
	 * 下载的状态-->下载完成
	 */
	public static final int STATUS_TYPE_FINISH = 3;
	
	/**
	 * 下载的状态-->下载停止中
	 */
	public static final int STATUS_TYPE_STOPPING = 4;
	
	/**
	 * 下载的状态-->已经停止下载
	 */
	public static final int STATUS_TYPE_STOPPED = 5;
	
	/**
	 * 下发的状态-->下载失败
	 */
	public static final int STATUS_TYPE_ERROR = 6;
	
	/**
	 * 下载错误类型-->磁盘空间不足
	 */
	static final int ERROR_TYPE_NOSPACE = -5;
	
	/**
	 * 下载错误类型-->下载apk文件的验证安装包信息失败
	 */
	static final int ERROR_TYPE_PACKAGE = -6;
	
	
	/**
	 * 运行的Android上下文
	 */
	final Context mContext;
	
	/**
	 * 系统通知管理器
	 */
	final NotificationManager mNotificationManager;
	
	/**
	 * 下载请求队列
	 */
	ConcurrentLinkedQueue<DownloadData> mRequestDownloadQueue;
	
	/**
	 * 请求下载更新通知的监听队列
	 */
	private HashSet<OnProgressLinstener> mProgressLinsteners;
	
	/**
	 * 在主线程上更新界面 
	 */
	Handler mMainHandler;
	
	/**
	 * 一个下载的线程
	 */
	private DownloadThread mDownloadThread;
	
	/**
	 * 当前应用显示的Notification
	 */
	private Notification mNotification;

	/**
	 * 最后一次下载的百分比
	 */
	private int lastPercent = 0;
	
	/**
	 * 监听网络状态变化
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any connectivity change, whether the network comes up or goes down, reruns
			// scheduling: with no network the worker's pending start request is dropped, otherwise
			// the next queued task may be started.
			progressData();
		}
	};

	/**
	 * 下载管理器
	 *
	 */
	public DownloadManager(Context context) {
		// Handler(this) binds to the looper of the constructing thread, so the manager must be
		// built on a thread that has a looper; all listener callbacks and notification updates
		// then run there. The connectivity receiver registered below stays registered until quit
		// is called.
		mContext = context;
		// 初始化数据
		mRequestDownloadQueue = new ConcurrentLinkedQueue<DownloadData>();
		mProgressLinsteners = new HashSet<OnProgressLinstener>();
		mMainHandler = new Handler(this);

		mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// 注册网络状态变化操作
		mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	
	/**
	 * 退出下载管理器
	 */
	public void quit() {
		// Unregistering a receiver that is no longer registered throws, so quit must be called
		// only once per manager.
		mContext.unregisterReceiver(mReceiver);
		mProgressLinsteners.clear();
		mRequestDownloadQueue.clear();
		
		// Notifications are cancelled only while a task is actively running; a task already
		// flagged to stop does not count as running.
		if (isDownloading()) {
			mNotificationManager.cancelAll();
		}
		
		// Flagging the running task makes the worker's read loop in saveFile exit after its
		// current read; the worker thread itself is not quit here.
		if (mDownloadThread != null) {
			if (mDownloadThread.mDownloadingData != null) {
				mDownloadThread.mDownloadingData.isStop = true;
			}
		}
	}
	
	/**
	 * 发送一个消息
	 * 
	 * @param status
	 *            错误类型
	 * @param data
	 * @return
	 */
	final Message getMessage(int status, DownloadData data) {
		// arg1 carries the task's current status and arg2 the error type, 0 when there is none.
		// The Bundle is a snapshot of the task fields because the worker keeps changing the
		// DownloadData after posting; for example, a task at 800 of 2000 bytes posts percent 40,
		// size 2000 and progress 800. The bundle never holds a path; FINISH senders add it
		// themselves.
		Message mg = new Message();
		mg.what = MESSAGE_ONPROGRESS_MESSAGE;
		mg.arg1 = data.status;
		mg.arg2 = status;
		Bundle message = new Bundle();
		message.putInt("percent", data.percent);
		message.putLong("size", data.size);
		message.putLong("progress", data.progress);
		message.putString("url", data.url);
		message.putString("name", data.name);
		message.putString("title", data.title);
		message.putString("version", data.version);
		message.putInt("id", data.id);
		mg.setData(message);
		return mg;
	}

	/**
	 * 发送一个没有错误类型的消息
	 * 
	 * @param data
	 * @return
	 */
	final Message getMessage(DownloadData data) {
		// All ERROR_TYPE codes are negative, so 0 here means no error.
		return getMessage(0, data);
	}

	/**
	 * 返回正在下载及等待下载的任务副本列表
	 * 
	 * @return
	 */
	public List<DownloadData> getDownloadList() {
		// The running task comes first, then the queued tasks in queue order. Each entry is a
		// shallow clone, so callers cannot change live state through it, and a failed clone is
		// skipped rather than added as null.
		List<DownloadData> list = new ArrayList<DownloadData>();
		DownloadData data;
		DownloadData clonedata;
		
		if (isDownloading()) {
			data = mDownloadThread.mDownloadingData;
			clonedata = data.clone();
			if (clonedata != null) {
				list.add(clonedata);
			}
		}
		
		for (Iterator<DownloadData> iterator = mRequestDownloadQueue.iterator(); iterator.hasNext(); ) {
			data = iterator.next();
			clonedata = data.clone();
			if (clonedata != null) {
				list.add(clonedata);
			}
		}
		return list;
	}

	/**
	 * 增加一个下载DownloadData.class的下载
	 * 
	 * @param data
	 */
	final void addDownloadTask(DownloadData data) {
		// Status is reset to PREPARE so a task that the worker puts back after a network failure
		// reports as waiting again. This overload does no duplicate-URL check; the PREPARE message
		// is posted first, then progressData tries to start the queue.
		data.status = STATUS_TYPE_PREPARE;
		mRequestDownloadQueue.offer(data);
		
		mMainHandler.sendMessage(getMessage(data));
		progressData();
	}
	
	/**
	 * 增加一个任务
	 * 
	 * @param url
	 * @param name
	 * @param title
	 * @param version
	 */
	public void addDownloadTask(String url, String name, String title, String version) {
		// A null or empty URL is ignored without feedback. A URL that matches the running task or
		// any queued task only shows a toast; otherwise a toast naming the title is shown and a
		// new task is queued.
		if (!isStringNull(url)) {
			for (Iterator<DownloadData> iterator = getDownloadList().iterator(); iterator.hasNext();) {
				DownloadData data = iterator.next();
				if (url.equals(data.url)) {
					Toast.makeText(mContext, R.string.m_update_download_none, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			DownloadData data = new DownloadData(url, name, title, version);
			String string = mContext.getString(R.string.m_update_download_ing, title);
			Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
			addDownloadTask(data);
			return;
		}
	}
	
	/**
	 * 获取要显示的Notification对象
	 * 
	 * @param data
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Notification getNotification(Message data) {
		// One Notification with one RemoteViews is reused for every task, and only the per-state
		// views change. Each call first hides both the progress row and the message row, so
		// nothing left over from a previous state stays visible. The caller uses the id from the
		// bundle to post or cancel the system notification.
		Notification notification = null;
		Bundle bundle = data.getData();
		final String title = bundle.getString("title");
		final int percent = bundle.getInt("percent");
		final int id = bundle.getInt("id");
		
		if (mNotification == null) {
			mNotification = new Notification();
			mNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.push_download);
		} 
		notification = mNotification;
		
		notification.contentView.setImageViewResource(R.id.download_icon, android.R.drawable.stat_sys_download);
		notification.when = System.currentTimeMillis();
		notification.contentView.setTextViewText(R.id.download_title, title);
		notification.contentView.setViewVisibility(R.id.download_progress, View.GONE);
		notification.contentView.setViewVisibility(R.id.download_message, View.GONE);
		
		// arg1 is the status. START and UPDATE show the progress bar, while STOPPED and ERROR show
		// a text line and use FLAG_AUTO_CANCEL so the user can dismiss them. STOPPING keeps the
		// ongoing flags, so it cannot be cleared while the worker winds down.
		switch (data.arg1) {
		case DownloadManager.STATUS_TYPE_START:
		{
			/*
			 * 开始运行的时候
			 */
			notification.icon = android.R.drawable.stat_sys_download;
			notification.contentView.setViewVisibility(R.id.download_progress, View.VISIBLE);
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			// The maximum is fixed at 100, so percent maps straight onto the bar; %3d pads the
			// number to width three, so 7 shows as "  7%".
			notification.contentView.setProgressBar(R.id.download_progress_bar, 100, percent, false);
			notification.contentView.setTextViewText(R.id.download_percent, String.format("%3d%%", percent));
		}
			break;
			
		case DownloadManager.STATUS_TYPE_UPDATE:
		{
			/*
			 * 更新下载进度
			 */
			notification.icon = android.R.drawable.stat_sys_download;
			notification.contentView.setViewVisibility(R.id.download_progress, View.VISIBLE);
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			notification.contentView.setProgressBar(R.id.download_progress_bar, 100, percent, false);
			notification.contentView.setTextViewText(R.id.download_percent, String.format("%3d%%", percent));
		}
			break;
			
		case DownloadManager.STATUS_TYPE_FINISH:
		{
			/*
			 * 下载完成
			 */
			mNotificationManager.cancel(id);
		}
			break;
			
		case DownloadManager.STATUS_TYPE_STOPPED:
		{
			notification.icon = android.R.drawable.stat_sys_download_done;
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			notification.contentView.setViewVisibility(R.id.download_message, View.VISIBLE);
			String string = mContext.getString(R.string.m_update_download_stoped);

			notification.contentView.setTextViewText(R.id.download_message, string);
		}
			break;

		case DownloadManager.STATUS_TYPE_ERROR:
		{
			notification.icon = android.R.drawable.stat_sys_download_done;
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			notification.contentView.setViewVisibility(R.id.download_message, View.VISIBLE);
			// arg2 carries the ERROR_TYPE code; a code with no mapping gives null message text.
			String errorString = getErrorTypeString(data.arg2);
			notification.contentView.setTextViewText(R.id.download_message, errorString);
		}
			break;

		case DownloadManager.STATUS_TYPE_STOPPING:
		{
			notification.icon = android.R.drawable.stat_sys_download_done;
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

			notification.contentView.setViewVisibility(R.id.download_message, View.VISIBLE);
			String string = mContext.getString(R.string.m_update_download_stoping);

			notification.contentView.setTextViewText(R.id.download_message, string);
		}
		}
	
		return notification;
	}
	
	/**
	 * 当前是否在下载下载
	 */
	private boolean isDownloading() {
		// Returns true only while the worker holds a task that has not been flagged to stop. A
		// task that is being stopped counts as not downloading, which lets progressData schedule
		// the next one.
		if (mDownloadThread != null) {
			if (mDownloadThread.mDownloadingData != null) {
				if (!mDownloadThread.mDownloadingData.isStop) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 *  继续请求下载的进程,假如队列的大小大于0的时候
	 * 
	 */
	final void progressData() {
		// Without a network, any start request still pending on the worker is removed; a download
		// that is already in progress is not touched here.
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			removeRequestDownload();
			return;
		}
		
		// Nothing is scheduled while a task is active, because the worker calls progressData
		// itself once that task ends.
		if (!isDownloading()) {
			/*
			 * 未在下载
			 */
			if (!mRequestDownloadQueue.isEmpty()) {
				requestDownload();
			} else {
				/*
				 * 正式移除
				 */
				removeRequestDownload();
				mDownloadThread.quit();
				mDownloadThread = null;
			}
		}
	}

	/**
	 * 移除下载请求（暂停下载）
	 */
	private void removeRequestDownload() {
		// The worker thread is created lazily by whichever of these two helpers runs first. It is
		// started before use because the worker builds its Handler on getLooper, which waits for
		// the started thread's looper.
		if (mDownloadThread == null) {
			mDownloadThread = new DownloadThread(this);
			mDownloadThread.start();
		}
		mDownloadThread.removeRequestDownload();
	}

	/**
	 * 发送下载请求
	 */
	private void requestDownload() {
		if (mDownloadThread == null) {
			mDownloadThread = new DownloadThread(this);
			mDownloadThread.start();
		}
		mDownloadThread.requestDownloading();
	}
	
	/**
	 * 请求下你的任务信息
	 * 
	 * @return
	 */
	public int getDownloadTaskSize() {
		// Counts the active task as one plus the queue length; a task that is stopping is not
		// counted.
		return (isDownloading() ? 1 : 0) + mRequestDownloadQueue.size();
	}
	
	/**
	 * 移除请求
	 * @param url
	 */
	public void removeDownloadTask(String url) {
		// The running task is only flagged here and its connection shut down. The worker notices
		// the stop, through the isStop check or the exception the shutdown causes, and posts
		// STOPPED itself; that is why only STOPPING is sent from here.
		if (!isStringNull(url)) {
			/*
			 *  假如是在下载，直接判断URL 停止下载
			 */
			if (isDownloading() && mDownloadThread.mDownloadingData.url.equals(url)) {
				DownloadData data = mDownloadThread.mDownloadingData;
				data.status = STATUS_TYPE_STOPPING;
				
				mMainHandler.sendMessage(getMessage(data));

				data.isStop = true;
				/*
				 * 网络停止
				 */
				if (data.httpclient != null) {
					// Shutting down the connection manager unblocks a read that would otherwise
					// wait on the socket.
					data.httpclient.getConnectionManager().shutdown();
				}
				
			} else {
				/*
				 *  移除队列中的信息
				 */
				for (Iterator<DownloadData> it = mRequestDownloadQueue.iterator(); it.hasNext();) {
					DownloadData data = it.next();
					if (url.equals(data.url)) {
						it.remove();
						data.status = STATUS_TYPE_STOPPED;
						data.isStop = true;
						mMainHandler.sendMessage(getMessage(data));
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 增加进度监听
	 * 
	 * @param linstener
	 */
	public void addOnProgressListener(OnProgressLinstener linstener) {
		// The listeners live in a HashSet, so adding the same listener twice keeps a single copy.
		mProgressLinsteners.add(linstener);
	}
	
	
	/**
	 * 移除进度监听
	 * 
	 * @param linstener
	 */
	public void removeOnProgressListener(OnProgressLinstener linstener) {
		mProgressLinsteners.remove(linstener);
	}
	
	/**
	 * 显示下载的进度及下载相关情况
	 */
	private void onProgressAction(Message data) {
		// Runs on the handler's thread. For each status it does the notification work first and
		// then calls the matching callback on every registered listener.
		if (data == null || data.getData() == null) return;
		
		Bundle bundle = data.getData();
		
		String url = bundle.getString("url");
		final String name = bundle.getString("name");
		final long size = bundle.getLong("size");
		final long progress = bundle.getLong("progress");
		final int percent = bundle.getInt("percent");
		final int id = bundle.getInt("id");
		
		/*
		 * 其他信息显示
		 */
		final Iterator<OnProgressLinstener> iterator = mProgressLinsteners.iterator();
		if (data.arg1 == STATUS_TYPE_PREPARE) {
			while (iterator.hasNext()) {
				iterator.next().onProgressPrepare(url, name);
			}
		} else if (data.arg1 == STATUS_TYPE_START) {
			Notification noti = getNotification(data);
			mNotificationManager.notify(id, noti);
			
			/*
			 * 开始下载,第一次显示的时候要初始化变量
			 */
			lastPercent = 0;
			while (iterator.hasNext()) {
				iterator.next().onProgressStart(url, name, size, progress, percent);
			}
		} else if (data.arg1 == STATUS_TYPE_UPDATE) { 
			// The notification is redrawn only when percent has grown by at least SHOW_NOTIFY_GAP
			// since the last redraw, or has reached 100. With lastPercent 14, percent 20 is
			// skipped, while 21 is drawn and becomes the new lastPercent. Listeners still get
			// every update.
			if (percent - lastPercent >= SHOW_NOTIFY_GAP || percent == 100) {
				/*
				 * 是现在的信息需要更新
				 */
				lastPercent = percent;
				Notification noti = getNotification(data);
				mNotificationManager.notify(id, noti);
			}

			while (iterator.hasNext()) {
				iterator.next().onProgressUpdate(url, name, size, progress, percent);
			}
		} else if (data.arg1 == STATUS_TYPE_FINISH) {
			// Only FINISH messages carry a path, which the worker adds. If that file no longer
			// exists, no installer is opened and listeners are not told.
			String path = bundle.getString("path");
			
			if (!isStringNull(path)) {
				File file = new File(path);
				
				if (file.exists()) {
					// For FINISH, getNotification cancels this task's notification as a side
					// effect; the object it returns is not posted.
					Notification noti = getNotification(data);
					/*
					 * 打开程序安装页面
					 */
					installApplication(mContext, file);

					while (iterator.hasNext()) {
						iterator.next().onProgressFinish(url, name, file);
					}
				}
			}
		} else if (data.arg1 == STATUS_TYPE_ERROR) {
			Notification noti = getNotification(data);
			mNotificationManager.notify(id, noti);
			while (iterator.hasNext()) {
				iterator.next().onProgressError(url, name);
			}
		} else if (data.arg1 == STATUS_TYPE_STOPPING) {
			Notification noti = getNotification(data);
			mNotificationManager.notify(id, noti);
			while (iterator.hasNext()) {
				iterator.next().onProgressStopping(url, name);
			}
		} else if (data.arg1 == STATUS_TYPE_STOPPED) {
			// STOPPED simply removes this task's notification.
			mNotificationManager.cancel(id);
			while (iterator.hasNext()) {
				iterator.next().onProgressStopped(url, name, size, progress);
			}
		}
	}
	
	/**
	 * 因为错误类型数字等同于错误消息下载错误类
	 * @param errorType
	 * @return
	 */
	private String getErrorTypeString(int errorType) {
		// Maps a negative ERROR_TYPE code to its user text. TIMEOUT and REQUEST_URL share one
		// string, and any other code returns null.
		String error = null;
		
		switch (errorType) {
		
		case ERROR_TYPE_NONETWORK:
			error = mContext.getString(R.string.m_update_download_err_nonetwork);
			break;
			
		case ERROR_TYPE_NETWORKABORT:
			error = mContext.getString(R.string.m_update_download_err_abort);
			break;
			
		case ERROR_TYPE_TIMEOUT:
			error = mContext.getString(R.string.m_update_download_err_connected);
			break;
			
		case ERROR_TYPE_REQUEST_URL:
			error = mContext.getString(R.string.m_update_download_err_connected);
			break;
			
		case ERROR_TYPE_NOSPACE:
			error = mContext.getString(R.string.m_update_download_err_nospace);
			break;
			
		case ERROR_TYPE_PACKAGE:
			error = mContext.getString(R.string.m_update_download_err_package);
			break;
		}

		return error;
	}
	
	
	/**
	 * 构造一个下载文件的APK的名字
	 * 
	 * @param name
	 * @param version
	 * @return
	 */
	public static String buildFileName(String name, String version) {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		if (!isStringNull(version)) {
			sb.append("@").append(version);
		}
		sb.append(".").append(APK_SUFFIX);
		return sb.toString();
	}
	
	/**
	 * 当前的字符串内容是否为空
	 * 
	 * @param string
	 * @return
	 */
	public static boolean isStringNull(String string) {
		// A string holding only whitespace is not treated as empty.
		return string == null || string.equals("");
	}
	
	/**
	 * 安装一个应用程序
	 * 
	 * @return
	 */
	public static Intent getInstallApplicationIntent(Context context, File file) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the caller's context may not be an Activity.
		// The context parameter itself is not used.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		return intent;
	}
	
	/**
	 * 安装一个应用程序
	 */
	public static void installApplication(Context context, File file) {
		context.startActivity(getInstallApplicationIntent(context, file));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only MESSAGE_ONPROGRESS_MESSAGE is acted on, but every message is reported as handled.
		switch (msg.what) {
			case MESSAGE_ONPROGRESS_MESSAGE: {
				onProgressAction(msg);
			}
			break;
		}
		return true;
	}

	/**
	 * 一个下载任务的数据
	 */
	public static class DownloadData implements Cloneable {
		/** 通知id的计数器, 每个任务一个自己的通知 */
		private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger(1000);

		public String url;
		public String name;
		public String title;
		public String version;
		/** 下载的状态, STATUS_TYPE_* */
		public int status;
		public int percent;
		public long size;
		public long progress;
		/** 通知id */
		public int id;
		/** 是否主动停止 */
		public volatile boolean isStop;
		/** 正在使用的连接, 停止时关闭 */
		public org.apache.http.impl.client.DefaultHttpClient httpclient;
		/**
		 * Counts failures that were not caused by a stop. Only the worker's exceptionWork
		 * increments it, and the count survives re-queuing because the same object is put back on
		 * the queue.
		 */
		public int errorTimes;

		public DownloadData(String url, String name, String title, String version) {
			this.url = url;
			this.name = name;
			this.title = title;
			this.version = version;
			// Each new task takes the next id from a shared counter starting at 1000, so two tasks
			// in one process never share a notification id.
			this.id = NEXT_ID.getAndIncrement();
		}

		/** 复制一份, 失败时返回null */
		@Override
		public DownloadData clone() {
			// The copy is shallow: it shares the httpclient reference, and its fields stop
			// following the live task once it is made.
			try {
				return (DownloadData) super.clone();
			} catch (CloneNotSupportedException e) {
				return null;
			}
		}
	}
}
