/*
 * Accepts a file only when its whole name, not a substring, matches the given regex; null files
 * are rejected.
 */
package app.telemetry;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public final class FileNameFilter implements FileFilter {
    public final Pattern pattern;

    public FileNameFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final boolean accept(File file) {
        return file != null && this.pattern.matcher(file.getName()).matches();
    }
}
