package com.lanlelor.android.mp.responses;

import java.util.ArrayList;
import java.util.List;

/**
 * A listing's state: originalList holds the articles received, list the rows shown (with ad and
 * load-more rows), lastItemId the ContentItemId of the last article, HasMoreItems 1 when the
 * service has another page.
 */
public class ArticleResponseObject {
    public List<MpArticle> list = new ArrayList<MpArticle>();
    public List<MpArticle> originalList = new ArrayList<MpArticle>();
    public int lastItemId;
    public int HasMoreItems;
}
