package com.ixvonix.lib

/** A source of trending search words: where to fetch them, how to read the reply, where a word leads. */
interface TrendingWordTask {
    fun getTrendingUri(): String

    fun parseTrendingWordList(data: String): ArrayList<String>

    fun getSearchUri(query: String): String

    /** Where to go when there is no word to search for: the search page itself. */
    fun getFallbackUri(): String = getSearchUri("")
}
