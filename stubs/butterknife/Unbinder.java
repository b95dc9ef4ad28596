// Stand-in for Butterknife's runtime butterknife.Unbinder (Butterknife's runtime is served only as
// an aar). unbind() has an empty default body: most of the code's hand-written bindings have
// nothing to release, and nothing in the app calls it.
package butterknife;

public interface Unbinder {
    default void unbind() {
    }
}
