package obnefen.iboxt.models;

import app.iptv.CategoryType;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A live, VOD or series category from the provider's category lists, or one of the fixed entries
 * (resume, all, favourites, lock) the app puts in front of them. The type is not sent by the
 * server; callers set it after parsing.
 */
public class CategoryModel extends RealmObject implements Serializable {

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("category_name")
    private String category_name;

    @SerializedName("type")
    private CategoryType type;

    /**
     * The database and Gson both need this no-argument constructor.
     */
    public CategoryModel() {
    }

    public CategoryModel(String id, String name, CategoryType type) {
        this.category_id = id;
        this.category_name = name;
        this.type = type;
    }

    /**
     * The getter names differ from the field names; database queries must use category_id and
     * category_name.
     */
    public String getId() {
        return category_id;
    }

    public String getName() {
        return category_name;
    }

    public CategoryType getType() {
        return type;
    }

    public void setType(CategoryType type) {
        this.type = type;
    }
}
