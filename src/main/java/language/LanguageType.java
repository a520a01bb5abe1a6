package language;

/**
 * What a language is used for.
 */
public enum LanguageType {
    /**
     * The only type. A language without a type is not visible.
     */
    INTERFACE
}
