package resource.ids;

/**
 * Each field name is the hex form of its value, for example 0x7f0b0085 = 2131427461.
 */
public abstract class ViewIds {
    public static int id_7f0b0085 = 2131427461;
    public static int id_7f0b0145 = 2131427653;
    public static int id_7f0b0146 = 2131427654;
    public static int id_7f0b0147 = 2131427655;
    public static int id_7f0b0148 = 2131427656;
    public static int id_7f0b023e = 2131427902;
    public static int id_7f0b02b9 = 2131428025;
    public static int id_7f0b031d = 2131428125;
    public static int id_7f0b0348 = 2131428168;
    public static int id_7f0b0349 = 2131428169;
    public static int id_7f0b034a = 2131428170;
    public static int id_7f0b034b = 2131428171;
    public static int id_7f0b0358 = 2131428184;
    public static int id_7f0b0386 = 2131428230;
    public static int id_7f0b03a6 = 2131428262;
}
