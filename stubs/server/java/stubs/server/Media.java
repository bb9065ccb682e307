/*
 * Stand-in media for the stand-in server (see StandInServer): every stream URL it hands out points
 * here, and the answer is a short tone it makes itself as a WAV file, which the player layer can
 * play like any progressive stream (a film whose catalogue entry names its "seconds" gets a tone
 * that long, to hold a watch position past the details' one-minute resume threshold). Logos,
 * posters and the release-notes picture are plain placeholders: one solid colour each, taken from
 * the image's name.
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import javax.imageio.ImageIO;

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
        if (s.size() == 3 && (s.get(1).equals("poster") || s.get(1).equals("logo")) && s.get(2).endsWith(".png")) {
            return new StandInServer.Response(200, "image/png", png(s.get(2), s.get(1).equals("logo") ? 96 : 320, 180));
        }
        if (s.size() != 3 || !s.get(1).equals("tone") || !s.get(2).endsWith(".wav")) return null;
        int hertz;
        try {
            hertz = Integer.parseInt(s.get(2).substring(0, s.get(2).length() - 4));
        } catch (NumberFormatException e) {
            return null;
        }
        return new StandInServer.Response(200, "audio/wav", wav(hertz, r.intParam("seconds", SECONDS)));
    }

    /** A mono 16-bit PCM WAV file of a sine tone. */
    static byte[] wav(int hertz, int seconds) {
        int samples = SAMPLE_RATE * seconds;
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

    /** A PNG of one solid colour, picked from the name so that different images differ. */
    static byte[] png(String name, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.45f, 0.55f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, colour.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
