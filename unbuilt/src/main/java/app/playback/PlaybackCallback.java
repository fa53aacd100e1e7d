package app.playback;

import stream.StreamBuffer;
import java.util.List;

/**
 * Each method gets an int first argument; the boolean results tell the caller whether to go on.
 */
public interface PlaybackCallback {
    boolean onTracksSelected(int i, List<TrackInfo> list, boolean z);

    boolean onTracksAccepted(int i, List<TrackInfo> list);

    boolean onBlockWritten(int i, StreamBuffer streamBuffer, int i2, boolean z);

    void onEventRecorded(int jobId, SessionInfo eventResponse);

    /**
     * Shared do-nothing listener that returns true from every boolean method.
     */
    PlaybackCallback NOOP = new PlaybackCallback() {
        @Override
        public boolean onTracksSelected(int context, List<TrackInfo> trackInfo, boolean closing_track) {
            return true;
        }

        @Override
        public boolean onTracksAccepted(int context, List<TrackInfo> trackInfo) {
            return true;
        }

        @Override
        public boolean onBlockWritten(int context, StreamBuffer data, int dataLength, boolean accumulatedDataLength) {
            // Discard the incoming bytes.
            data.skip(dataLength);
            return true;
        }

        @Override
        public void onEventRecorded(int jobId, SessionInfo eventResponse) {

        }
    };
}
