package obnefen.iboxt.models;

import java.io.Serializable;

/**
 * The "tags" object of a VideoEntity. Nothing reads its content, so it declares no fields.
 */
public class TagsEntity implements Serializable {
}
