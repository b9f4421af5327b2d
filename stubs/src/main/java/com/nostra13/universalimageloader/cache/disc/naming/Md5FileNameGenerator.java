// Stands in for Universal Image Loader's file name generator: the disc cache file name of an image uri.
package com.nostra13.universalimageloader.cache.disc.naming;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5FileNameGenerator {
    /** The MD5 of the uri in hex, so distinct uris get distinct files. */
    public String generate(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes(StandardCharsets.UTF_8));
            // Names here are in hex, unlike Universal Image Loader's generator, which writes the
            // digest in base 36, so the two name the same uri differently.
            return new BigInteger(1, digest).toString(16);
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
