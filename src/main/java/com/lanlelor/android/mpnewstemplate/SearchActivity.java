package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelor.android.adapters.SearchListingAdapter;
import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;

import org.json.JSONObject;

/**
 * The articles of the current language whose titles match the search text, in
 * SearchListingAdapter; further pages load when the list reaches its end.
 */
public class SearchActivity extends GeneralActivity {

    private ServiceManager serviceManager;
    private ArticleResponseObject articles = new ArticleResponseObject();
    private SearchListingAdapter adapter;
    private String searchText;
    private String title;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchText = getIntent().getStringExtra(Constants.SEARCH_TEXT_EXTRA_ID);
        title = getIntent().getStringExtra(Constants.SEARCH_TITLE_EXTRA_ID);
        ((TextView) findViewById(R.id.search_title)).setText(title);
        serviceManager = new ServiceManager(this, false);
        adapter = new SearchListingAdapter(this, articles.list);
        // a rectangle ad still shown by the browse screen would keep this list's ad rows empty
        adapter.resetAdLayout();
        ListView list = (ListView) findViewById(R.id.search_article_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID) {
                    openArticle(articles.list.get(position), title == null ? "" : title, "", false);
                }
            }
        });
        loadMoreAtEnd(list, new Runnable() {
            @Override
            public void run() {
                loadArticles(NewArticlesPosition.After);
            }
        });
        loadArticles(NewArticlesPosition.Normal);
    }

    /** Back in front: a screen on top took the one rectangle ad, so the ad rows ask again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.resetAdLayout();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_search;
    }

    /** An empty search text is not sent: the list stays empty. */
    private void loadArticles(final NewArticlesPosition position) {
        if (loading || searchText == null || searchText.trim().length() == 0) {
            return;
        }
        loading = true;
        int lastItemId = position == NewArticlesPosition.After ? articles.lastItemId : 0;
        serviceManager.getArticlesNewService(articlesRequest(0, lastItemId, searchText.trim()), new CallBack() {
            @Override
            public void run(ResponseData data) {
                loading = false;
                JSONObject json = readResponse(data);
                if (json != null) {
                    // the matches come from every category like the latest feed, so ad rows go in
                    articles = MyJsonParser.parseArticlesNewService(json, articles, position, true);
                    adapter.articles = articles.list;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
