/*
 * Opens the shop activity and calls DownloadConfirmHelper's confirm listener twice, answering
 * cancel the first time and confirm the second. Each round checks that a ConfirmDialog opens at
 * 80% of AppCache.screenWidth, closes on the click, and passes on that one answer.
 */
package com.belnorex.shop_neice;

import android.widget.LinearLayout;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.download.ConfirmDialog;
import app.download.DownloadConfirmHelper;
import app.net.AppCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DownloadConfirmTest extends AppTestBase {

    @Test
    public void confirmDialogRelaysCancelAndConfirm() {
        MainActivity main = openShop();
        StringBuilder answers = new StringBuilder();
        DownloadConfirmCallBack callBack = new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                answers.append("confirm;");
            }

            @Override
            public void onCancel() {
                answers.append("cancel;");
            }
        };
        for (boolean confirm : new boolean[] {false, true}) {
            DownloadConfirmHelper.confirmListener.onDownloadConfirm(main, 0, "https://dl.example/info", callBack);
            // Each call of the listener shows a new dialog; getLatestDialog returns the one just
            // shown.
            ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The cast truncates the width: a screenWidth of 480, for example, gives 384.
            assertEquals((int) (0.8 * AppCache.screenWidth), dialog.findViewById(R.id.ll).getLayoutParams().width);
            assertTrue(dialog.contentLayout instanceof LinearLayout);
            (confirm ? dialog.confirmView : dialog.cancelView).performClick();
            assertFalse(dialog.isShowing());
        }
        // The order shows that each click reached only its own callback method, once.
        assertEquals("cancel;confirm;", answers.toString());
    }
}
