/*
 * A stand-in for androidx.databinding.DataBindingComponent (the interface the data-binding build
 * generates), written from its callers in this tree. No binding here uses an instance adapter, so it
 * has no members.
 */
package androidx.databinding;

/**
 * The component a binding is made with; the bindings only pass it on.
 */
public interface DataBindingComponent {
}
