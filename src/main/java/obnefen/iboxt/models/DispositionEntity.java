package obnefen.iboxt.models;

import java.io.Serializable;

/**
 * The "disposition" object of a VideoEntity. Nothing reads its content, so it declares no fields.
 */
public class DispositionEntity implements Serializable {
}
