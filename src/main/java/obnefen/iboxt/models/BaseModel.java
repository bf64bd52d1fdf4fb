package obnefen.iboxt.models;

import app.iptv.CategoryType;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Common type of the movie and series rows, so one poster list can hold both. Each subclass keeps
 * its own fields, since the database finds fields by their Java names.
 */
public abstract class BaseModel extends RealmObject implements Serializable {

    /**
     * The poster URL of the item.
     */
    public abstract String getImage();

    /**
     * VOD for a movie, SERIES for a series.
     */
    public abstract CategoryType getCategoryType();
}
