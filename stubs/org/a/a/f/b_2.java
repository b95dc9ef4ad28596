// Stand-in for Bouncy Castle's RandomGenerator interface under the name the code calls; the
// implementation, org.a.a.f.a_2, is bcprov's DigestRandomGenerator.
package org.a.a.f;

public interface b_2 {
    // Fills the array with random bytes.
    void a(byte[] bytes);

    // Adds a seed to the generator's state.
    void a(long seed);
}
