/*
 * Detail dialog owned by a QingActivity that shows a title, a numeric score and body text. Its
 * confirm button takes its label and action from the caller. onCreate sizes the window from the
 * owner's screenHeight and screenWidth. It then wires the cancel view to DialogCancelListener and
 * the confirm button to DialogConfirmListener, which runs confirmListener and then cancels.
 */
package oms.mmc.fortune;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

final class QingDetailDialog extends Dialog {
    final QingActivity owner;
    String title;
    String buttonText;
    float score;
    String content;
    /**
     * DialogConfirmListener reads this at click time rather than having it set on the button
     * directly, so the dialog always closes after it runs.
     */
    View.OnClickListener confirmListener;

    public QingDetailDialog(QingActivity activity, Context context, String titleText, String buttonName, float scoreValue, String contentText, View.OnClickListener clickListener) {
        super(context, R.style.desc_dialog);
        this.owner = activity;
        this.title = titleText;
        this.buttonText = buttonName;
        this.score = scoreValue;
        this.content = contentText;
        this.confirmListener = clickListener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qing_detail_window);
        Window window = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is 80% of the owner's height and 95% of its width; for a 1920x1080 owner that
        // is 1536 by 1026 pixels.
        params.height = (int) ((double) this.owner.screenHeight * 0.8d);
        params.width = (int) ((double) this.owner.screenWidth * 0.95D);
        window.setAttributes(params);
        
        findViewById(R.id.cancel).setOnClickListener(new DialogCancelListener(this));
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        TextView textViewText = (TextView) findViewById(R.id.textViewText);
        TextView textViewScore = (TextView) findViewById(R.id.textViewScore);
        Button buttonConfirm = (Button) findViewById(R.id.confirm);
        buttonConfirm.setText(this.buttonText);
        buttonConfirm.setOnClickListener(new DialogConfirmListener(this));
        textViewTitle.setText(this.title);
        // String.valueOf prints the float in Java's default form, so 4.5f shows as "4.5" and 5f as
        // "5.0".
        textViewScore.setText(String.valueOf(this.score));
        textViewText.setText(this.content);
    }
}
