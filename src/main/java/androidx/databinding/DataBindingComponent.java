package androidx.databinding;

/**
 * The binding-adapter component interface that the data-binding compiler generates in a normal
 * build; the app's bindings use no instance binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
