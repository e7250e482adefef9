/*
 * Builds a post out of text boxes, pictures and files stacked in a vertical LinearLayout, then
 * uploads them in order. Each added item is stored in uploadFiles under its view, and text boxes
 * also go into editList for the markdown preview. The preview button saves each box's raw text in
 * oldStr, renders it with MarkdownUtil and locks editing; the back button restores it. startUpload
 * saves each non-empty text box to a file through saveTxt, collects every Uri in map order and
 * passes them to uploadFileList. That call's callback, handleUploadResult, moves the progress
 * dialog and closes the screen when every item is done.
 */
package top.elnera.app.ui.view.content.upload;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.custom_view.NumberProgressBar;
import top.elnera.app.ui.viewmodel.SmsCheckViewModel;
import top.elnera.app.ui.viewmodel.UploadViewModel;
import top.elnera.app.util.MarkdownUtil;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.UploadResultEntity;
import top.elnera.consumerstar.service.upload.handleupload.UploadMsg;
import top.elnera.consumerstar.utils.MathUtil;
import top.elnera.core.data.Node;

public class NewUploadActivity extends BaseActivity {

    private static final String TAG = "NewUploadActivity";

    private UploadViewModel uploadViewModel;

    private SmsCheckViewModel smsCheckViewModel;

    /**
     * Created in startUpload and kept so handleUploadResult and onDestroy can dismiss it; null
     * until the first upload attempt.
     */
    private AlertDialog dialog;

    /**
     * Keys are the content views: an EditTextOwn maps to null until startUpload saves its text, a
     * PhotoView to the picked image and a TextView to the picked file. Insertion order is the
     * upload order, and putting an existing key again keeps its place.
     */
    private Map<View, Uri> uploadFiles = new LinkedHashMap<>(16);

    private LinearLayout linearLayout;

    private ImageButton addTextButton;

    private ImageButton addPictureButton;

    private ImageButton addFileButton;

    private Button cancelUpload;

    private Button upload;

    private NumberProgressBar progressBar;

    private ImageView boldbtn;

    private ImageView italicsbtn;

    private ImageView titlebtn;

    private ImageView arraybtn;

    private ImageView lookbtn;

    private ImageView backbtn;

    /**
     * Holds only text boxes, which is why the preview loops can cast every entry to EditTextOwn.
     */
    private List<View> editList = new ArrayList<>();

    /**
     * True while the rendered preview is shown; startUpload then reads oldStr, because the
     * displayed text is the rendered form.
     */
    private boolean  lookContent=false;

    private MarkdownUtil markdownUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploadViewModel = ViewModelProviders.of(this).get(UploadViewModel.class);

        smsCheckViewModel = ViewModelProviders.of(this).get(SmsCheckViewModel.class);

        setContentView(R.layout.activity_new_upload);

        linearLayout = findViewById(R.id.id_new_upload_content);
        addComponent();
        addListener();

        // Adds one empty, focused text box so the screen opens ready for typing.
        addUploadText();


        markdownUtil =new MarkdownUtil(this);

        boldbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = findEditTextFocus();
                if (editText ==null) return;
                editText.setText(editText.getText()+ "****");
                // The marker is appended at the end, not at the cursor, and the cursor lands
                // between the pairs: "ab" becomes "ab****", length 6, selection 4, so typing gives
                // "ab**x**". With no focused EditText the click does nothing.
                editText.setSelection(editText.length()-2);
            }
        });

        italicsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = findEditTextFocus();
                if (editText ==null) return;
                editText.setText(editText.getText()+ "**");
                // "ab" becomes "ab**", length 4, selection 3, placing the cursor between the two
                // asterisks.
                editText.setSelection(editText.length()-1);
            }
        });

        titlebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = findEditTextFocus();
                if (editText ==null) return;
                editText.setText(editText.getText()+ "# ");
                // Heading and list markers go at the end of the text with the cursor after them,
                // so typing continues on the same marker.
                editText.setSelection(editText.length());
            }
        });

        arraybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = findEditTextFocus();
                if (editText ==null) return;
                editText.setText(editText.getText()+ "* ");
                editText.setSelection(editText.length());
            }
        });

        lookbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    lookContent=true;
                // oldStr must be saved before markdownText replaces the shown text, or the raw
                // markdown would be lost. With no text boxes the loop body never runs and the
                // formatting buttons stay enabled.
                for(View view1:editList){
                    EditTextOwn editTextOwn= (EditTextOwn) view1;
                    editTextOwn.setOldStr(editTextOwn.getText().toString());
                    markdownUtil.markdownText(editTextOwn,editTextOwn.getOldStr());
                    editTextOwn.setSelection(editTextOwn.length());
                    editTextOwn.setEnabled(false);
                    boldbtn.setEnabled(false);
                    italicsbtn.setEnabled(false);
                    titlebtn.setEnabled(false);
                    arraybtn.setEnabled(false);
                }
                lookbtn.setVisibility(View.GONE);
                backbtn.setVisibility(View.VISIBLE);
            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookContent=false;
                for(View view1:editList){
                    EditTextOwn editTextOwn= (EditTextOwn) view1;
                    // The soft keyboard is requested for each box as it becomes editable again.
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editTextOwn,InputMethodManager.SHOW_IMPLICIT);
                    // Brings back the raw markdown that the rendered preview replaced. A box added
                    // during the preview was never rendered and keeps its typed text.
                    if (!editTextOwn.isEnabled()) editTextOwn.setText(editTextOwn.getOldStr());
                    editTextOwn.setSelection(editTextOwn.length());
                    editTextOwn.setEnabled(true);
                    boldbtn.setEnabled(true);
                    italicsbtn.setEnabled(true);
                    titlebtn.setEnabled(true);
                    arraybtn.setEnabled(true);
                }
                lookbtn.setVisibility(View.VISIBLE);
                backbtn.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 添加view的组件
     */
    private void addComponent() {
        cancelUpload = findViewById(R.id.id_new_upload_cancel);

        upload = findViewById(R.id.id_new_upload_upload);

        addTextButton = findViewById(R.id.id_new_upload_add_text);

        addPictureButton = findViewById(R.id.id_new_upload_add_picture);

        addFileButton = findViewById(R.id.id_new_upload_add_file);

        boldbtn=findViewById(R.id.boldface_btn);

        italicsbtn=findViewById(R.id.italics_btn);

        titlebtn=findViewById(R.id.title_btn);

        arraybtn=findViewById(R.id.array_btn);

        lookbtn=findViewById(R.id.look_btn);

        backbtn=findViewById(R.id.back_look_btn);
    }

    private void addListener() {
        // Leaves without saving or uploading anything.
        cancelUpload.setOnClickListener(view -> {
            this.finish();
        });

        upload.setOnClickListener(view -> {
            startUpload();
        });

        addTextButton.setOnClickListener(view -> {
            addUploadText();
        });

        addPictureButton.setOnClickListener(view -> {
            // Request code 1 marks an image pick and 0 any file; onActivityResult relies on these
            // two values to choose the view.
            selectFile("image/*", 1);
        });

        addFileButton.setOnClickListener(view -> {
            selectFile("*/*", 0);
        });
    }

    private void addUploadText() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_new_upload_text, null);
        linearLayout.addView(view);
        EditTextOwn editText = view.findViewById(R.id.id_new_upload_text_edit_text);
        //设置文本编辑框属性特征
        editText.setBackgroundColor(Color.argb(100, 240, 240, 240));
        editText.setTextSize(15L);
        editText.setHint("请在此输入文字...");
        editText.setFocusable(true);
        editText.requestFocus();

        ImageButton delete = view.findViewById(R.id.id_new_upload_text_image_button);
        // Removes the inflated row and also drops the edit text from both collections, whose key
        // is the edit text, not the row.
        delete.setOnClickListener(v -> {
            linearLayout.removeView(view);
            uploadFiles.remove(editText);
            editList.remove(editText);
        });

        // A null value reserves this box's position in the upload order until startUpload stores
        // the saved file's Uri.
        uploadFiles.put(editText, null);
        editList.add(editText);
    }

    private void selectFile(String fileType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(fileType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and adds nothing.
        if (resultCode == RESULT_OK) {
            //得到这个文件uri路径
            Uri uri = data.getData();
            if (requestCode == 1) {
                //选择的是图片
                addUploadPicture(uri);
            } else if (requestCode == 0) {
                addUploadFile(uri);
            }
        }
    }

    private void addUploadPicture(Uri uri) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_new_upload_picture, null);
        linearLayout.addView(view);
        PhotoView imageView = view.findViewById(R.id.id_new_upload_picture_image_view);
        // Glide first shows a thumbnail at one tenth of the size while the full image loads.
        Glide.with(this).load(uri).thumbnail(0.1f).into(imageView);

        ImageButton delete = view.findViewById(R.id.id_new_upload_picture_delete);
        delete.setOnClickListener(
                v -> {
                    linearLayout.removeView(view);
                    uploadFiles.remove(imageView);
                }
        );

        uploadFiles.put(imageView, uri);
    }

    private void addUploadFile(Uri uri) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_new_upload_file, null);
        linearLayout.addView(view);
        TextView textView = view.findViewById(R.id.id_new_upload_file_text);
        //设置文本框属性特征
        textView.setTextSize(15L);
        // The label is the Uri's path component.
        textView.setText(uri.getPath());

        ImageButton delete = view.findViewById(R.id.id_new_upload_file_delete);
        delete.setOnClickListener(v -> {
            linearLayout.removeView(view);
            uploadFiles.remove(textView);
        });

        uploadFiles.put(textView, uri);
    }

    /**
     * 开始准备上传
     */
    private void startUpload() {
        // Order in filePaths follows uploadFiles, so items upload in the order they were added,
        // less any deleted or empty text boxes.
        List<Uri> filePaths = new ArrayList<>();
        // A put on an existing key is not a structural change, so the loop does not throw
        // ConcurrentModificationException and the entry keeps its place.
        for (Iterator<View> iterator=uploadFiles.keySet().iterator();iterator.hasNext();) {
            View view =iterator.next();
            Uri uri;
            if (view instanceof EditTextOwn) {
                EditTextOwn editText = (EditTextOwn) view;
                String text;
                // During preview a disabled box shows rendered text, so its raw oldStr is used; a
                // box added during preview is still enabled and its typed text is read.
                if (lookContent && !editText.isEnabled()){
                    text=editText.getOldStr();
                }else{
                    text=editText.getText().toString();
                }
                // An empty box is skipped for this publish only: it stays in uploadFiles.
                if ("".equals(text)) {
                    //如果是文本框，检测是否为空，是空那么跳过
                    continue;
                }
                //如果是文本编辑框
                String filePath = uploadViewModel.saveTxt(new Date(),text);
                uri = Uri.fromFile(new File(filePath));
                //更新到列表
                uploadFiles.put(view,uri);
            }
            // For text boxes this reads back the Uri just stored, and for pictures and files the
            // one stored when they were picked.
            uri = uploadFiles.get(view);
            Log.i(TAG, "准备上传的文件路径:" + uri);
            filePaths.add(uri);
        }

        // 判断是否正常上传
        if (filePaths.size() == 0) {
            Log.d(TAG, "上传-->内容不能为空");
            Toast.makeText(this, "内容不能为空",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        //设置上传按键无法使用
        upload.setEnabled(false);

        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(this);

        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_upload_progress, null);

        customizeDialog.setTitle("内容正在检测上传，请稍等...");
        customizeDialog.setView(dialogView);

        progressBar = dialogView.findViewById(R.id.id_upload_progress_bar);
        progressBar.setPadding(10, 10, 10, 10);
        progressBar.setMax(100);

        dialog = customizeDialog.show();
        // Outside taps no longer close the dialog, though the back key still can.
        dialog.setCanceledOnTouchOutside(false);

        Node nebulaNode = StarContext.getInstance().getNebulaNode();

        // 开始上传列表内容
        try {
            // Only exceptions thrown while starting the upload are caught here; failures reported
            // later arrive as results in handleUploadResult.
            uploadViewModel.uploadFileList(this,
                    nebulaNode, filePaths, result -> handleUploadResult(result));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "上传发生异常--->" + e.getMessage());
            dialog.dismiss();
            upload.setEnabled(true);
            Toast.makeText(this, "上传内容错误，无法上传",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理上传结果
     *
     * @param resultEntity 结果
     */
    private void handleUploadResult(UploadResultEntity resultEntity) {
        // Called once per result. With three items, successes at 1/3 and 2/3 only move the bar,
        // and 3/3 closes the dialog and finishes. Any non-success type ends the attempt.
        if (resultEntity.getType() == UploadMsg.SUCCESS.getType()) {
            int hasUpload = resultEntity.getHasUploadNum();
            int sumNum = resultEntity.getUploadSumNum();

            System.out.println("上传进度：" + hasUpload + "/" + sumNum);
            int current = MathUtil.calProgress(hasUpload, sumNum);

            progressBar.setProgress(current);

            if (hasUpload == sumNum) {
                // 关闭对话框
                dialog.dismiss();
                Toast.makeText(this, "内容上传完成",
                        Toast.LENGTH_SHORT).show();
                this.finish();
            }
        } else {
            // Shows the result type in the message, marks the button red with a failure label and
            // enables it again so the user can retry.
            dialog.dismiss();
            Toast.makeText(this, "上传失败，用户可能不是白名单(" + resultEntity.getType() + ")",
                    Toast.LENGTH_LONG).show();
            upload.setText("上传失败");
            upload.setTextColor(Color.RED);
            upload.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so its window does not outlive the activity.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private EditText findEditTextFocus(){
        //获取当前焦点的view
        View v=getWindow().getDecorView().findFocus();
        // findFocus returns the focused view in the window or null, and only an EditText is
        // returned, so the formatting buttons act on the box being edited.
        if (v instanceof EditText){
            EditText e= (EditText) v;
            return e;
        }
        return null;
    }
}
