package com.umeng.socialize.shareboard;

/** Stand-in for Umeng share's board entry (Umeng share is not served here): mKeyword names the entry. */
public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;

    public SnsPlatform(String keyword, String showWord) {
        mKeyword = keyword;
        mShowWord = showWord;
    }
}
