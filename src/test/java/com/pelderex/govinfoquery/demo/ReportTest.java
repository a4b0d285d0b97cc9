package com.pelderex.govinfoquery.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelderex.govinfoquery.demo.module.func.activity.MainActivity;
import com.pelderex.govinfoquery.demo.module.func.activity.QueryResultActivity;
import com.pelderex.govinfoquery.demo.module.func.activity.ReportActivity;
import com.pelderex.govinfoquery.demo.module.func.adapter.PhotoAdapter;
import com.pelderex.govinfoquery.demo.module.func.model.AttachmentModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class ReportTest extends StubTestBase {
    private Activity activity;

    private void enter(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks submit once the click guard from an earlier click has been lifted. */
    private void submit() {
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.report_submit).performClick();
    }

    private MainActivity openReportTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = main;
        main.<android.support.v4.view.ViewPager>findViewById(R.id.func_main_vp).setCurrentItem(1);
        return main;
    }

    /** Waits for the success dialog and confirms it. */
    private void confirmSuccess() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("举报成功"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void submitNeedsAPhoneAndThenADescriptionOrAnAttachment() {
        openReportTab();
        submit();
        assertEquals("请填写电话号码", ShadowToast.getTextOfLatestToast());
        enter(R.id.report_number, "13800000000");
        submit();
        assertEquals("请填写内容或者上传照片、视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportReachesTheServerAndTheSuccessDialogClearsTheForm() throws Exception {
        openReportTab();
        assertEquals(View.GONE, activity.findViewById(R.id.report_type_container).getVisibility());
        enter(R.id.report_name, "张三");
        enter(R.id.report_des, "路灯坏了");
        enter(R.id.report_number, "13800000000");
        submit();
        waitFor(() -> stub.reports.size() == 1);
        StubServer.Report report = stub.reports.get(0);
        assertEquals("张三", report.fields.get("name"));
        assertEquals("路灯坏了", report.fields.get("content"));
        assertEquals("13800000000", report.fields.get("mobile"));
        assertEquals("安卓端举报", report.fields.get("remark"));
        assertFalse(report.fields.containsKey("type"));
        assertEquals(0, report.attachments.size());

        confirmSuccess();
        assertEquals("", text(R.id.report_name) + text(R.id.report_des) + text(R.id.report_number));
    }

    @Test
    public void aCameraPhotoShowsCanBeRemovedAndIsUploadedAsAResourcesPart() throws Exception {
        MainActivity main = openReportTab();
        RecyclerView media = main.findViewById(R.id.report_media);
        layout();
        for (int i = 0; i < 2; i++) {
            media.getChildAt(0).findViewById(R.id.gird_item_pic).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.img_camera).performClick();
            Intent camera = shadowOf(main).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888));
            shadowOf(main).receiveResult(camera, Activity.RESULT_OK, photo);
            layout();
            assertEquals(2, media.getAdapter().getItemCount());
            if (i == 0) {
                media.getChildAt(0).findViewById(R.id.gird_item_close).performClick();
                layout();
                assertEquals(1, media.getAdapter().getItemCount());
            }
        }

        enter(R.id.report_number, "13800000000");
        submit();
        waitFor(() -> stub.reports.size() == 1);
        StubServer.Report report = stub.reports.get(0);
        assertEquals(1, report.attachments.size());
        assertTrue(report.attachments.get(0).name.startsWith("1_"));
        assertTrue(report.attachments.get(0).bytes.length > 0);
    }

    @Test
    public void theGridTakesAtMostNineAttachments() {
        PhotoAdapter adapter = new PhotoAdapter(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 8; i++) {
            adapter.addData(new AttachmentModel(1, "a.jpg", "a.jpg", "a.jpg"));
        }
        assertEquals(9, adapter.getItemCount());
        adapter.addData(new AttachmentModel(1, "a.jpg", "a.jpg", "a.jpg"));
        // Nine photos and no add cell.
        assertEquals(9, adapter.getItemCount());
    }

    @Test
    public void aFailedSubmitToastsItsCause() throws Exception {
        openReportTab();
        stub.stop();
        enter(R.id.report_des, "路灯坏了");
        enter(R.id.report_number, "13800000000");
        submit();
        waitFor(() -> activity.findViewById(R.id.report_submit).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("举报失败"));
    }

    @Test
    public void aResultRowIsReportedWithItsTypeAndFieldsAndTheScreenCloses() throws Exception {
        Intent intent = new Intent().putExtra(QueryResultActivity.EXTRA_TYPE, type("1"));
        QueryResultActivity results = Robolectric.buildActivity(QueryResultActivity.class, intent).setup().get();
        final RecyclerView list = results.findViewById(R.id.x_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        layout();
        list.getChildAt(0).findViewById(R.id.report_btn).performClick();

        activity = Robolectric.buildActivity(ReportActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
        assertEquals("低保户", text(R.id.report_type));
        String des = text(R.id.report_des);
        assertTrue(des.contains("“低保户”"));
        assertTrue(des.contains("姓名：赵明\n住址：东岳村1组\n保障人数：1\n"));
        assertFalse(des.contains("批次"));

        enter(R.id.report_number, "13800000000");
        submit();
        waitFor(() -> stub.reports.size() == 1);
        assertEquals("1", stub.reports.get(0).fields.get("type"));
        confirmSuccess();
        assertTrue(activity.isFinishing());
    }
}
