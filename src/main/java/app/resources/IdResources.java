package app.resources;

/**
 * View ids as non-final ints. They cannot be switch case labels, and reassigning one changes it
 * for every reader.
 */
public abstract class IdResources {
    /**
     * Each value matches the hex in its field name, so code can refer to an id by either and get
     * the same number.
     */
    public static int id_7f0b01c6 = 0x7f0b01c6;
    public static int id_7f0b01c7 = 0x7f0b01c7;
    public static int id_7f0b01c8 = 0x7f0b01c8;
    public static int id_7f0b01c9 = 0x7f0b01c9;
    public static int id_7f0b01ca = 0x7f0b01ca;
    public static int id_7f0b01db = 0x7f0b01db;
    public static int id_7f0b01e9 = 0x7f0b01e9;
    public static int id_7f0b01ee = 0x7f0b01ee;
    public static int id_7f0b0204 = 0x7f0b0204;
    public static int id_7f0b022d = 0x7f0b022d;
    public static int id_7f0b0239 = 0x7f0b0239;
    public static int id_7f0b0241 = 0x7f0b0241;
    public static int id_7f0b0245 = 0x7f0b0245;
    public static int id_7f0b0246 = 0x7f0b0246;
    public static int id_7f0b024c = 0x7f0b024c;
    public static int id_7f0b024f = 0x7f0b024f;
    public static int id_7f0b0252 = 0x7f0b0252;
    public static int id_7f0b0280 = 0x7f0b0280;
    public static int id_7f0b0281 = 0x7f0b0281;
    public static int id_7f0b02b8 = 0x7f0b02b8;
    public static int id_7f0b0313 = 0x7f0b0313;
    public static int id_7f0b0328 = 0x7f0b0328;
    public static int id_7f0b032a = 0x7f0b032a;
    public static int id_7f0b032b = 0x7f0b032b;
    public static int id_7f0b0330 = 0x7f0b0330;
    public static int id_7f0b0343 = 0x7f0b0343;
    /**
     * From here, two ascending runs interleave line by line. Field order is not id order, so
     * finding an id means searching the whole list.
     */
    public static int id_7f0b008a = 0x7f0b008a;
    public static int id_7f0b0349 = 0x7f0b0349;
    public static int id_7f0b008b = 0x7f0b008b;
    public static int id_7f0b034f = 0x7f0b034f;
    public static int id_7f0b0097 = 0x7f0b0097;
    public static int id_7f0b0350 = 0x7f0b0350;
    public static int id_7f0b00a7 = 0x7f0b00a7;
    public static int id_7f0b0358 = 0x7f0b0358;
    public static int id_7f0b00a8 = 0x7f0b00a8;
    public static int id_7f0b0381 = 0x7f0b0381;
    public static int id_7f0b00a9 = 0x7f0b00a9;
    public static int id_7f0b038a = 0x7f0b038a;
    public static int id_7f0b00bb = 0x7f0b00bb;
    public static int id_7f0b038b = 0x7f0b038b;
    public static int id_7f0b00bd = 0x7f0b00bd;
    public static int id_7f0b038c = 0x7f0b038c;
    public static int id_7f0b00d7 = 0x7f0b00d7;
    public static int id_7f0b03a1 = 0x7f0b03a1;
    public static int id_7f0b00e6 = 0x7f0b00e6;
    public static int id_7f0b03a5 = 0x7f0b03a5;
    public static int id_7f0b00e7 = 0x7f0b00e7;
    public static int id_7f0b03c0 = 0x7f0b03c0;
    public static int id_7f0b00e8 = 0x7f0b00e8;
    public static int id_7f0b03cc = 0x7f0b03cc;
    public static int id_7f0b00e9 = 0x7f0b00e9;
    public static int id_7f0b03d4 = 0x7f0b03d4;
    public static int id_7f0b00ea = 0x7f0b00ea;
    public static int id_7f0b03e2 = 0x7f0b03e2;
    public static int id_7f0b00eb = 0x7f0b00eb;
    public static int id_7f0b03f4 = 0x7f0b03f4;
    public static int id_7f0b00ef = 0x7f0b00ef;
    public static int id_7f0b03f6 = 0x7f0b03f6;
    public static int id_7f0b00f3 = 0x7f0b00f3;
    public static int id_7f0b03f7 = 0x7f0b03f7;
    public static int id_7f0b00fa = 0x7f0b00fa;
    public static int id_7f0b03fa = 0x7f0b03fa;
    public static int id_7f0b00fb = 0x7f0b00fb;
    public static int id_7f0b041a = 0x7f0b041a;
    public static int id_7f0b00fc = 0x7f0b00fc;
    public static int id_7f0b00fd = 0x7f0b00fd;
    public static int id_7f0b00fe = 0x7f0b00fe;
    public static int id_7f0b013a = 0x7f0b013a;
    public static int id_7f0b0151 = 0x7f0b0151;
    public static int id_7f0b0155 = 0x7f0b0155;
    public static int id_7f0b0184 = 0x7f0b0184;
}
