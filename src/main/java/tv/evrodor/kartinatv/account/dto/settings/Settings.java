package tv.evrodor.kartinatv.account.dto.settings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's stream settings as the middleware answers them: each holds its value ("selected"
 * here) and the values it allows ("items"); teleteka and catchup are switches.
 */
public final class Settings {
    @SerializedName("stream_standard")
    private Choice standard = new Choice();
    @SerializedName("stream_server")
    private Choice server = new Choice();
    private Timeshift timeshift = new Timeshift();
    private BitrateChoice bitrate = new BitrateChoice();
    private Toggle teleteka = new Toggle();
    private Catchup catchup;

    public Choice getStandard() {
        return standard;
    }

    public Choice getServer() {
        return server;
    }

    public Timeshift getTimeshift() {
        return timeshift;
    }

    public BitrateChoice getBitrate() {
        return bitrate;
    }

    public Toggle getTeleteka() {
        return teleteka;
    }

    public Catchup getCatchup() {
        return catchup == null ? new Catchup(0, 0L) : catchup;
    }

    /** A choice among named values (stream standard, stream server). */
    public static final class Choice {
        @SerializedName("value")
        private String selected = "";
        @SerializedName("allowed")
        private List<Server> items = new ArrayList<>();

        public String getSelected() {
            return selected;
        }

        public List<Server> getItems() {
            return items;
        }
    }

    /** The timeshift in hours, among the allowed ones. */
    public static final class Timeshift {
        @SerializedName("value")
        private int selected;
        @SerializedName("allowed")
        private List<Integer> items = new ArrayList<>();

        public int getSelected() {
            return selected;
        }

        public List<Integer> getItems() {
            return items;
        }
    }

    /** The bitrate, among the allowed ones with their titles. */
    public static final class BitrateChoice {
        @SerializedName("value")
        private int selected;
        @SerializedName("allowed")
        private List<BitrateItem> items = new ArrayList<>();

        public int getSelected() {
            return selected;
        }

        public List<BitrateItem> getItems() {
            return items;
        }
    }

    /** A setting that is on or off. */
    public static final class Toggle {
        private boolean value;

        public boolean getValue() {
            return value;
        }
    }
}
