package com.weather.spt.presenter;

import java.util.List;

/** The main screen's answers from its presenters: keywords, splash ads, and a failed area load. */
public interface KeywordCallback extends AdsCallback {

    void onKeywordsLoaded(List<String> words);

    void onQueryError(Throwable throwable);

    void onAreaLoadError(Throwable throwable);
}
