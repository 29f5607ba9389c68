/*
 * Takes an article id and an optional title from its intent, shows the title at once, then fetches
 * the article from the web API and renders its HTML in a WebView. The async callback does nothing
 * once the activity is finishing. With no payload it shows a not-loaded message. It replaces the
 * title with the server's only when the intent carried none.
 */
package com.galvezo.legacy.library.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.activities.ActivityBase;
import com.galvezo.shared.util.XLog;

/**
 * Shows one news article, fetched from the web API by its id, as HTML.
 */
public class NewsItemHtmlFragmentActivity extends ActivityBase {

    private static final String EXTRA_ARTICLE_ID = "ArticleId";
    private static final String EXTRA_ARTICLE_TITLE = "ArticleTitle";

    private TextView mTitle;
    private WebView mWebView;

    public static Intent getStartIntentWithExtras(Context context, String articleId, String title) {
        Intent intent = new Intent(context, NewsItemHtmlFragmentActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        intent.putExtra(EXTRA_ARTICLE_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before setArticleTitle, which writes into mTitle.
        setContentView(R.layout.feed_activity_article);
        mTitle = (TextView) findViewById(R.id.feed_article_title);
        mWebView = (WebView) findViewById(R.id.feed_article_webview);
        setArticleTitle(getIntent().getStringExtra(EXTRA_ARTICLE_TITLE));

        // The id is encoded with WebApiClient.encode and added as a further query parameter with
        // "&".
        String url = WebApiClient.getUrl("/news/article") + "&itemid="
                + WebApiClient.encode(getIntent().getStringExtra(EXTRA_ARTICLE_ID));
        WebApiClient.doAsyncGetResponse(url, NewsItem.DataNews.class, new WebApiResponseTaskListener<NewsItem.DataNews>() {
            @Override
            public void onLoadComplete(Integer statusCode, NewsItem.DataNews news) {
                // The callback can arrive after the user has left, and this check keeps it from
                // touching a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (news == null || news.payload == null) {
                    XLog.w("article not loaded: " + statusCode);
                    // Only the in-layout title shows the message; the window title keeps whatever
                    // it had.
                    mTitle.setText(R.string.feed_article_not_loaded);
                    return;
                }
                NewsItem.DataNews.Payload article = news.payload;
                // The intent extra is read again here. A null or "" title is replaced by
                // article.title, while a given title stays.
                if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_ARTICLE_TITLE))) {
                    setArticleTitle(article.title);
                }
                // article.url is the base URL, so relative links and images in the content resolve
                // against it.
                mWebView.loadDataWithBaseURL(article.url, article.content, "text/html", "utf-8", null);
            }
        });
    }

    /**
     * Writes both the window title and the title view in the layout.
     */
    private void setArticleTitle(String title) {
        setTitle(title);
        mTitle.setText(title);
    }
}
