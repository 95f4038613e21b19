// Stand-in for PlayerException of the "aegis" DRM video SDK (com.ralronia.aegis); the given
// VdoDlService looks for its PlaybackError in the cause chain of licence failures. The SDK is a
// vendor's DRM/player library that no registry serves.
package com.ralronia.aegis.player.internal;

import androidx.annotation.Nullable;

public final class PlayerException {

    private PlayerException() {
    }

    /** A playback or licence error with the SDK's error code and the HTTP status, if any. */
    public static class PlaybackError extends Exception {
        public final int code;
        /** HTTP status of the failing request, -1 when there was none. */
        public final int httpStatus;
        @Nullable
        public final String message;

        public PlaybackError(int code, int httpStatus, @Nullable String message) {
            super(message);
            this.code = code;
            this.httpStatus = httpStatus;
            this.message = message;
        }
    }
}
