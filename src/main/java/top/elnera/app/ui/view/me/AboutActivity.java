/*
 * Shows the about screen: the version name goes into a label, and two LiveData streams from
 * AboutViewModel each write an id into a text label and make the matching service or privacy link
 * visible. Both observers are registered before aboutViewModel.init() is called. When a link is
 * tapped, its id is read back from the label and passed to ClauseDetailActivity, so the labels
 * hold the ids between loading and the click.
 */
package top.elnera.app.ui.view.me;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.ClauseDetailActivity;
import top.elnera.app.ui.viewmodel.AboutViewModel;

public class AboutActivity extends BaseActivity {
    private static final String TAG = AboutActivity.class.getSimpleName();

    private Toolbar toolbar;
    private TextView privacyText, serviceText, versionText;
    private TextView serviceIdText, privacyIdText;
    private AboutViewModel aboutViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        toolbar = (Toolbar) findViewById(R.id.ideaToobar);
        serviceText = (TextView) findViewById(R.id.serviceText);
        privacyText = (TextView) findViewById(R.id.privacyText);
        versionText = (TextView) findViewById(R.id.versionText);
        serviceIdText = (TextView) findViewById(R.id.serviceIdText);
        privacyIdText = (TextView) findViewById(R.id.privacyIdText);
        // get model
        aboutViewModel = ViewModelProviders.of(this).get(AboutViewModel.class);

        init();
    }

    private void init() {
        // The service link becomes visible only here, once a value arrives; each later emission
        // replaces the stored id.
        aboutViewModel.getServiceLiveData().observe(this, serviceReviewProto -> {
            serviceIdText.setText(serviceReviewProto.getData());
            serviceText.setVisibility(View.VISIBLE);
        });

        aboutViewModel.getPrivacyLiveData().observe(this, privacyReviewProto -> {
            privacyIdText.setText(privacyReviewProto.getData());
            privacyText.setVisibility(View.VISIBLE);
        });

        String currentVersion = getVersionName();
        versionText.setText("Version " + currentVersion);

        aboutViewModel.init();

        // The id is read when the link is clicked, so the click passes whatever the id label holds
        // at that moment.
        serviceText.setOnClickListener(v -> {
            String contentKeyHex = serviceIdText.getText().toString();
            goContentDetail(contentKeyHex);
        });

        privacyText.setOnClickListener(v -> {
            String contentKeyHex = privacyIdText.getText().toString();
            goContentDetail(contentKeyHex);
        });
    }

    private void goContentDetail(String contentKeyHex) {
        ClauseDetailActivity.start(this, contentKeyHex);
    }

    /**
     * Applies the given click span and a color span over the range [begin, end) with flag 33,
     * which is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not take the
     * spans.
     */
    private SpannableString getClickableSpan(String str, int begin, int end, ClickableSpan clickableSpan) {
        SpannableString spannableStr = new SpannableString(str);
        spannableStr.setSpan(clickableSpan, begin, end, 33);
        spannableStr.setSpan(new ForegroundColorSpan(getColor(R.color.color_bg_2)), begin, end, 33);
        return spannableStr;
    }

    private SpannableString getClickableSpan(String str, ClickableSpan clickableSpan) {
        // The span end is exclusive and here it is length minus one, so for "Terms" (length 5) the
        // spans cover indices 0 to 3, "Term", and the last character stays plain.
        int begin = 0, end = str.length() - 1;
        return getClickableSpan(str, begin, end, clickableSpan);
    }
}
