// Stands in for the ParticleSmasher library's listener holder (b.a: start a(), end b()).
package com.fadai.particlesmasher;

public class b {

    public static abstract class a {

        public void a() {
        }

        public void b() {
        }
    }
}
