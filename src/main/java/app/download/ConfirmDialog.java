/*
 * A modal dialog that asks the user to confirm or cancel an SDK download. Each button forwards to
 * the wrapped SDK callback and then closes the dialog.
 */
package app.download;

import app.net.AppCache;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belnorex.shop_neice.R;

public class ConfirmDialog extends Dialog {

    public LinearLayout contentLayout;
    public TextView confirmView, cancelView;
    public ConfirmCallback callback;

    public ConfirmDialog(@NonNull Context context, ConfirmCallback callback) {
        super(context, R.style.CJStyle_Dialog);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_download_dialog);
        // Taps outside the dialog don't close it, so the user has to choose through the buttons.
        setCanceledOnTouchOutside(false);

        contentLayout = findViewById(R.id.ll);
        // The width is 80% of the cached screen width: 1080 px gives 864. AppCache.screenWidth
        // must be set before this, or the width becomes 0.
        contentLayout.getLayoutParams().width = (int) (0.8 * AppCache.screenWidth);
        cancelView = findViewById(R.id.tv_cencle);
        confirmView = findViewById(R.id.tv_sure);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DownloadConfirmCallbackAdapter)callback).callBack.onCancel();
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DownloadConfirmCallbackAdapter)callback).callBack.onConfirm();
                dismiss();
            }
        });

    }
}
