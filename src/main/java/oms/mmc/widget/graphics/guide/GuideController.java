/*
 * Drives a tree of guide nodes from a Handler on a background HandlerThread, since useMainLooper
 * is always false when the constructor reads it. Callers give it a width and height, then call
 * scheduleCheck; once both are positive, CHECK_FINISH marks it running and attaches the root.
 * setDelay then queues ANIMATION_START, which calls onShow, and an UPDATE_ANIMATION that re-arms
 * itself every pendingDelay milliseconds and runs update, the controller hook and resume on the
 * tree. hide, finish and addNode post tasks to the same thread, and draw paints the separately
 * held element list.
 */
package oms.mmc.widget.graphics.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导控制器
 */
public class GuideController implements Handler.Callback
{

	/** 开始动画,通知节点显示 */
	static final int ANIMATION_START = 1000;
	/** 执行动画 */
	static final int UPDATE_ANIMATION = 1001;
	/** 检查尺寸,有效时启动引导 */
	static final int CHECK_FINISH = 1002;
	/** 更新一次界面 */
	static final int UPDATE_GUIDE = 1003;
	/** 上下文 */
	private Context context;
	/** 运行标记 */
	boolean running = false;
	/** 引导内容的高度 */
	private int height;
	/** 引导内容的宽度 */
	private int width;

	/** 默认延时 */
	private int pendingDelay = -1;
	/** 根节点 */
	RootNode root;
	/** 是否使用主线程 */
	private boolean useMainLooper;
	// 工作线程Handler
	Handler handler;

	/** 拥有的引导元素 */
	private List<GuideElement> elements;

	{
		elements = new ArrayList<GuideElement>();
		useMainLooper = false;
		root = new RootNode(this);
	}

	public GuideController()
	{
		if (useMainLooper)
		{
			handler = new Handler(Looper.getMainLooper(), this);
		}
		else
		{
			HandlerThread thread = new HandlerThread("guideThread");
			thread.start();
			// Each controller starts its own thread, and release quits its looper.
			handler = new BackgroundHandler(this, thread.getLooper(), this);
		}
	}

	/** 开始执行引导 */
	private void startGuide(int delay, int what)
	{
		Message message = new Message();
		message.what = ANIMATION_START;
		handler.sendMessageDelayed(message, 0);
		sendDelayed(delay, what);
	}

	private boolean post(Runnable r)
	{
		return handler.postDelayed(r, 0);
	}

	/** 延时发送一条消息 */
	final void sendDelayed(int delay, int what)
	{
		Message message = new Message();
		message.what = what;
		handler.sendMessageDelayed(message, delay);
	}

	/** 动画更新,在UPDATE_ANIMATION或UPDATE_GUIDE消息到达后执行 */
	protected void onUpdate()
	{

	}

	protected void setHeight(int height)
	{
		this.height = height;
	}

	protected void setContext(Context context)
	{
		this.context = context;
	}

	/** 引导内容的绘画 */
	protected void draw(Canvas canvas)
	{
		for (int i = 0; i < elements.size(); i++)
		{
			elements.get(i).draw(canvas);
		}
	}

	/** 添加一个引导节点 */
	public final void addNode(GuideNode node)
	{
		post(new AddNodeTask(this, node));
	}

	/** 添加一个element */
	public final void addElement(GuideElement element)
	{
		elements.add(element);
	}

	/** 控制器点击事件分发 */
	protected boolean dispatchTouch(MotionEvent event)
	{
		return root.onTouchEvent(event);
	}

	/** 发送CHECK_FINISH消息,尺寸有效时启动引导 */
	protected void scheduleCheck()
	{
		// An uptime of 0 lies in the past, so the check is delivered as soon as the queue reaches
		// it.
		handler.sendEmptyMessageAtTime(CHECK_FINISH, 0);
	}

	protected void setWidth(int width)
	{
		this.width = width;
	}

	/** 通知节点隐藏 */
	protected void hide()
	{
		post(new HideTask(this));
	}

	/** 设定延迟 */
	public final void setDelay(int delay)
	{
		// Starts only when running and no tick is queued, so a second call while the chain runs
		// just changes pendingDelay. Example: setDelay(16) queues ANIMATION_START now and
		// UPDATE_ANIMATION after 16 ms, which then re-arms every 16 ms.
		if (!handler.hasMessages(UPDATE_ANIMATION) && running)
		{
			if (delay > 0)
			{
				startGuide(delay, UPDATE_ANIMATION);
			}
			else
			{
				startGuide(0, UPDATE_GUIDE);
			}
		}

		// Zero or a negative value stops re-arming at the next UPDATE_ANIMATION; a positive value
		// keeps the chain going with this delay.
		pendingDelay = delay;
	}

	/**
	 * 通知节点销毁
	 */
	protected void finish()
	{
		post(new FinishTask(this));
	}

	protected void release()
	{
		// Drops pending ticks before quitting, because without quit the guideThread's looper would
		// keep running.
		handler.removeMessages(UPDATE_ANIMATION);
		if (!useMainLooper)
		{
			handler.getLooper().quit();
		}
	}

	/** 是否正在运行中 */
	public final boolean isRunning()
	{
		return running;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case ANIMATION_START:
			root.onShow();
			break;
		// Re-arming queues only the next tick, so nodes get onShow once, when the chain starts.
		case UPDATE_ANIMATION:
			if (pendingDelay > 0)
			{
				// 在一段时间后触发下一次动画走动
				sendDelayed(pendingDelay, UPDATE_ANIMATION);
			}
		// UPDATE_ANIMATION has no break and falls into this case, so every tick also runs the
		// update pass.
		case UPDATE_GUIDE:
			// Nodes update first, then the controller, then nodes resume, as GuideNode describes.
			root.onUpdate();
			onUpdate();
			root.onResume();
			break;
		case CHECK_FINISH:
			synchronized (root)
			{
				// Requires a positive size from setWidth and setHeight. running stays true
				// afterward, so later checks do nothing.
				if (!running && width > 0 && height > 0)
				{
					running = true;
					root.setController(this);
					root.onAttach();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	public final Context getContext()
	{
		return context;
	}

	public final void clearElements()
	{
		elements.clear();
	}

}
