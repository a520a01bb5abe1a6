package app.access;

import util.StringUtils;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * An entry describing a file, with its path, name, label, type and tags.
 */
public class FileEntry {

    // Member variables

    // The file path
    private String path;
    // The name of the file (without path info)
    private String name;
    // The display name
    private String label;
    // Is the file selected
    private boolean selected;
    // The source (i.e. where the file originates from)
    private SourceType kind;
    // A set of tags that relate to this file
    private Set<ContentType2> tags;
    // The mime type
    private String mimeType;
    // The file type (extension)
    private String extension;
    // The hash value of the file
    private String hash;

    // Methods

    public FileEntry(String p) {
        // Every string field except path starts as "". Path is whatever the caller passes and may
        // be null.
        this.path = p;
        this.name = "";
        this.selected = false;
        this.kind = SourceType.NONE;
        this.tags = new HashSet<>();
        this.label = "";
        this.extension = "";
        this.mimeType = "";
        this.hash = "";
    }

    public Set<ContentType2> getTags() {
        return this.tags;
    }

    public String getHash() {
        return this.hash;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getLabel() {
        return this.label;
    }

    public String getExtension() {
        return this.extension;
    }

    /**
     * Two entries count as equal when they agree on everything except path, so the same file at
     * two paths compares equal. A null name, label, extension, mime type, hash or tag set throws.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof FileEntry) {
            FileEntry other = (FileEntry) obj;
            // hashCode is not overridden, so entries that are equal here can still hash
            // differently in hash-based collections.
            if (other.getName().equals(this.getName())
                    && other.getLabel().equals(this.getLabel())
                    && other.getExtension().equals(this.getExtension())
                    && other.getMimeType().equals(this.getMimeType())
                    && other.getHash().equals(this.getHash())
                    && (other.isSelected() == this.isSelected())
                    && other.getTags().equals(this.getTags())
                    && other.getKind() == this.getKind()) {
                result = true;
            }
        }
        return result;
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public SourceType getKind() {
        return this.kind;
    }

    public boolean hasPath() {
        return StringUtils.hasText(this.path);
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Only DOWNLOAD, FOLDER and FCBH kinds count. A null kind gives false.
     */
    public boolean isDownloadable() {
        boolean result = false;
        Set<SourceType> sources = EnumSet.of(SourceType.DOWNLOAD, SourceType.FOLDER, SourceType.FCBH);
        if (sources.contains(this.kind)) result = true;
        return result;
    }

    public void setHash(String h) {
        this.hash = h;
    }

    public void setMimeType(String m) {
        this.mimeType = m;
    }

    public void setSelected(boolean flag){
        this.selected = flag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtension(String x) {
        this.extension = x;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKind(SourceType t) {
        this.kind = t;
    }

}
