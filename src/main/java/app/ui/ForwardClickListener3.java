package app.ui;

import android.view.View;

public class ForwardClickListener3 implements View.OnClickListener {
    public final SearchWebFragment fragment;

    public ForwardClickListener3(SearchWebFragment searchWebFragment) {
        this.fragment = searchWebFragment;
    }

    @Override
    public void onClick(View v) {
        SearchWebFragment.getWebView(this.fragment).goForward();
    }
}
