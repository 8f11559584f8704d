/*
 * Holds one category, filled by Gson or the setters. DrawerLayoutActivity reads only the id, name
 * and type through the getters. It builds its latest-news entry with FormId left at 0 and an empty
 * FormTypeId.
 */
package com.lanlelor.android.mp.responses;

/**
 * A category (form) of the news service in one language. FormTypeId tells what it lists
 * ("1" articles, "2" videos in the stand-in's data).
 */
public class MpCategory {
    private String Featured;
    /**
     * FormId 0 marks the latest-news entry: DrawerLayoutActivity tells the article parser it has
     * the latest news when getFormId() is 0.
     */
    private int FormId;
    private String FormLangId;
    private String FormName;
    /**
     * FormTypeId is a String compared with equals, so a category whose type is null, "" or
     * anything other than "2" is shown as an article listing.
     */
    private String FormTypeId;
    private String IconPath;
    private int OrderNum;

    public void setFeatured(String featured) {
        Featured = featured;
    }

    public int getFormId() {
        return FormId;
    }

    public void setFormId(int formId) {
        FormId = formId;
    }

    public void setFormLangId(String formLangId) {
        FormLangId = formLangId;
    }

    public String getFormName() {
        return FormName;
    }

    public void setFormName(String formName) {
        FormName = formName;
    }

    public String getFormTypeId() {
        return FormTypeId;
    }

    public void setFormTypeId(String formTypeId) {
        FormTypeId = formTypeId;
    }

    public void setIconPath(String iconPath) {
        IconPath = iconPath;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }
}
