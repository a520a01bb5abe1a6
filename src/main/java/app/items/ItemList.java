package app.items;

import java.util.ArrayList;

import language.Language;

/**
 * A list of languages.
 */
public class ItemList extends ArrayList<Language> {

    /**
     * The language with the given code, or null.
     */
    public Language findByCode(String code) {
        for (Language language : this) {
            // Exact, case-sensitive match; when codes repeat, the first language wins.
            if (language.getCode().equals(code)) return language;
        }
        return null;
    }
}
