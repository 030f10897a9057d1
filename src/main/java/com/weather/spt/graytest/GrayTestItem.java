package com.weather.spt.graytest;

/**
 * A row of the gray test list: a section title (type 1) or a label and its value (type 2).
 */
public class GrayTestItem {

    private String title;
    private String label;
    private String content;
    private final int type;

    public GrayTestItem(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public GrayTestItem(String label, String content, int type) {
        this.label = label;
        this.content = content;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }
}
