/*
 * Runs messages on the given looper's thread through the supplied callback.
 */
package oms.mmc.widget.graphics.guide;

import android.os.Handler;
import android.os.Looper;

/** 引导线程上的Handler, 消息交给控制器处理 */
final class BackgroundHandler extends Handler
{
	BackgroundHandler(GuideController owner, Looper looper, Handler.Callback callback)
	{
		super(looper, callback);
	}
}
