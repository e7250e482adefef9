/*
 * Full-screen viewer for one chat image: start puts the path into the launch intent under
 * PATH_KEY, onCreate reads it back and loads it with Glide, and a tap on the image closes the
 * screen.
 */
package top.elnera.app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import top.elnera.app.R;

/**
 * 查看聊天图片：全屏显示给定路径的图片，点击关闭
 */
public class ImageActivity extends BaseActivity {
    private static final String PATH_KEY = "imagePath";

    public static void start(Context context, String imagePath) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(PATH_KEY, imagePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageView imageView = findViewById(R.id.imageView);
        // Reads the path stored by start; Glide loads it off the main thread and sets the image
        // when it is ready.
        Glide.with(this).load(getIntent().getStringExtra(PATH_KEY)).into(imageView);
        imageView.setOnClickListener(v -> finish());
    }
}
