package com.calbelor.sdk;

import com.calbelor.api.model.SearchInfo;
import com.calbelor.sdk.model.Search;
import com.calbelor.sdk.model.SearchParams;
import io.reactivex.subjects.BehaviorSubject;

/** The hotel search that runs now: its stream holds the last state (null before the first search). */
public interface SearchRepository {

    BehaviorSubject<Search> getSearchStream();

    /** The info of the results shown, or null before any. */
    SearchInfo searchInfo();

    /** Starts a search with [params]; the one running is dropped. */
    void search(SearchParams params);
}
