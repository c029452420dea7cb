/*
 * Holds one SuggestionFormatter for the whole process, created together with the class, and gives
 * that same instance to every caller.
 */
package com.ixvonix.lib;

/** The search parts shared by the suggestion rows. */
public final class SearchModule {
    private static final SearchModule INSTANCE = new SearchModule();

    private final SuggestionFormatter suggestionFormatter = new SuggestionFormatter();

    private SearchModule() {
    }

    public static SearchModule getInstance() {
        return INSTANCE;
    }

    public SuggestionFormatter getSuggestionFormatter() {
        return suggestionFormatter;
    }
}
