package com.pelderex.govinfoquery.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.pelderex.govinfoquery.demo.module.func.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends StubTestBase {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AlertDialog offer() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("信息查询(2)"));
        return dialog;
    }

    @Test
    public void aNewerBuildIsOfferedAndConfirmingDownloadsItThenChecksTheArchive() throws Exception {
        MainActivity activity = start();
        AlertDialog dialog = offer();
        assertEquals(View.VISIBLE, dialog.getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("开始下载新版本", ShadowToast.getTextOfLatestToast());

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(stub.url() + "/apk/demo-2.apk", shadowOf(request).getUri().toString());

        // The download ends, but the file is no archive of this app by the same signer.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDownloadConfirmedAgainAfterARestartIsCheckedOnceAndStopsListening() throws Exception {
        MainActivity first = start();
        offer().getButton(Dialog.BUTTON_POSITIVE).performClick();
        first.finish();
        ShadowDialog.reset();
        MainActivity second = start();
        offer().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(second.getMainLooper()).idle();
        int toasts = ShadowToast.shownToastCount();

        // Ids count from 0, so the second download has id 1.
        second.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        shadowOf(second.getMainLooper()).idle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Test
    public void aForcedUpdateHasNoCancel() throws Exception {
        stub.data.builds.get(0).force_update = true;
        start();
        assertEquals(View.GONE, offer().getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void noNewerBuildShowsNoDialog() throws Exception {
        stub.data.builds.get(0).version = "1";
        MainActivity activity = start();
        waitFor(() -> activity.findViewById(R.id.fun_query_recycle) != null
                && ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.fun_query_recycle)).getAdapter().getItemCount() == 3);
        Thread.sleep(500);
        shadowOf(activity.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
