/*
 * Turns JSON answers from the web service into model objects. Each method looks up one named
 * member of the response, walks its array, and either maps fields by hand (categories) or lets
 * Gson bind each element to a model class. Most methods print JSONException and
 * NullPointerException and return whatever they had built, often null. parseArticlesNewService
 * merges a new page of articles into an earlier ArticleResponseObject according to the position.
 * It then renumbers the entries, records the last id, and adds ad and load-more entries to the
 * display list.
 */
package com.lanlelor.android.service;

import com.google.gson.Gson;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mp.responses.MpLink;
import com.lanlelor.android.mp.responses.MpPushResponse;
import com.lanlelor.android.mp.responses.MpResource;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonParser {

	/**
	 * Returns null when the result member is absent or null, and an empty list when no entry
	 * matches the current language. Otherwise it returns the matching categories in array order;
	 * after a caught parse error partway through, those added so far.
	 */
	public static List<MpCategory> parseCategories(JSONObject responseObj) {
		List<MpCategory> categories = null;

		try {
			// now pull out the categories
			if (responseObj != null
					&& !responseObj.isNull("GetCategoriesResult")) {
				JSONArray jsonArray = responseObj.getJSONArray("GetCategoriesResult");
				Log.i("", "the categories are: " + jsonArray);
				categories = new ArrayList<MpCategory>();

				// process the array of categories, keeping only the current language
				for (int i = 0; i < jsonArray.length(); ++i) {
					if (jsonArray.get(i) != null) {
						if (jsonArray.get(i).toString() != "null") {
							// Each element is parsed again from its text into its own JSONObject.
							JSONObject categoryJson = new JSONObject(jsonArray.get(i)
									.toString());
							if (categoryJson.getString("FormLangId") != null) {
								// Language ids are compared as strings, so a FormLangId of "2"
								// matches only when getLanguageId() yields 2.
								if (categoryJson.getString("FormLangId").equals(
										String.valueOf(MyUtility
												.getLanguageId()))) {
									// each array element has a json object
									MpCategory category = new MpCategory();
									category.setFeatured(categoryJson
											.getString("Featured"));
									// FormId and OrderNum arrive as strings and are parsed to int;
									// a non-numeric value throws NumberFormatException, which
									// neither catch block handles.
									category.setFormId(Integer.parseInt(categoryJson
											.getString("FormId")));
									category.setFormLangId(categoryJson
											.getString("FormLangId"));
									category.setFormName(categoryJson
											.getString("FormName"));
									category.setFormTypeId(categoryJson
											.getString("FormTypeId"));
									category.setIconPath(categoryJson
											.getString("IconPath"));
									category.setOrderNum(Integer
											.parseInt(categoryJson
													.getString("OrderNum")));
									categories.add(category);
								}
							}
						}
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return categories;
	}

	/**
	 * Returns null, not an empty list, when the result array is missing or empty; a null
	 * responseObj also yields null through the caught NullPointerException.
	 */
	public static List<MpArticle> parseArticles(JSONObject responseObj) {
		List<MpArticle> articlesList = null;

		try {

			if (responseObj.isNull("GetArticleDataResult") == false) {
				JSONArray jsonArray = responseObj.getJSONArray("GetArticleDataResult");
				if (jsonArray.length() > 0) {
					Log.i("", "the articles are: " + jsonArray);
					// now pull out the articles
					articlesList = new ArrayList<MpArticle>();
					Gson gson = new Gson();
					// process the array of articles
					for (int i = 0; i < jsonArray.length(); ++i) {
						// each array element has a json object
						MpArticle article = new MpArticle();
						// The MpArticle created on the line above is replaced by the object Gson
						// returns.
						article = gson.fromJson(jsonArray.getString(i),
								MpArticle.class);
						articlesList.add(article);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return articlesList;
	}
	
	
	

	/**
	 * Binds the whole response object rather than a named member and catches nothing, so a Gson
	 * parse failure reaches the caller; null or empty input gives null.
	 */
	public static MpArticle parseArticleDetails(JSONObject responseObj) {
		MpArticle article = null;

		if (responseObj != null && responseObj.length() > 0) {

			Gson gson = new Gson();
			article = new MpArticle();
			article = gson.fromJson(
					responseObj.toString(), MpArticle.class);
		}
		return article;
	}
	
	
	
	/**
	 * Only the first element of the result array is bound; null comes back when the member is
	 * missing, the array is empty or parsing fails.
	 */
	public static MpPushResponse parseArticleDetailsCustomPush(JSONObject responseObj) {

		try {

			if (responseObj.isNull("GetArticleDataByContentItemCustomResult") == false) {
			
				JSONArray jsonArray = responseObj.getJSONArray("GetArticleDataByContentItemCustomResult");
				
				if (jsonArray.length() > 0){

				Gson gson = new Gson();
				MpPushResponse article = new MpPushResponse();
				article = gson.fromJson(
						jsonArray.getString(0), MpPushResponse.class);
				return article;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * list must not be null, since its fields are read before the try block. The result shares
	 * list's originalList object, so the Before and After cases add into the caller's list.
	 */
	public static ArticleResponseObject parseArticlesNewService(JSONObject responseObj,
			ArticleResponseObject list,NewArticlesPosition currentPosition,boolean isLatest) {

		List<MpArticle> articlesList = null;
		ArticleResponseObject articleResponseObject=new ArticleResponseObject();
		articleResponseObject.list=list.list;
		articleResponseObject.lastItemId=list.lastItemId;
		articleResponseObject.originalList=list.originalList;
		try {


			if (responseObj.isNull("ArticleDataList") == false) {
				JSONArray jsonArray = responseObj.getJSONArray("ArticleDataList");
				if (jsonArray.length() > 0) {
					Log.i("", "the articles are: " + responseObj);
					// now pull out the articles
					articlesList = new ArrayList<MpArticle>();
					Gson gson = new Gson();
					// process the array of articles
					for (int i = 0; i < jsonArray.length(); ++i) {
						// each array element has a json object
						MpArticle article = new MpArticle();
						article = gson.fromJson(jsonArray.getString(i),
								MpArticle.class);
						articlesList.add(article);
					}
				}
			}
			// With no new articles, the lists and lastItemId stay as copied from list.
			if(articlesList!=null){
				switch(currentPosition){
				case Before:
					// A short page (fewer than 50) loaded before the current items is prepended in
					// its own order by inserting its entries from last to first at index 0. For
					// example, new [a,b] before [c]: inserting b gives [b,c], then inserting a
					// gives [a,b,c]. A page of 50 or more replaces the list.
					if(articlesList.size()<50){
						for(int i=articlesList.size()-1;i>=0;i--){
							articleResponseObject.originalList.add(0, articlesList.get(i));
						}
					}else{
						articleResponseObject.originalList=articlesList;
					}
					break;
				case Normal :
					// A normal load discards the earlier items.
					articleResponseObject.originalList=articlesList;
					break;
				case After:
					for(int i=0;i<articlesList.size();i++){
						articleResponseObject.originalList.add(articlesList.get(i));
					}
					
					break;
				}
			// Positions are renumbered from 0 across the merged list, and lastItemId becomes the
			// final entry's ContentItemId parsed as int; three items get positions 0, 1 and 2 and
			// the third item's id.
			for(int j=0;j<articleResponseObject.originalList.size();j++){
				articleResponseObject.originalList.get(j).position=j;
				if(j==articleResponseObject.originalList.size()-1){
						articleResponseObject.lastItemId=Integer.parseInt(articleResponseObject.originalList.get(j).ContentItemId);
				}
			}
			
			// list is a separate copy, so ad entries added for the latest feed never enter
			// originalList, which later merges build on.
			articleResponseObject.list=new ArrayList<MpArticle>(articleResponseObject.originalList);
					if(isLatest){
				MyUtility.addAdsToArticles(articleResponseObject.list);
			}
			}
			// Read even when no articles came back; if the member is missing, the JSONException is
			// printed and the object is returned without this value.
			articleResponseObject.HasMoreItems=responseObj.getInt("HasMoreItems");
			
			
			// When the server reports more items, one load-more placeholder is appended to the
			// display list unless the last entry already is one, so repeated parses do not stack
			// placeholders.
			if (articleResponseObject.HasMoreItems==1){
				
				if(articleResponseObject.list.get(articleResponseObject.list.size()-1)!=null){
					if(articleResponseObject.list.get(articleResponseObject.list.size()-1).categoryId!=MpCategoryType.ARTICLE_LOAD_MORE.getValue()){
						
						MpArticle article = new MpArticle();
						article.categoryId=MpCategoryType.ARTICLE_LOAD_MORE.getValue();
						articleResponseObject.list.add(article);
					}
				}
			}
			
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		
		return articleResponseObject;
	}

	/**
	 * Same pattern as parseArticles: null for a missing or empty array, otherwise one Gson-bound
	 * MpLink per element.
	 */
	public static List<MpLink> parseLinks(JSONObject responseObj) {
		List<MpLink> linksList = null;

		try {

			if (responseObj.isNull("GetFormLinksResult") == false) {
				JSONArray jsonArray = responseObj.getJSONArray("GetFormLinksResult");
				if (jsonArray.length() > 0) {
					// now pull out the links
					linksList = new ArrayList<MpLink>();
					Gson gson = new Gson();
					// process the array of links
					for (int i = 0; i < jsonArray.length(); ++i) {
						// each array element has a json object
						MpLink link = new MpLink();
						link = gson.fromJson(jsonArray.getString(i), MpLink.class);
						linksList.add(link);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return linksList;
	}

	/**
	 * Same pattern as parseLinks, binding each element to MpResource.
	 */
	public static List<MpResource> parseResources(JSONObject responseObj) {
		List<MpResource> resourcesList = null;

		try {

			if (responseObj.isNull("GetAppFeedResourceResult") == false) {
				JSONArray jsonArray = responseObj
						.getJSONArray("GetAppFeedResourceResult");
				if (jsonArray.length() > 0) {
					// now pull out the resources
					resourcesList = new ArrayList<MpResource>();
					Gson gson = new Gson();
					// process the array of resources
					for (int i = 0; i < jsonArray.length(); ++i) {
						// each array element has a json object
						MpResource resource = new MpResource();
						resource = gson.fromJson(jsonArray.getString(i),
								MpResource.class);
						resourcesList.add(resource);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return resourcesList;
	}
	
	
	
	
}
