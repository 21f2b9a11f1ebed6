/*
 * Reply to an article search with a success flag and the parsed articles; the ErrorCode field is
 * mapped but has no getter.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.Article;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The articles found (none when nothing matches).
 */
public class FindArticlesResponse {
    @SerializedName("Result")
    private boolean result;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("Articles")
    private List<Article> articles;

    public boolean isResult() {
        return result;
    }

    /**
     * Returns the list as parsed, so it is null when the reply lacks Articles.
     */
    public List<Article> getArticles() {
        return articles;
    }
}
