/*
 * Returns b() of a fresh com.b.a.g after calling a() on it.
 */
package com.quaralix.ralbevel.util2;

public class GsonUtils {

    public static com.b.a.f buildDefaultConfig(){
        com.b.a.g builder = new com.b.a.g();
        builder.a();
        return builder.b();
    }


}
