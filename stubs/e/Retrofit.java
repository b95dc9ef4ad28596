// Stand-in for Retrofit under its readable name; m is the class behind it.
package e;

public interface Retrofit {
    // An implementation of the api interface.
    <T> T create(Class<T> service);
}
