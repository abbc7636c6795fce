/*
 * Dialog in the desc_dialog style that shows the activity_specification layout. In onCreate it
 * sizes its window as a fixed fraction of the screen, taken from the display metrics.
 */
package oms.mmc.fortune;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public final class HalfScreenDialog extends Dialog {
    Context context;

    public HalfScreenDialog(Context context) {
        super(context, R.style.desc_dialog);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specification);
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Height is 70% of the screen and width is 95%; on a 1080x1920 screen that gives 1344
        // pixels high and 1026 pixels wide, with the int cast dropping any fraction.
        params.height = (int) ((double) dm.heightPixels * 0.7d);
        params.width = (int) ((double) dm.widthPixels * 0.95d);
        window.setAttributes(params);
    }
}
