/*
 * Builds a FilenameFilter from configurable rules: extra filters, a hidden-entry flag, a mode
 * choice, an extension set and include/exclude keywords. The returned filter reads this builder's
 * fields each time accept runs, so changes made after createFilter also affect filters created
 * earlier. Rules are checked in a fixed order: extra filters first, then the hidden check, then
 * the mode-specific name checks.
 */
package norratra;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class MediaFileFilter {

    /**
     * Each of these must accept an entry before any other rule is tried.
     */
    private final List<FilenameFilter> extraFilters = new ArrayList<>();
    /**
     * Holds extensions in lower case without the dot, matched against the lower-cased suffix of a
     * name.
     */
    private final Set<String> extensions = new HashSet<>();
    /**
     * Takes precedence over fileMode, and in this mode extensions are not checked.
     */
    private boolean directoryMode;
    private boolean fileMode = true;
    /**
     * When false, the filter rejects entries whose dir argument reports hidden.
     */
    private boolean includeHidden = true;
    private final Set<String> includeKeywords = new HashSet<>();
    private final Set<String> excludeKeywords = new HashSet<>();

    // True when no include keywords are set or the lower-cased name contains one of them.
    private final boolean matchesIncludeName(String name) {
        // An empty keyword set accepts every name.
        if (!this.includeKeywords.isEmpty()) {
            Iterable<String> iterable = this.includeKeywords;
            Collection arrayList = new ArrayList(CollectionFacade.indexOfFirstItem(iterable, 10));
            for (String keyword : iterable) {
                Locale locale = Locale.getDefault();
                Checks.checkNotNullValue(locale, "getDefault()");
                // Only the name is lower-cased, with the default locale, so a keyword can match
                // only if its own letters are already lower case.
                String lowerCase = name.toLowerCase(locale);
                Checks.checkNotNullValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                // For example, "MyRecord.MP3" becomes "myrecord.mp3", which contains "record", so
                // the method returns true on the first match.
                if (kotlin.text.StringsKt.contains(lowerCase, keyword, false)) {
                    return true;
                }
                arrayList.add(kotlin.Unit.INSTANCE);
            }
            return false;
        }
        return true;
    }

    // True when no extensions are set or the name's extension is one of them.
    private final boolean matchesExtension(String name) {
        boolean z = true;
        // An empty extension set accepts any name, including one without a dot.
        if (!this.extensions.isEmpty()) {
            // Only the text after the last dot counts: "a.final.MP3" yields "mp3", and a name with
            // no dot is rejected.
            int dotIndex = name.lastIndexOf('.');
            if (dotIndex != -1) {
                String substring = name.substring(dotIndex + 1, name.length());
                Checks.checkNotNullValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                Locale locale = Locale.getDefault();
                Checks.checkNotNullValue(locale, "getDefault()");
                String lowerCase = substring.toLowerCase(locale);
                Checks.checkNotNullValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                z = this.extensions.contains(lowerCase);
            } else {
                z = false;
            }
        }
        return z;
    }

    // False when the lower-cased name contains one of the exclude keywords.
    private final boolean matchesExcludeName(String name) {
        // With no exclude keywords, nothing is excluded.
        if (!this.excludeKeywords.isEmpty()) {
            Iterable<String> iterable = this.excludeKeywords;
            Collection arrayList = new ArrayList(CollectionFacade.indexOfFirstItem(iterable, 10));
            for (String keyword : iterable) {
                Locale locale = Locale.getDefault();
                Checks.checkNotNullValue(locale, "getDefault()");
                String lowerCase = name.toLowerCase(locale);
                Checks.checkNotNullValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                // The same case rule applies as for include keywords, and a single matching
                // keyword rejects the name.
                if (kotlin.text.StringsKt.contains(lowerCase, keyword, false)) {
                    return false;
                }
                arrayList.add(kotlin.Unit.INSTANCE);
            }
        }
        return true;
    }

    /**
     * Adds to the existing set rather than replacing it, so calling both this and
     * withAudioExtensions accepts either kind; returns this for chaining.
     */
    public final MediaFileFilter withVideoExtensions() {
        this.extensions.add("mp4");
        this.extensions.add("avi");
        this.extensions.add("wmv");
        this.extensions.add("flv");
        return this;
    }

    /**
     * Adds the audio extensions in lower case to the shared set and returns this for chaining.
     */
    public final MediaFileFilter withAudioExtensions() {
        this.extensions.add("mp3");
        this.extensions.add("wav");
        this.extensions.add("aac");
        this.extensions.add("m4a");
        this.extensions.add("amr");
        this.extensions.add("flac");
        return this;
    }

    public final FilenameFilter createFilter() {
        return new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                boolean z;
                boolean z2;
                Checks.checkNotNullParameter(dir, "dir");
                Checks.checkNotNullParameter(name, "name");
                // The first extra filter that refuses ends the check at once, before any built-in
                // rule runs.
                if (!MediaFileFilter.this.extraFilters.isEmpty()) {
                    for (FilenameFilter filenameFilter : MediaFileFilter.this.extraFilters) {
                        if (!filenameFilter.accept(dir, name)) {
                            return false;
                        }
                    }
                }
                if (!MediaFileFilter.this.includeHidden && dir.isHidden()) {
                    return false;
                }
                // Directory mode combines the directory check with the keyword rules only.
                if (MediaFileFilter.this.directoryMode) {
                    return dir.isDirectory() && MediaFileFilter.this.matchesIncludeName(name) && MediaFileFilter.this.matchesExcludeName(name);
                }
                // File mode needs isFile plus all three name rules; the order lets the cheaper
                // checks fail first.
                if (MediaFileFilter.this.fileMode) {
                    if (!dir.isFile() || !MediaFileFilter.this.matchesExtension(name) || !MediaFileFilter.this.matchesIncludeName(name) || !MediaFileFilter.this.matchesExcludeName(name)) {
                        z2 = false;
                    } else {
                        z2 = true;
                    }
                    return z2;
                }
                // With neither mode set, only the three name rules apply.
                if (!MediaFileFilter.this.matchesExtension(name) || !MediaFileFilter.this.matchesIncludeName(name) || !MediaFileFilter.this.matchesExcludeName(name)) {
                    z = false;
                } else {
                    z = true;
                }
                return z;
            }
        };
    }
}
