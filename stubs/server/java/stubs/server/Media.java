/*
 * Stand-in media for the stand-in server (see StandInServer): every stream URL it hands out points
 * here, and the answer is a short tone it makes itself as a WAV file, which the player layer can
 * play like any progressive stream.
 */
package stubs.server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

final class Media {

    static final int SAMPLE_RATE = 8000;
    static final int SECONDS = 5;

    private Media() {
    }

    /** The stream URL of a tone of the given pitch. */
    static String toneUrl(String baseUrl, int hertz) {
        return baseUrl + "/media/tone/" + hertz + ".wav";
    }

    static StandInServer.Response handle(StandInServer.Request r, List<String> s) {
        if (s.size() != 3 || !s.get(1).equals("tone") || !s.get(2).endsWith(".wav")) return null;
        int hertz;
        try {
            hertz = Integer.parseInt(s.get(2).substring(0, s.get(2).length() - 4));
        } catch (NumberFormatException e) {
            return null;
        }
        return new StandInServer.Response(200, "audio/wav", wav(hertz));
    }

    /** A mono 16-bit PCM WAV file of a sine tone. */
    static byte[] wav(int hertz) {
        int samples = SAMPLE_RATE * SECONDS;
        int dataBytes = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataBytes);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hertz * i / SAMPLE_RATE) * 8000));
        }
        return b.array();
    }
}
