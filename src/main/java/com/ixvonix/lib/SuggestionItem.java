package com.ixvonix.lib;

/**
 * One search suggestion as the suggestion rows show it: its view type ("default", "html" or
 * "web_search"), title, description or url, and the text that a web search would send.
 */
public class SuggestionItem {
    public static final String TYPE_WEB_SEARCH = "web_search";

    private final String type;
    private final String title;
    private final String description;
    private final String url;
    private final String suggestionText;
    private final boolean history;

    public SuggestionItem(String type, String title, String description, String url, String suggestionText,
            boolean history) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.url = url;
        this.suggestionText = suggestionText;
        this.history = history;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getSuggestionText() {
        return suggestionText;
    }

    /** A query the user searched for before. */
    public boolean isHistorySuggestion() {
        return history;
    }

    public boolean isWebSearchSuggestion() {
        return TYPE_WEB_SEARCH.equals(type);
    }
}
