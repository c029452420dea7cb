/*
 * Shows a search suggestion as a title line plus a second line holding either the suggestion's
 * URL, tinted from a color resource, or its description. HTML is rendered only for suggestions
 * typed "html". bind builds the second line first because whether it is empty decides the title's
 * line count and ellipsis. The inner SuggestionIconLoader tracks the icon last requested and the
 * icon on screen, so a slow asynchronous fetch is drawn only if no newer request replaced it.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

/**
 * Default suggestion view showing a title and, below it, either the
 * suggestion's URL or its description.
 */
public class DefaultSuggestionView extends SuggestionViewBase {
    private final String TAG="DefaultSuggestionView";
    private static final String VIEW_TYPE = "default";
    private static final boolean DEBUG = false;

    public DefaultSuggestionView(Context context) {
        super(context);
    }
    public DefaultSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultSuggestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.text1 = (TextView) findViewById(R.id.text1);
        this.text2 = (TextView) findViewById(R.id.text2);
    }

    @Override
    public void bind(SuggestionItem suggestion, String query) {
        super.bind(suggestion, query);

        CharSequence displayText1 = getDisplayText(suggestion.getTitle(), suggestion);
        CharSequence displayText2 = null;
        final String suggestionUrl = suggestion.getUrl();
        // A non-null URL always wins over the description, even an empty one: an empty URL gives
        // an empty span, which the check below treats as no second line.
        if (suggestionUrl != null) {
            displayText2 = styleUrl(suggestionUrl);
        } else {
            displayText2 = getDisplayText(suggestion.getDescription(), suggestion);
        }

        // TextUtils.isEmpty covers both a null description and zero-length text. With no second
        // line the title may wrap to two lines and loses its start when too long; otherwise it
        // keeps one line and is cut in the middle.
        if (TextUtils.isEmpty(displayText2)) {
            // setSingleLine can reset the line limit, so setMaxLines is called after it in both
            // branches.
            text1.setSingleLine(false);
            text1.setMaxLines(2);
            text1.setEllipsize(TextUtils.TruncateAt.START);
        } else {
            text1.setSingleLine(true);
            text1.setMaxLines(1);
            text1.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }


        setText1(displayText1);
        setText2(displayText2);
    }



    private CharSequence styleUrl(CharSequence displayContent) {
        SpannableString span = new SpannableString(displayContent);
        ColorStateList linkTextColor = getResources()
                .getColorStateList(com.launcher.themes.livewallpaper.R.color.search_suggest_url_text);
        // A null family and a style and size of 0 leave those attributes unchanged, so the span
        // only recolors the text, from index 0 to the end.
        TextAppearanceSpan urlStyleSpan = new TextAppearanceSpan(null, 0, 0, linkTextColor, null);
        span.setSpan(urlStyleSpan, 0, displayContent.length(), Spanned.SPAN_POINT_MARK);
        return span;
    }

    private CharSequence getDisplayText(String text, SuggestionItem suggestion) {
        // For a suggestion of type "html", a title "a &amp; b" shows as "a & b", while "plain
        // text" is returned unchanged; text of any other type, null included, is always returned
        // as is.
        return "html".equals(suggestion.getType()) && containsHtml(text)
                ? Html.fromHtml(text) : text;
    }

    /**
     * Null or empty input is never HTML. Any '>' or '&' counts as HTML, so "a &amp; b" and "x > y"
     * both match, while "<b" does not.
     */
    private boolean containsHtml(String possibleHtml) {
        if (TextUtils.isEmpty(possibleHtml)) {
            return false;
        }

        for (int i = possibleHtml.length() - 1; i >= 0; --i) {
            final char c = possibleHtml.charAt(i);
            if (c == '>' || c == '&') {
                return true;
            }
        }
        return false;
    }

    private static void setIconDrawable(ImageView iconView, Drawable iconDrawable) {
        iconView.setImageDrawable(iconDrawable);

        if (iconDrawable == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            // Turning visibility off and then on, without restarting, makes the drawable receive a
            // visibility change even if it already counted itself visible.
            iconDrawable.setVisible(false, false);
            iconDrawable.setVisible(true, false);
        }
    }

    public static class DefaultSuggestionFactory extends SuggestionViewFactory {
        public DefaultSuggestionFactory(Context context) {
            super(VIEW_TYPE, DefaultSuggestionView.class,
                    com.launcher.themes.livewallpaper.R.layout.suggestion, context);
        }
    }

    /** Used to load the suggestion icon asynchronously. **/
    class SuggestionIconLoader {
        private final ImageView iconView;
        /**
         * Key of the icon now on screen; set by showIcon and cleared by clearIcon.
         */
        private String currentUrl;
        /**
         * Key of the most recent request; an asynchronous result is drawn only while its key still
         * equals this.
         */
        private String requestedUrl;

        public SuggestionIconLoader(ImageView imageView) {
            this.iconView = imageView;
        }

        public void loadIcon(final SuggestionIconSource source, String uriString) {
            if (uriString != null) {
                final Uri iconUri = source.getIconUri(uriString);
                final String url = iconUri == null ? null : iconUri.toString();
                final String capturedUrl = url;
                requestedUrl = url;
                // A key equal to the one on screen means the icon is already showing, so nothing
                // is fetched. Example: loading A starts a fetch; loading B then sets requestedUrl
                // to B, so A's callback sees A != B and returns false.
                if (!TextUtils.equals(requestedUrl, currentUrl)) {
                    IconResult<Drawable> iconResult = source.fetchIcon(uriString);

                    if (iconResult.isLoaded()) {
                        applyIcon(iconResult.getResult(), url, source);
                    } else {
                        // Clearing currentUrl during the fetch keeps a later request for the old
                        // key from being skipped as already showing.
                        clearIcon();
                        // Apply the icon once loaded, unless another icon was requested meanwhile.
                        iconResult.setCallback(new IconResultCallback<Drawable>() {
                            @Override
                            public boolean onIconLoaded(Drawable drawable) {
                                if (TextUtils.equals(capturedUrl, requestedUrl)) {
                                    applyIcon(drawable, capturedUrl, source);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
                    }
                }
            } else {
                // A null uri string cancels any pending fetch by clearing requestedUrl, then takes
                // the fallback path.
                requestedUrl = null;
                applyIcon(null, null, source);
            }
        }

        private void applyIcon(Drawable resultDrawable, String uri,
                SuggestionIconSource source) {
            Drawable drawable = resultDrawable;
            String url = uri;
            // Without a drawable, requestedUrl becomes the fallback key, and nothing changes if
            // that key is on screen. With the default null key and a view just cleared by
            // clearIcon, both are null, so the view stays empty.
            if (drawable == null) {
                requestedUrl = getIconKey(source);
                if (TextUtils.equals(requestedUrl, currentUrl)) {
                    return;
                }
                drawable = getFallbackIcon(source);
            }
            showIcon(drawable, url);
        }

        private void showIcon(Drawable drawable, String url) {
            currentUrl = url;
            setIconDrawable(iconView, drawable);
        }

        private void clearIcon() {
            currentUrl = null;
            iconView.setImageDrawable(null);
        }

        /**
         * Override to specify the icon key to be used when no icon
         * drawable is available.
         */
        protected String getIconKey(SuggestionIconSource source) {
            return null;
        }

        /**
         * Override to specify an icon to be shown when no icon drawable
         * is available and the icon key differs from the current one.
         */
        protected Drawable getFallbackIcon(SuggestionIconSource source) {
            return null;
        }
    }
}
