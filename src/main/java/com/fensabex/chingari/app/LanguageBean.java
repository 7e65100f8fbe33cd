/*
 * Plain holder of a language's id, its name and English name, and a checked flag, set and read by
 * the language list.
 */
package com.fensabex.chingari.app;

/**
 * One language of the language list; enable is its checked state.
 */
public class LanguageBean {

    /**
     * Names start empty and enable starts false, so a new bean shows "" and is unchecked until
     * set.
     */
    String id = "", name = "", name_english = "";
    boolean enable;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_english() {
        return name_english;
    }

    public void setName_english(String name_english) {
        this.name_english = name_english;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
