/*
 * Runs the main screen: a drawer list of categories and a list of one category's articles, fetched
 * from ServiceManager page by page. The UI handlers and the service callbacks share
 * currentCategory, articles, articlesAdapter and loading. showCategory resets all four,
 * loadArticles holds loading until its answer arrives, and the callback ignores answers for a
 * category no longer shown. Changing the language reloads the categories, which keep the
 * latest-news entry at index 0 and replace the rest when the service answers.
 */
package com.lanlelor.android.mpnewstemplate;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelor.android.adapters.ArticleListingAdapter;
import com.lanlelor.android.adapters.VideoListingAdapter;
import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.raw.TextManager;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.MyUtility;
import com.lorrevo.management.MPADRect;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the latest news and the categories of the chosen language; a category's articles
 * in ArticleListingAdapter, or VideoListingAdapter for a video category; the search entry.
 */
public class DrawerLayoutActivity extends GeneralActivity {

    /** FormTypeId of a category that lists videos. */
    public static final String VIDEO_FORM_TYPE = "2";

    private ServiceManager serviceManager;
    /**
     * Index 0 is always the latest-news entry built locally, followed by the service's categories.
     * showCategories adds the names in the same order, so a drawer click position is also an index
     * here.
     */
    private final List<MpCategory> categories = new ArrayList<MpCategory>();
    private ArrayAdapter<String> categoryNames;
    private MpCategory currentCategory;
    private ArticleResponseObject articles;
    private BaseAdapter articlesAdapter;
    /**
     * True while a page request is pending; it stops a second request, for example repeated
     * load-more triggers while scrolling.
     */
    private boolean loading;
    private ListView articleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceManager = new ServiceManager(this, false);
        categoryNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView categoryList = (ListView) findViewById(R.id.drawer_category_list);
        categoryList.setAdapter(categoryNames);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(categories.get(position));
            }
        });
        articleList = (ListView) findViewById(R.id.drawer_article_list);
        articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose adapter id is NORMAL_ARTICLE_LISTING_LAYOUT_ID open an article;
                // a click on any other row does nothing.
                if (id == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID) {
                    openArticle(articles.list.get(position), currentCategory.getFormName(),
                            currentCategory.getFormTypeId(), isVideo(currentCategory));
                }
            }
        });
        // Reaching the end of the list asks for the page after lastItemId; loadArticles drops the
        // call while a request is pending.
        loadMoreAtEnd(articleList, new Runnable() {
            @Override
            public void run() {
                loadArticles(NewArticlesPosition.After);
            }
        });
        findViewById(R.id.drawer_language_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLanguage();
            }
        });
        findViewById(R.id.drawer_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        ((EditText) findViewById(R.id.drawer_search_text)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions leaves them to the keyboard's usual handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH)
                    return false;
                openSearch();
                return true;
            }
        });
        loadCategories();
    }

    /** Back in front: a screen on top took the one rectangle ad, so the ad row asks again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // showCategory always sets one of the two listing adapters before this can run, so the
        // cast in the else branch holds.
        if (articlesAdapter instanceof VideoListingAdapter) {
            ((VideoListingAdapter) articlesAdapter).resetAdLayout();
        } else {
            ((ArticleListingAdapter) articlesAdapter).resetAdLayout();
        }
        // Redrawing the rows gives the ad row its chance to request the rectangle ad again.
        articlesAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_drawer_layout;
    }

    /** The adapters' ad rows call this; the rectangle ad goes into the view set before. */
    public void requestRectAd(String from) {
        requestRectAd();
    }

    private static boolean isVideo(MpCategory category) {
        return VIDEO_FORM_TYPE.equals(category.getFormTypeId());
    }

    /** The latest news (FormId 0) first, then the categories of the current language. */
    private void loadCategories() {
        ((Button) findViewById(R.id.drawer_language_button))
                .setText(TextManager.getLanguage(this, MyUtility.getLanguageId()));
        // FormId stays 0 and FormTypeId is "", so this entry is not a video category and its page
        // parse is told it is the latest news.
        MpCategory latest = new MpCategory();
        latest.setFormName(getString(R.string.latest_news));
        latest.setFormTypeId("");
        categories.clear();
        categories.add(latest);
        // The drawer and the latest news show before the service answers, so the screen has
        // content while the categories load.
        showCategories();
        showCategory(latest);
        serviceManager.getCategories(new CallBack() {
            @Override
            public void run(ResponseData data) {
                List<MpCategory> found = MyJsonParser.parseCategories(readResponse(data));
                if (found != null) {
                    // Everything after index 0 is removed, so a reload after a language change
                    // replaces the old categories instead of adding to them. A null parse keeps
                    // the current list.
                    categories.subList(1, categories.size()).clear();
                    categories.addAll(found);
                    showCategories();
                }
            }
        });
    }

    private void showCategories() {
        // Rebuilds every name from categories so the drawer positions keep matching list indexes.
        categoryNames.clear();
        for (MpCategory category : categories) {
            categoryNames.add(category.getFormName());
        }
    }

    private void showCategory(MpCategory category) {
        currentCategory = category;
        // A new response object drops the previous category's rows and starts lastItemId at 0.
        articles = new ArticleResponseObject();
        // The previous listing's rectangle ad is destroyed before the new adapter takes over.
        MPADRect.destroyAd();
        articlesAdapter = isVideo(category) ? new VideoListingAdapter(this, articles.list)
                : new ArticleListingAdapter(this, articles.list);
        articleList.setAdapter(articlesAdapter);
        // Cleared so a request still pending for the old category does not block the new first
        // page; that old answer is later dropped in the callback.
        loading = false;
        loadArticles(NewArticlesPosition.Normal);
    }

    /** Normal: the first page; After: the page after the last article shown. */
    private void loadArticles(final NewArticlesPosition position) {
        if (loading) {
            return;
        }
        loading = true;
        // Captured so the callback can tell whether the user has switched category in the
        // meantime.
        final MpCategory category = currentCategory;
        // Normal asks with 0 for the first page; After passes the id of the last article held, for
        // example 1234, to get the page that follows it.
        int lastItemId = position == NewArticlesPosition.After ? articles.lastItemId : 0;
        serviceManager.getArticlesNewService(articlesRequest(category.getFormId(), lastItemId, ""),
                new CallBack() {
                    @Override
                    public void run(ResponseData data) {
                        JSONObject json = readResponse(data);
                        // An answer for a category no longer shown is dropped without touching
                        // loading, which showCategory has already reset for the new category.
                        if (category != currentCategory) {
                            return;
                        }
                        // Cleared even when json is null, so a failed page can be asked for again
                        // on the next scroll.
                        loading = false;
                        if (json != null) {
                            // The parser takes the current object and returns the one to keep,
                            // which is stored back before the adapter is given its list.
                            articles = MyJsonParser.parseArticlesNewService(json, articles, position,
                                    category.getFormId() == 0);
                            // The adapter holds its own reference to the list, so it is given
                            // articles.list again after every parse in case the parser returned a
                            // new object.
                            if (articlesAdapter instanceof VideoListingAdapter) {
                                ((VideoListingAdapter) articlesAdapter).articles = articles.list;
                            } else {
                                ((ArticleListingAdapter) articlesAdapter).articles = articles.list;
                            }
                            articlesAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void chooseLanguage() {
        final MpLanguages[] languages = MpLanguages.values();
        String[] names = new String[languages.length];
        for (int i = 0; i < languages.length; i++) {
            // The names follow the order of MpLanguages.values(), so the dialog's which index
            // picks the same language.
            names[i] = TextManager.getLanguage(this, languages[i].getValue());
        }
        new AlertDialog.Builder(this)
                .setTitle(TextManager.getChooseYourLanguage(this, MyUtility.getLanguageId()))
                .setItems(names, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // The language is stored before loadCategories, which reads it back for
                        // the button label.
                        MyUtility.setLanguageId(DrawerLayoutActivity.this, languages[which].getValue());
                        loadCategories();
                    }
                }).show();
    }

    /** An empty search text opens nothing. */
    private void openSearch() {
        // trim makes text of only spaces count as empty.
        String text = ((EditText) findViewById(R.id.drawer_search_text)).getText().toString().trim();
        if (text.length() > 0) {
            // The search text is passed both as the query and as the next screen's title.
            startActivity(new Intent(this, SearchActivity.class)
                    .putExtra(Constants.SEARCH_TEXT_EXTRA_ID, text)
                    .putExtra(Constants.SEARCH_TITLE_EXTRA_ID, text));
        }
    }
}
