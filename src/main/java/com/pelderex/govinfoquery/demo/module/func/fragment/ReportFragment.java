/*
 * Builds a report form where the user enters a name, phone number and description, attaches photos
 * or videos, and posts the result through FuncService. The caller may set a category and a list of
 * checked fields before the view is first created, and initView uses them to show the category and
 * prefill the description. Tapping the adapter's add tile opens a picker dialog whose buttons
 * start gallery or capture activities. onActivityResult turns each returned item into an
 * AttachmentModel in the adapter. submit validates the form, turns adapter items into multipart
 * parts, shows a progress dialog and disables the button. The subscriber from getSubscriber closes
 * the dialog, re-enables the button and, on success, clears the form and calls the success
 * listener.
 */
package com.pelderex.govinfoquery.demo.module.func.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.http.DefaultSMJCSubscriber;
import com.pelderex.govinfoquery.demo.module.func.adapter.PhotoAdapter;
import com.pelderex.govinfoquery.demo.module.func.api.FuncService;
import com.pelderex.govinfoquery.demo.module.func.model.AttachmentModel;
import com.pelderex.govinfoquery.demo.module.func.model.QueryFieldModel;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;
import com.pelderex.govinfoquery.demo.tools.BitmapTools;
import com.pelderex.govinfoquery.demo.view.NoScrollRecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class ReportFragment extends Fragment {

    /**
     * Request codes let onActivityResult tell which of the four launched activities is returning.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 1;           // 选择文件请求码
    public static final int REQUEST_CODE_CAMERA = 2;               // 调用拍照请求码
    public static final int REQUEST_CODE_PICK_VIDEO = 3;           // 选择文件请求码
    public static final int REQUEST_CODE_VIDEO = 4;                // 调用拍摄请求码
    /**
     * Limit in megabytes for picked or recorded videos: 20 * 1024 * 1024 = 20971520 bytes. The
     * image check uses the same 20 as a literal.
     */
    public static final int maxVideoSize = 20;                  // 支持上传视频的大小,单位M

    /**
     * Inflated once and returned by every later onCreateView, so typed text, attachments and
     * bindings persist while the fragment instance lives.
     */
    private View view;
    /**
     * The adapter's data list is both what the grid shows and what submit uploads.
     */
    private PhotoAdapter adapter;

    // 被检查的内容，在分类不为空且有检查项时存在
    private ArrayList<QueryFieldModel> item;
    // 检查的分类
    private QueryTypeModel type;

    @BindView(R.id.report_name)
    EditText viewName;
    @BindView(R.id.report_des)
    EditText viewDes;
    @BindView(R.id.report_number)
    EditText viewPhone;
    @BindView(R.id.report_media)
    NoScrollRecyclerView viewMedia;
    @BindView(R.id.report_type)
    TextView viewType;
    @BindView(R.id.report_type_container)
    LinearLayout viewTypeContainer;
    @BindView(R.id.report_submit)
    Button viewSubmit;

    /**
     * Binding and initView run only on the first inflation, so setType and setItem take effect
     * only if called before this.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.func_fragment_report, container, false);
            ButterKnife.bind(this, view);
            initView();
        }
        return view;
    }

    private void initView() {
        // With no category the whole category row is hidden instead of showing an empty label.
        if (type == null) {
            viewTypeContainer.setVisibility(View.GONE);
        } else {
            viewType.setText(type.getName());
        }

        // Attachment thumbnails are laid out in a vertical staggered grid of three columns.
        viewMedia.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new PhotoAdapter(getActivity());
        viewMedia.setAdapter(adapter);
        adapter.setListener(new PhotoAdapter.ClickListener() {
            @Override
            public void click() {
                // The chooser dialog is stored in pickerDialog so pickerMediaListener can close it
                // once a source is chosen.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_picker, null);
                view.findViewById(R.id.img_picker).setOnClickListener(pickerMediaListener);
                view.findViewById(R.id.img_camera).setOnClickListener(pickerMediaListener);
                view.findViewById(R.id.video_picker).setOnClickListener(pickerMediaListener);
                view.findViewById(R.id.video_camera).setOnClickListener(pickerMediaListener);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(view);
                pickerDialog = builder.show();
            }
        });

        // The prefill is a header line naming the category, then one "name：value" line per field
        // whose type is marked for display. Hidden fields are left out. For example, a displayed
        // field A with value x and a hidden field B give the header plus "A：x\n". This step reads
        // type.getName(), so type must be set whenever item is set.
        if (item != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("尊敬的有关部门,我发现“" + type.getName() + "”中这人可能存在督察问题，请你们注意调查，详细情况如下：\n");
            for (QueryFieldModel line : item) {
                if (line.getType().getIsDisplay()) {
                    sb.append(line.getType().getName());
                    sb.append("：");
                    sb.append(line.getValue());
                    sb.append("\n");
                }
            }

            viewDes.setText(sb.toString());
        }
    }

    /**
     * Tells the host that a report was accepted and the user confirmed the success dialog.
     */
    public interface OnSubmitSuccessListener {
        void submit();
    }

    private OnSubmitSuccessListener onSubmitSuccessListener;

    /**
     * Read only by initView, so it must be set before the view is first created. A null value
     * hides the category row and omits "type" from the request.
     */
    public void setType(QueryTypeModel type) {
        this.type = type;
    }

    /**
     * Read only by initView to prefill the description. It has to be set before the first
     * onCreateView.
     */
    public void setItem(ArrayList<QueryFieldModel> item) {
        this.item = item;
    }

    public void setOnSubmitSuccessListener(OnSubmitSuccessListener onSubmitSuccessListener) {
        this.onSubmitSuccessListener = onSubmitSuccessListener;
    }

    /**
     * Shared by submit, which opens it just before sending, and by the subscriber callbacks, which
     * dismiss it.
     */
    private ProgressDialog dialog;

    /**
     * Returns a fresh subscriber for each request. Both outcomes close the progress dialog and
     * re-enable the submit button.
     */
    private Subscriber getSubscriber() {
        return new DefaultSMJCSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                dialog.dismiss();
                viewSubmit.setEnabled(true);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                // Not cancelable, so the form is reset only through the confirm button.
                builder.setCancelable(false);
                builder.setMessage("恭喜，举报成功，感谢你的反馈.人人努力，构建和谐顺富。");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the three inputs and all attachments so the next report starts
                        // empty, then notifies the listener if one is set.
                        dialog.dismiss();
                        viewDes.setText("");
                        viewName.setText("");
                        viewPhone.setText("");
                        adapter.clear();
                        if (onSubmitSuccessListener != null) {
                            onSubmitSuccessListener.submit();
                        }
                    }
                });
                builder.show();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dialog.dismiss();
                viewSubmit.setEnabled(true);
                // Timeouts and unresolved hosts get dedicated network messages. Any other error
                // shows its own message text.
                if (e instanceof SocketTimeoutException) {
                    toast("举报失败,可能网络太慢了");
                } else if (e instanceof UnknownHostException) {
                    toast("举报失败,好像没有网络");
                } else {
                    toast("举报失败：" + e.getMessage());
                }
            }
        };
    }

    @OnClick(R.id.report_submit)
    void submit() {
        HashMap<String, Object> map = new HashMap<>();
        // The phone number is checked first. After that, the description may be empty only when at
        // least one attachment exists.
        if (TextUtils.isEmpty(viewPhone.getText().toString())) {
            toast("请填写电话号码");
        } else if (TextUtils.isEmpty(viewDes.getText().toString()) && adapter.getData().size() <= 0) {
            toast("请填写内容或者上传照片、视频");
        } else {
            map.put("name", viewName.getText().toString());
            map.put("mobile", viewPhone.getText().toString());
            map.put("content", viewDes.getText().toString());
            // A fixed remark marks the report's source.
            map.put("remark", "安卓端举报");
            // The category's table id is sent only when a category was set.
            if (type != null) {
                map.put("type", type.getTableId());
            }

            ArrayList<AttachmentModel> data = adapter.getData();
            List<MultipartBody.Part> files = new ArrayList<>();
            // An item with a file path is streamed from disk. An item with only a bitmap is
            // encoded as JPEG at quality 100. An item with neither adds no part. Every part uses
            // the form name "resources" and the file name type + "_" + name, so type 2 with
            // /x/clip.mp4 gives "2_clip.mp4".
            for (int i = 0; i < data.size(); i++) {
                AttachmentModel attachmentModel = data.get(i);
                if (attachmentModel.file != null) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(attachmentModel.file));
                    MultipartBody.Part part =
                            MultipartBody.Part.createFormData("resources", attachmentModel.type + "_" + new File(attachmentModel.file).getName(), requestBody);
                    files.add(part);
                } else if (attachmentModel.fileBitmap != null) {
                    //Bitmap压缩为Byte[]
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    attachmentModel.fileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), byteArrayOutputStream.toByteArray());
                    MultipartBody.Part part =
                            MultipartBody.Part.createFormData("resources", attachmentModel.type + "_" + attachmentModel.fileName, requestBody);
                    files.add(part);
                }
            }

            // The dialog is opened before subscribing so the callbacks always have a dialog to
            // dismiss.
            dialog = ProgressDialog.show(getActivity(), null, "提交中，请稍后...");
            // The endpoint is chosen by the adapter's item count, not by the number of parts built
            // above.
            if (adapter.getData().size() > 0) {
                FuncService.reportWithFile(map, files).subscribe(getSubscriber());
            } else {
                FuncService.report(map).subscribe(getSubscriber());
            }

            // The button stays disabled until a subscriber callback re-enables it, which blocks
            // repeated submissions of the same report.
            viewSubmit.setEnabled(false);
        }
    }

    /**
     * Shared by all four chooser buttons. It launches the matching activity with its request code;
     * the result arrives in onActivityResult.
     */
    private View.OnClickListener pickerMediaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_picker:
                    //选择文件
                    Intent imgIntent = new Intent(Intent.ACTION_PICK);
                    imgIntent.setType("image/*");
                    //传入标记码
                    startActivityForResult(imgIntent, REQUEST_CODE_PICK_IMAGE);
                    break;
                case R.id.img_camera:
                    //直接调用拍照
                    Intent imgCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(imgCamera, REQUEST_CODE_CAMERA);
                    break;
                case R.id.video_picker:
                    Intent videoIntent = new Intent(Intent.ACTION_PICK);
                    videoIntent.setType("video/*");
                    //传入标记码
                    startActivityForResult(videoIntent, REQUEST_CODE_PICK_VIDEO);
                    break;
                case R.id.video_camera:
                    // 录像程序
                    Intent videoCamera = new Intent();
                    videoCamera.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    videoCamera.addCategory(Intent.CATEGORY_DEFAULT);
                    // 视频质量0~1进行调节
                    videoCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                    // 设置视频长度的限制
                    videoCamera.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60 * 5);//视频时长
                    Toast.makeText(getActivity(), "请你录制5分钟以内的视频", Toast.LENGTH_SHORT).show();
                    startActivityForResult(videoCamera, REQUEST_CODE_VIDEO);
                    break;
            }
            // The chooser is closed after any button. This relies on pickerDialog having been set
            // when the chooser was shown.
            pickerDialog.dismiss();
        }
    };

    private AlertDialog pickerDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as a cancelled picker, are ignored without touching data.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    //获得到图片地址
                    Cursor cursor = getActivity().getContentResolver().query(data.getData(), null, null, null, null);
                    cursor.moveToFirst();
                    String imgNo = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)); // 图片ID
                    String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));   // 图片文件路径
                    String imgFile = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));        // 图片标题
                    int imgSize = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                    cursor.close();
                    // 获取指定路径下的图片文件，设置图片大小并显示在界面上
                    //如果图片大于20M,弹出提示框,这里就不添加图片了
                    if (imgSize >= 20 * 1024 * 1024) {
                        toast("文件太大，最大允许上传20M");
                        return;
                    }
                    // Prefers the small MINI_KIND thumbnail from the media store and decodes the
                    // full file only when none exists.
                    Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                            getActivity().getContentResolver(), Long.parseLong(imgNo), MediaStore.Images.Thumbnails.MINI_KIND, null);
                    if (thumbnail == null) {
                        thumbnail = BitmapFactory.decodeFile(imgPath);
                    }
                    // When the title is empty, the name falls back to the current time in
                    // milliseconds plus ".png".
                    adapter.addData(new AttachmentModel(1, imgPath,
                            BitmapTools.comp(thumbnail), TextUtils.isEmpty(imgFile) ? System.currentTimeMillis() + ".png" : imgFile));
                    break;
                case REQUEST_CODE_CAMERA:
                    //获取拍照返回的图片
                    Bitmap bp = (Bitmap) data.getExtras().get("data");
                    Bitmap compBitmap = BitmapTools.comp(bp);
                    adapter.addData(new AttachmentModel(1, compBitmap, compBitmap, System.currentTimeMillis() + ".png"));
                    break;
                case REQUEST_CODE_PICK_VIDEO:          //获得到视频地址
                    Uri uriVideo = data.getData();  // URI
                    // Reads the picked video's id, path, display name and size. The same
                    // 20971520-byte limit then applies.
                    Cursor cursorVideo = getActivity().getContentResolver().query(uriVideo, null, null, null, null);
                    cursorVideo.moveToFirst();
                    String videoId = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media._ID)); // 视频ID
                    String videoPath = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.DATA));   // 视频文件路径
                    String videoTitle = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));        // 视频标题
                    int videoSize = cursorVideo.getInt(cursorVideo.getColumnIndex(MediaStore.Video.Media.SIZE));
                    cursorVideo.close();
                    if (videoSize >= maxVideoSize * 1024 * 1024) {
                        toast("文件太大，最大允许上传20M");
                        return;
                    }

                    // 通过MediaStore.Video.Thumbnails查询视频的缩略图
                    Cursor cursorThumb = getActivity().managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{videoId}, null);
                    // If no thumbnail row exists yet, a representative frame is pulled straight
                    // from the file so the grid still has a preview.
                    if (cursorThumb.getCount() <= 0) {
                        //如果视频未扫描的补救方案，防止一上传抛异常
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(videoPath);
                        Bitmap frameAtTime = media.getFrameAtTime();
                        // When the display name is empty, the name falls back to the current time
                        // in milliseconds plus ".mp4".
                        adapter.addData(new AttachmentModel(2, videoPath,
                                frameAtTime, TextUtils.isEmpty(videoTitle) ? System.currentTimeMillis() + ".mp4" : videoTitle));
                    } else {
                        cursorThumb.moveToFirst();
                        String videoThumbPath = cursorThumb.getString(cursorThumb.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        adapter.addData(new AttachmentModel(2, videoPath,
                                videoThumbPath, TextUtils.isEmpty(videoTitle) ? System.currentTimeMillis() + ".mp4" : videoTitle));
                    }
                    break;
                // A recorded video goes through the same steps as a picked one: size limit,
                // thumbnail lookup, frame fallback, then a timestamped .mp4 name if needed.
                case REQUEST_CODE_VIDEO:
                    Uri uriVideo2 = data.getData();  // URI
                    Cursor cursorVideo2 = getActivity().getContentResolver().query(uriVideo2, null, null, null, null);
                    cursorVideo2.moveToFirst();
                    String videoId2 = cursorVideo2.getString(cursorVideo2.getColumnIndex(MediaStore.Video.Media._ID)); // 视频ID
                    String videoPath2 = cursorVideo2.getString(cursorVideo2.getColumnIndex(MediaStore.Video.Media.DATA));   // 视频文件路径
                    String videoTitle2 = cursorVideo2.getString(cursorVideo2.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));        // 视频标题
                    int videoSize2 = cursorVideo2.getInt(cursorVideo2.getColumnIndex(MediaStore.Video.Media.SIZE));
                    cursorVideo2.close();

                    if (videoSize2 >= maxVideoSize * 1024 * 1024) {
                        toast("文件太大，最大允许上传20M");
                        return;
                    }
                    // 通过MediaStore.Video.Thumbnails查询视频的缩略图
                    Cursor cursorThumb2 = getActivity().managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{videoId2}, null);
                    //如果录制小视频没有扫描
                    if (cursorThumb2.getCount() <= 0) {
                        //如果视频未扫描的补救方案，防止一上传抛异常
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(videoPath2);
                        Bitmap frameAtTime = media.getFrameAtTime();
                        adapter.addData(new AttachmentModel(2, videoPath2,
                                frameAtTime, TextUtils.isEmpty(videoTitle2) ? System.currentTimeMillis() + ".mp4" : videoTitle2));
                    } else {
                        cursorThumb2.moveToFirst();
                        String videoThumbPath = cursorThumb2.getString(cursorThumb2.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        adapter.addData(new AttachmentModel(2, videoPath2,
                                videoThumbPath, TextUtils.isEmpty(videoTitle2) ? System.currentTimeMillis() + ".mp4" : videoTitle2));
                    }

                    break;
            }
        }
    }

    /**
     * Short toast in the fragment's activity, used for validation and failure messages.
     */
    private void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
