package app.download;

import ad.reward.LayoutIds;
import ad.reward.StyleIds;
import ad.reward.ViewIds;

import app.net.AppCache;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ConfirmDialog extends Dialog {

    public LinearLayout contentLayout;
    public TextView confirmView, cancelView;
    public ConfirmCallback callback;

    public ConfirmDialog(@NonNull Context context, ConfirmCallback callback) {
        super(context, StyleIds.CJStyle_Dialog);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.cj_download_dialog);
        setCanceledOnTouchOutside(false);

        contentLayout = (LinearLayout) findViewById(ViewIds.ll);
        contentLayout.getLayoutParams().width = (int) (0.8 * AppCache.screenWidth);
        cancelView = (TextView) findViewById(ViewIds.tv_cencle);
        confirmView = (TextView) findViewById(ViewIds.tv_sure);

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
