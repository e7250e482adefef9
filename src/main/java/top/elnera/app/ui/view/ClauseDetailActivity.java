/*
 * Shows a clause from a hex-encoded content key passed in the launching intent. onCreate decodes
 * the key, asks LoginViewModel for the content record, and sets the title from the record's file
 * name. It then calls addText for each listed file whose type is text. addText places an empty
 * TextView at once and asks FileDownloadViewModel for the file. It renders the file as Markdown
 * only when a download result says the file is complete.
 */
package top.elnera.app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import org.spongycastle.util.encoders.Hex;

import io.noties.markwon.Markwon;
import top.elnera.app.R;
import top.elnera.app.ui.viewmodel.FileDownloadViewModel;
import top.elnera.app.ui.viewmodel.LoginViewModel;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.util.FileUtil;

/**
 * 条款详情：按条款内容的key找到内容，下载其中的文本文件并以Markdown显示
 */
public class ClauseDetailActivity extends BaseActivity {
    private static final String KEY_PARAM = "clauseContentKeyHex";

    private LinearLayout clauseLayout;
    private FileDownloadViewModel downloadViewModel;

    /**
     * Callers pass the key as a hex string, and onCreate turns it back into bytes with Hex.decode.
     */
    public static void start(Context context, String clauseContentKeyHex) {
        Intent intent = new Intent(context, ClauseDetailActivity.class);
        intent.putExtra(KEY_PARAM, clauseContentKeyHex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause_detail);
        clauseLayout = findViewById(R.id.clauseLayout);
        TextView titleText = findViewById(R.id.clauseTitle);
        downloadViewModel = new ViewModelProvider(this).get(FileDownloadViewModel.class);
        LoginViewModel loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        byte[] contentKey = Hex.decode(getIntent().getStringExtra(KEY_PARAM));
        loginViewModel.findContentByKey(this, contentKey, contentProto -> {
            // an unknown key is answered with an error, which reaches here as an empty content
            if (contentProto == null || contentProto.getValidList().isEmpty()) {
                Toast.makeText(this, "条款不存在", Toast.LENGTH_SHORT).show();
                return;
            }
            titleText.setText(contentProto.getFileName());
            // Each entry of the valid list is a file key. Wrapping it in a FileBlockKeyProto is
            // how its file type is read, and files of any other type are skipped.
            for (byte[] fileKey : contentProto.getValidList()) {
                FileBlockKeyProto fileProto = new FileBlockKeyProto();
                fileProto.setKey(fileKey);
                // isTxt is given the type with a leading dot, as a file extension.
                if (FileUtil.isTxt("." + fileProto.getFileType())) {
                    addText(contentProto, fileKey);
                }
            }
        });
    }

    /**
     * The text view keeps the file's place; it is filled once the whole file is there.
     */
    private void addText(FileBlockKeyProto contentProto, byte[] fileKey) {
        TextView textView = new TextView(this);
        textView.setTextSize(15);
        // The view is added before the download starts, so the text views stay in list order even
        // when the downloads finish in another order.
        clauseLayout.addView(textView);
        downloadViewModel.downloadFile(this, contentProto, fileKey, result -> {
            DownloadResultEntity resultEntity = (DownloadResultEntity) result;
            // A cache hit counts as complete at once. A SUCCESS result counts only when every
            // block is in: for example, 3 of 5 blocks keeps waiting, while 5 of 5 renders.
            boolean done = resultEntity.getType() == DownloadMsg.CACHE.getType()
                    || (resultEntity.getType() == DownloadMsg.SUCCESS.getType()
                    && resultEntity.getDownloadedSumNum() == resultEntity.getFileSumBlockNum());
            if (done) {
                Markwon.create(this).setMarkdown(textView, FileUtil.readFile(resultEntity.getFilePath()));
            }
        });
    }
}
