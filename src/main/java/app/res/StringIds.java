package app.res;

/**
 * String resource ids. Each field name is its value in hexadecimal: res7f1300bf is 0x7f1300bf,
 * which is 2131951807. Android packs an id as a package byte, a type byte and a 16-bit entry.
 * Every id here therefore shares package 0x7f and type 0x13 and differs only in the entry. A new
 * field must keep its name and its value in step.
 */
public abstract class StringIds {
    public static int res7f1300bf = 2131951807;
    public static int res7f1300c1 = 2131951809;
    public static int res7f1300c4 = 2131951812;
    public static int res7f1300c6 = 2131951814;
    public static int res7f1300c7 = 2131951815;
    public static int res7f1300c8 = 2131951816;
    public static int res7f1300c9 = 2131951817;
    public static int res7f1300ca = 2131951818;
    public static int res7f1300cb = 2131951819;
    public static int res7f1300cc = 2131951820;
    public static int res7f1300cd = 2131951821;
    public static int res7f1300ce = 2131951822;
    public static int res7f1300d0 = 2131951824;
    public static int res7f1300d1 = 2131951825;
    public static int res7f1300d2 = 2131951826;
    public static int res7f1300d3 = 2131951827;
    public static int res7f1300d4 = 2131951828;
    public static int res7f130183 = 2131952003;
    public static int res7f1301e0 = 2131952096;
    public static int res7f1301e1 = 2131952097;
    public static int res7f1301e2 = 2131952098;
    public static int res7f130206 = 2131952134;
    public static int res7f130208 = 2131952136;
    public static int res7f130219 = 2131952153;
    public static int res7f13021a = 2131952154;
    public static int res7f130256 = 2131952214;
    public static int res7f130037 = 2131951671;
    public static int res7f130257 = 2131952215;
    public static int res7f130038 = 2131951672;
    public static int res7f130258 = 2131952216;
    public static int res7f130039 = 2131951673;
    public static int res7f1302b6 = 2131952310;
    public static int res7f13003a = 2131951674;
    public static int res7f1302b7 = 2131952311;
    public static int res7f13003b = 2131951675;
    public static int res7f1302b9 = 2131952313;
    public static int res7f130056 = 2131951702;
    public static int res7f1302ba = 2131952314;
    public static int res7f130061 = 2131951713;
    public static int res7f1302bb = 2131952315;
    public static int res7f1300ac = 2131951788;
    public static int res7f1302c8 = 2131952328;
    public static int res7f1300ad = 2131951789;
    public static int res7f1302c9 = 2131952329;
    public static int res7f1300ae = 2131951790;
    public static int res7f1302ca = 2131952330;
    public static int res7f1300af = 2131951791;
    public static int res7f1302cb = 2131952331;
    public static int res7f1300b0 = 2131951792;
    public static int res7f1302cc = 2131952332;
    public static int res7f1300b1 = 2131951793;
    public static int res7f1302cd = 2131952333;
    public static int res7f1300b2 = 2131951794;
    public static int res7f1300b3 = 2131951795;
    public static int res7f1300b4 = 2131951796;
    public static int res7f1300b5 = 2131951797;
    public static int res7f1300b6 = 2131951798;
    public static int res7f1300b7 = 2131951799;
    public static int res7f1300b8 = 2131951800;
    public static int res7f1300b9 = 2131951801;
    public static int res7f1300ba = 2131951802;
    public static int res7f1300bb = 2131951803;
    public static int res7f1300bc = 2131951804;
    public static int res7f1300bd = 2131951805;
    public static int res7f1300be = 2131951806;
}
