/*
 * Shows the usage instructions by loading VCommends.BASE_URL plus URL_QUESTION in a WebView, with
 * the back label closing the screen.
 */
package io.virtualapp.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.VCommends;

//使用说明
public class QuestionsActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtBack;
    private WebView webView;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_questions);
    }

    @Override
    public void initView() {
        txtBack = (TextView) findViewById(R.id.txtBack);
        webView = (WebView) findViewById(R.id.webView);
        txtBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        txtBack.setText("使用说明");
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the URLs to an outside browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(VCommends.BASE_URL + VCommends.URL_QUESTION);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBack:
                finish();
                break;
            default:
                break;
        }
    }
}
