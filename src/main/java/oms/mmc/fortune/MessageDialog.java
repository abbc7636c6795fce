/*
 * Shows a string in a styled dialog sized in proportion to the screen. The message is kept from
 * the constructor and set on the text view once onCreate has inflated the layout.
 */
package oms.mmc.fortune;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public final class MessageDialog extends Dialog
{
  private String message;

  public MessageDialog(Context context, String message)
  {
    super(context, R.style.message_dialog_style);
    this.message=message;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.message_dialog);
    Window window = getWindow();
    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // The sizes are fractions of the display, truncated to whole pixels. A 1080x1920 screen gives
    // a window 1026 pixels wide and 1344 pixels tall.
    layoutParams.height=((int)(0.7D * displayMetrics.heightPixels));
    layoutParams.width=((int)(0.95D * displayMetrics.widthPixels));
    window.setAttributes(layoutParams);
    ((TextView)findViewById(R.id.message_text)).setText(this.message);
  }
}
