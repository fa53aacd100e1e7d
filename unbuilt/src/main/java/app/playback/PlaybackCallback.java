package app.playback;

import stream.StreamBuffer;
import java.util.List;

/**
 * Each method gets an int first argument; the boolean results tell the caller whether to go on.
 */
public interface PlaybackCallback {
    boolean onTracksSelected(int streamId, List<TrackInfo> trackInfo, boolean last);

    boolean onTracksAccepted(int streamId, List<TrackInfo> trackInfo);

    boolean onBlockWritten(int streamId, StreamBuffer data, int dataLength, boolean last);

    void onEventRecorded(int streamId, SessionInfo eventResponse);

    /**
     * Shared do-nothing listener that returns true from every boolean method.
     */
    PlaybackCallback NOOP = new PlaybackCallback() {
        @Override
        public boolean onTracksSelected(int streamId, List<TrackInfo> trackInfo, boolean last) {
            return true;
        }

        @Override
        public boolean onTracksAccepted(int streamId, List<TrackInfo> trackInfo) {
            return true;
        }

        @Override
        public boolean onBlockWritten(int streamId, StreamBuffer data, int dataLength, boolean last) {
            // Discard the incoming bytes.
            data.skip(dataLength);
            return true;
        }

        @Override
        public void onEventRecorded(int streamId, SessionInfo eventResponse) {

        }
    };
}
