/*
 * Tests list items against a search text. Type 0 matches categories by name and any other type
 * matches resume entries by exact name.
 */
package app.livetv;

import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.ResumeModel;

import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    // type picks the kind of check
    public final int type;
    public final String query;

    public FilterPredicate(String query, int type) {
        this.type = type;
        this.query = query;
    }

    @Override
    public final boolean test(Object item) {
        String query = this.query;
        switch (this.type) {
            case 0:
                CategoryModel categoryModel = (CategoryModel) item;
                // Only the name is lowercased, so a query with capitals never matches: "spo"
                // matches "Sports" but "Spo" does not.
                return categoryModel.getName().toLowerCase().contains(query);
            default:
                ResumeModel resumeModel = (ResumeModel) item;
                return resumeModel.getName().equals(query);
        }
    }
}
