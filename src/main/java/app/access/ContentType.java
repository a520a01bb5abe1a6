/*
 * Classifies files by extension into content types and groups those types into images and media.
 * fromExtension cleans the extension with StringUtils and compares it case-insensitively against a
 * fixed list, falling back to NONE; isImageFile chains that result into isImage.
 */
package app.access;

import util.StringUtils;

public enum ContentType {
    NONE, HTML,
    JAVASCRIPT, CSS, IMAGE_GIF, IMAGE_PNG, IMAGE_JPEG,
    IMAGE_TIFF, IMAGE_SVG, FONT_TTF,
    MEDIA_MP3, MEDIA_MP4, MEDIA_3GP, MEDIA_WEBM, MEDIA_WAV;

    /**
     * The checks run in order and the first match wins, and several spellings share one type. For
     * example, "JPG" and "jpeg" both give IMAGE_JPEG, and "htm" gives HTML. An extension not
     * listed, such as "txt", leaves the result at NONE.
     */
    public static ContentType fromExtension(String extension) {
        ContentType result = ContentType.NONE;
        extension = StringUtils.cleanExtension(extension);
        if (extension.equalsIgnoreCase("png")){
            result = ContentType.IMAGE_PNG;
        }
        else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")){
            result = ContentType.IMAGE_JPEG;
        }
        else if (extension.equalsIgnoreCase("svg")){
            result = ContentType.IMAGE_SVG;
        }
        else if (extension.equalsIgnoreCase("gif")){
            result = ContentType.IMAGE_GIF;
        }
        else if (extension.equalsIgnoreCase("css")){
            result = ContentType.CSS;
        }
        else if (extension.equalsIgnoreCase("js")){
            result = ContentType.JAVASCRIPT;
        }
        else if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm")
                || extension.equalsIgnoreCase("xhtml")){
            result = ContentType.HTML;
        }
        else if (extension.equalsIgnoreCase("tif")){
            result = ContentType.IMAGE_TIFF;
        }
        else if (extension.equalsIgnoreCase("ttf")){
            result = ContentType.FONT_TTF;
        }
        else if (extension.equalsIgnoreCase("mp3")){
            result = ContentType.MEDIA_MP3;
        }
        else if (extension.equalsIgnoreCase("mp4")){
            result = ContentType.MEDIA_MP4;
        }
        else if (extension.equalsIgnoreCase("3gp")){
            result = ContentType.MEDIA_3GP;
        }
        else if (extension.equalsIgnoreCase("webm")){
            result = ContentType.MEDIA_WEBM;
        }
        else if (extension.equalsIgnoreCase("wav")){
            result = ContentType.MEDIA_WAV;
        }
        return result;
    }

    /**
     * A null argument gives false.
     */
    public static boolean isMedia(ContentType c){
        boolean result = false;
        if (null != c) {
            switch (c) {
                case MEDIA_MP3:
                case MEDIA_MP4:
                case MEDIA_WAV:
                case MEDIA_3GP:
                case MEDIA_WEBM:
                    result = true;
                    break;
            }
        }
        return result;
    }

    /**
     * An unknown extension maps to NONE, which isImage rejects; so "txt" gives false and "SVG"
     * gives true.
     */
    public static boolean isImageFile(String extension) {
        return isImage(ContentType.fromExtension(extension));
    }

    /**
     * Accepts the five IMAGE_ types, SVG included; null and every other type give false.
     */
    public static boolean isImage(ContentType t) {
        boolean result = false;
        if (null != t) {
            switch (t) {
                case IMAGE_PNG:
                case IMAGE_JPEG:
                case IMAGE_SVG:
                case IMAGE_TIFF:
                case IMAGE_GIF:
                    result = true;
                    break;
            }
        }
        return result;
    }

}
