package com.lorrevo.classes;

/**
 * One entry of the ads list served by the ad configuration service: the provider's type name,
 * its keys (ad unit ids) or, for "html/script" ads, the script to show, and the ad size.
 */
public class Advertisement {

    private String TypeName;
    private String Key1;
    private String Key2;
    private String ScriptDescription;
    private String Size;

    public Advertisement(String typeName, String key1, String key2, String scriptDescription, String size) {
        this.TypeName = typeName;
        this.Key1 = key1;
        this.Key2 = key2;
        this.ScriptDescription = scriptDescription;
        this.Size = size;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getKey1() {
        return Key1;
    }

    public String getKey2() {
        return Key2;
    }

    public String getScriptDescription() {
        return ScriptDescription;
    }

    public String getSize() {
        return Size;
    }
}
