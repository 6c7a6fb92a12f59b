/*
 * Returns the Gson of a fresh GsonBuilder that serializes only the fields marked @Expose.
 */
package com.quaralix.ralbevel.util2;

public class GsonUtils {

    public static com.google.gson.Gson buildDefaultConfig(){
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        return builder.create();
    }


}
