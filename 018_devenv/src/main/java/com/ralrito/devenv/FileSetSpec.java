package com.ralrito.devenv;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The model class that holds the specification for the file-set resource.
 *
 */
public final class FileSetSpec extends ResourceSpec {

    private boolean fileOnly = true;
    private boolean strict = false;
    private boolean allowMissing = false;
    private List paths = new ArrayList(5);

    /**
     * Adds a path for the file-set resource.
     *
     * @param path the path of the file hierarchy
     */
    public void addPath(final String path) {
        paths.add(path);
    }

    /**
     * Returns whether or not the file-set loading is strict.
     *
     * @return true if strict
     */
    public boolean isStrict() {
        return strict;
    }

    /**
     * Sets whether or not the file-set loading is strict.
     *
     * @param strict true if strict
     */
    public void setStrict(final boolean strict) {
        this.strict = strict;
    }

    /**
     * Returns whether missing paths are accepted.
     *
     * @return true if missing paths are accepted
     */
    public boolean isAllowMissing() {
        return allowMissing;
    }

    /**
     * Returns whether or not only files are accepted.
     *
     * @return true if only files are accepted
     */
    public boolean isFileOnly() {
        return fileOnly;
    }

    /**
     * Sets whether missing paths are accepted.
     *
     * @param allowMissing true if missing files paths accepted
     */
    public void setAllowMissing(final boolean allowMissing) {
        this.allowMissing = allowMissing;
    }

    /**
     * Returns the list of file paths.
     *
     * @return the paths
     */
    public List getPaths() {
        return paths;
    }

    /**
     * Resolves the first existing candidate path, relative paths against a
     * base directory from the properties, and stores it as the resource path.
     *
     * @see com.ralrito.devenv.ResourceSpec#apply(java.util.Map)
     */
    @SuppressWarnings("nls")
    public void apply(final Map props) {
        try {
            if (getPath() != null) return;
            for (Iterator i = paths.iterator(); i.hasNext();) {
                final String raw = (String) i.next();
                final String s = PathUtils.replacePlaceholders(raw, props);
                File f = new File(s);
                if (!f.isAbsolute()) {
                    f = new File((String) props.get(decode2("")) + File.separator + s);
                }
                if (f.exists()) {
                    if (isFileOnly()) {
                        if (!f.isFile()) throw new IllegalStateException(decode2(""));
                    } else if (!f.isDirectory()) throw new IllegalStateException(decode2(""));
                    setPath(f.getCanonicalPath());
                    return;
                } else if (!isEnabled()) {
                    setPath(f.getAbsolutePath());
                    return;
                }
            }
            if (!isEnabled()) return;
            if (getPath() == null) throw new IllegalStateException(decode2("") + getName() + decode2(""));
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException(PathUtils.exceptionMessage(ex));
        }
    }

    /**
     * Accepts a visitor, implementing the Visitor pattern.
     *
     * @see com.ralrito.devenv.ResourceSpec#accept(Visitor)
     */
    public void accept(final Visitor v) {
        v.visit(this);
    }

    /**
     * Constructs a file-set resource spec model.
     * @param o true if only files are accepted
     */
    public FileSetSpec(final boolean o) {
        fileOnly = o;
    }

    private static String decode2(final String s) {
        final char[] c = s.toCharArray();
        for (int i = 0, iMax = c.length; i < iMax; i++) {
            c[i] ^= switch(i % 5) {case 0 -> 20;case 1 -> 81;case 2 -> 43;case 3 -> 61;default -> 36;};
        }
        return new String(c);
    }
}
