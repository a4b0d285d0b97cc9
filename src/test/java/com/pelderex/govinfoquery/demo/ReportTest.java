/*
 * Exercises the report form on the main screen's second tab, and the report screen opened from a
 * result row, against the stub server, which records each report's fields and attached files.
 * Helpers fill and read text fields, click submit after draining the main looper, open the media
 * grid's add chooser and confirm the success dialog. Photos come either from a camera result
 * carrying a bitmap, or from a gallery pick resolved through MediaStoreProvider, a content
 * provider that answers every query with one row pointing at a file the test writes.
 */
package com.pelderex.govinfoquery.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubserver.StubServer;

public class ReportTest extends StubTestBase {
    private Activity activity;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store, with one image row whose file the test writes; it has no thumbnails. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The test must set this before it registers the provider, because query reads it.
         */
        static File image;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Column names follow the media store's. The uri, projection and selection are
            // ignored: every query gets the same single row, with id 1, the file's path and its
            // size.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "title", "_size"});
            cursor.addRow(new Object[]{1, image.getPath(), "street", image.length()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private void enter(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks submit once the click guard from an earlier click has been lifted. */
    private void submit() {
        // Without this, a second submit in the same test would land while the guard is still up
        // and be ignored.
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.report_submit).performClick();
    }

    private MainActivity openReportTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = main;
        // Item 1 of the pager is the report tab. Its form views are then found through the
        // activity.
        main.<android.support.v4.view.ViewPager>findViewById(R.id.func_main_vp).setCurrentItem(1);
        return main;
    }

    /** Opens the add cell's chooser, clicks the given choice and returns the intent that it started. */
    private static Intent choose(MainActivity main, RecyclerView media, int choice) {
        // Child 0 of the grid is the add cell whenever no photo is shown.
        media.getChildAt(0).findViewById(R.id.gird_item_pic).performClick();
        // The chooser is the latest dialog, and the choice id selects camera or gallery.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Waits for the success dialog and confirms it. */
    private void confirmSuccess() throws Exception {
        // Only an AlertDialog whose message contains 举报成功 counts, so the chooser dialog or an
        // earlier dialog is not taken for the success dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("举报成功"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling runs the confirm handler's work, such as clearing the form or finishing, before
        // the asserts.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void submitNeedsAPhoneAndThenADescriptionOrAnAttachment() {
        openReportTab();
        // An empty form fails first on the phone number.
        submit();
        assertEquals("请填写电话号码", ShadowToast.getTextOfLatestToast());
        enter(R.id.report_number, "13800000000");
        // With only a phone number, a description or an attachment is still required.
        submit();
        assertEquals("请填写内容或者上传照片、视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportReachesTheServerAndTheSuccessDialogClearsTheForm() throws Exception {
        openReportTab();
        // Opened from the tab, the report has no type, so its type row is hidden and no type field
        // is sent.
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
        // The app fills in remark; the user never enters it.
        assertEquals("安卓端举报", report.fields.get("remark"));
        assertFalse(report.fields.containsKey("type"));
        assertEquals(0, report.attachments.size());

        confirmSuccess();
        // Joining the three fields checks that all of them are empty after the confirmation.
        assertEquals("", text(R.id.report_name) + text(R.id.report_des) + text(R.id.report_number));
    }

    @Test
    public void aCameraPhotoShowsCanBeRemovedAndIsUploadedAsAResourcesPart() throws Exception {
        MainActivity main = openReportTab();
        RecyclerView media = main.findViewById(R.id.report_media);
        layout();
        // Two rounds: the first photo is removed again and the second is kept, so exactly one is
        // uploaded.
        for (int i = 0; i < 2; i++) {
            Intent camera = choose(main, media, R.id.img_camera);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // A capture result hands back its picture as a bitmap in the data extra.
            Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888));
            shadowOf(main).receiveResult(camera, Activity.RESULT_OK, photo);
            layout();
            // Two items are the photo plus the add cell.
            assertEquals(2, media.getAdapter().getItemCount());
            if (i == 0) {
                // Child 0 is now the photo, and its close button removes it.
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
        // Uploaded parts are named with a 1_ prefix.
        assertTrue(report.attachments.get(0).name.startsWith("1_"));
        assertTrue(report.attachments.get(0).bytes.length > 0);
    }

    /** Native graphics, as the start command runs, so the picked file is really decoded from disk. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryPhotoShowsAndIsUploadedFromItsFile() throws Exception {
        // The provider's query reports this file's path and size.
        MediaStoreProvider.image = folder.newFile("street.png");
        try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.image)) {
            // A real 40 by 30 PNG, so decoding it from disk succeeds.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MainActivity main = openReportTab();
        RecyclerView media = main.findViewById(R.id.report_media);
        layout();
        Intent pick = choose(main, media, R.id.img_picker);
        assertEquals("image/*", pick.getType());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals(2, media.getAdapter().getItemCount());

        enter(R.id.report_number, "13800000000");
        submit();
        waitFor(() -> stub.reports.size() == 1);
        StubServer.Attachment attachment = stub.reports.get(0).attachments.get(0);
        assertEquals("1_" + MediaStoreProvider.image.getName(), attachment.name);
        // The picked file is sent byte for byte, under 1_ followed by its file name.
        assertArrayEquals(Files.readAllBytes(MediaStoreProvider.image.toPath()), attachment.bytes);
    }

    @Test
    public void theGridTakesAtMostNineAttachments() {
        PhotoAdapter adapter = new PhotoAdapter(RuntimeEnvironment.getApplication());
        // Eight photos plus the add cell make nine items.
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
        // The stub stops before the submit, so the upload fails.
        stub.stop();
        enter(R.id.report_des, "路灯坏了");
        enter(R.id.report_number, "13800000000");
        submit();
        // The submit button is enabled again once the failed call ends, and the failure's toast
        // starts with 举报失败.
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
        // Each result card has a report button that starts the report screen.
        list.getChildAt(0).findViewById(R.id.report_btn).performClick();

        // The report screen is built from the intent that the result screen started.
        activity = Robolectric.buildActivity(ReportActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
        assertEquals("低保户", text(R.id.report_type));
        String des = text(R.id.report_des);
        // The description quotes the type's name and lists the row's displayed fields as label,
        // colon, value lines, leaving out the hidden 批次.
        assertTrue(des.contains("“低保户”"));
        assertTrue(des.contains("姓名：赵明\n住址：东岳村1组\n保障人数：1\n"));
        assertFalse(des.contains("批次"));

        enter(R.id.report_number, "13800000000");
        submit();
        waitFor(() -> stub.reports.size() == 1);
        // The report now carries type 1, the table id of its query type.
        assertEquals("1", stub.reports.get(0).fields.get("type"));
        confirmSuccess();
        // Confirming the success dialog finishes this report screen.
        assertTrue(activity.isFinishing());
    }
}
