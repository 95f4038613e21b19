// Part of the stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database),
// which the registry does not serve: the in-memory store behind the stand-in's public classes.
package com.google.firebase.database;

import java.security.SecureRandom;

/**
 * Makes 20-character child keys: 8 characters of the current time, then 12 random ones, from an
 * alphabet in ASCII order, so keys made later sort later. Within one millisecond the random part
 * is counted up, so those keys still sort in making order.
 */
final class PushIdGenerator {

    private static final String CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastTime;
    private static final int[] lastRandom = new int[12];

    private PushIdGenerator() {
    }

    static synchronized String next() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastTime;
        lastTime = now;
        char[] timeChars = new char[8];
        for (int i = 7; i >= 0; i--) {
            timeChars[i] = CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        StringBuilder id = new StringBuilder(20).append(timeChars);
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastRandom[i] = RANDOM.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) {
                lastRandom[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandom[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            id.append(CHARS.charAt(lastRandom[i]));
        }
        return id.toString();
    }
}
