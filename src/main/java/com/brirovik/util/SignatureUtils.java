package com.brirovik.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignatureUtils {
    /**
     * Digest (algorithm e.g. "SHA1") of the package's first signing certificate as upper-case hex
     * pairs joined by ':'; "" when it cannot be read.
     */
    public static String getSignature(Context ctx, String pkg, String algorithm) {
        try {
            Signature[] signatures = ctx.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) sb.append(':');
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
