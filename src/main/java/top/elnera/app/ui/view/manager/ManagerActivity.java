/*
 * An admin menu screen in which each of five rows starts one other screen through an explicit
 * Intent. The rows lead to content checking, review ideas, block management, version settings and
 * clause settings. No extras are passed and no result is awaited, and the fields only keep the row
 * views found in the layout.
 */
package top.elnera.app.ui.view.manager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.me.ReviewIdeaListActivity;

/**
 * 管理员界面
 */
public class ManagerActivity extends BaseActivity {
    private LinearLayout clauseBtn;
    private LinearLayout reviewIdeaBtn;
    private LinearLayout handle_content;
    private LinearLayout versionBtn;
    private LinearLayout check_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);

        // These lookups need the layout set above. Before setContentView, findViewById returns
        // null and the setOnClickListener calls would throw.
        check_content = findViewById(R.id.check_content);
        check_content.setOnClickListener(v -> {
            // Opens the screen that lists and edits the strings shown by ContentCheckAdapter.
            Intent intent = new Intent(ManagerActivity.this, ContentCheckActivity.class);
            startActivity(intent);
        });


        reviewIdeaBtn = findViewById(R.id.reviewIdeaBtn);
        reviewIdeaBtn.setOnClickListener(v -> {
            Intent intent = new Intent(ManagerActivity.this, ReviewIdeaListActivity.class);
            startActivity(intent);
        });

        handle_content = findViewById(R.id.handle_content);
        handle_content.setOnClickListener(v -> {
            Intent intent = new Intent(ManagerActivity.this, BlackManageActivity.class);
            startActivity(intent);
        });


        versionBtn = findViewById(R.id.versionBtn);
        versionBtn.setOnClickListener(v -> {
            Intent intent = new Intent(ManagerActivity.this, VersionActivity.class);
            startActivity(intent);
        });


        clauseBtn = findViewById(R.id.clauseBtn);
        clauseBtn.setOnClickListener(v -> {
            Intent intent = new Intent(ManagerActivity.this, ClauseSetActivity.class);
            startActivity(intent);
        });

    }


}
