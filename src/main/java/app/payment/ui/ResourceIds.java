/*
 * Declares 302 int constants and nothing else, with no methods or mutable state. They are grouped
 * by letter and by a digit suffix of 0 to 4 or none. Each is a static final primitive set from a
 * literal, so it is a compile-time constant: javac copies its value into every class that reads
 * it, and a changed number here only reaches code that is recompiled. Order the names by suffix
 * tier (none, 0, 1, 2, 3, 4), then Lower names before Upper names, then A to Z. In that order the
 * values rise strictly from 2131820544 to 2131821703. No two constants therefore share a value,
 * and all of them can serve together as case labels in one switch.
 */
package app.payment.ui;

/**
 * Reading a member never initialises this class at run time, because the value is already copied
 * into the reader.
 */
public final class ResourceIds {
    /**
     * The Upper constants without a suffix are declared from Z down to A, so their values fall
     * down the page. resIdUpperZ 2131820846 is the largest of them and resIdUpperA 2131820731 the
     * smallest, and the smallest still sits above resIdLowerZ 2131820727.
     */
    public static final int resIdUpperZ = 2131820846;
    /**
     * Every value lies between 2131820544 and 2131821703, below Integer.MAX_VALUE 2147483647, so
     * all are positive ints and none needs a long.
     */
    public static final int resIdUpperY = 2131820844;
    public static final int resIdUpperX = 2131820843;
    public static final int resIdUpperW = 2131820837;
    public static final int resIdUpperV = 2131820833;
    public static final int resIdUpperU = 2131820816;
    public static final int resIdUpperT = 2131820802;
    /**
     * Steps between neighbouring letters are uneven. Q, R and S here run 2131820793, 2131820794,
     * 2131820795, but T jumps 7 to 2131820802, so a value cannot be derived from a letter by
     * adding an offset and must be read by name.
     */
    public static final int resIdUpperS = 2131820795;
    public static final int resIdUpperR = 2131820794;
    public static final int resIdUpperQ = 2131820793;
    public static final int resIdUpperP = 2131820787;
    public static final int resIdUpperO = 2131820786;
    public static final int resIdUpperN = 2131820785;
    public static final int resIdUpperM = 2131820784;
    public static final int resIdUpperL = 2131820783;
    public static final int resIdUpperK = 2131820782;
    public static final int resIdUpperJ = 2131820781;
    public static final int resIdUpperI = 2131820780;
    public static final int resIdUpperH = 2131820779;
    public static final int resIdUpperG = 2131820750;
    public static final int resIdUpperF = 2131820749;
    public static final int resIdUpperE = 2131820741;
    public static final int resIdUpperD = 2131820739;
    public static final int resIdUpperC = 2131820737;
    public static final int resIdUpperB = 2131820736;
    public static final int resIdUpperA = 2131820731;
    /**
     * The LowerA group is also declared in reverse, from A4 down to plain A. resIdLowerA4
     * 2131821535 opens the suffix-4 tier, one above resIdUpperZ3 2131821534.
     */
    public static final int resIdLowerA4 = 2131821535;
    public static final int resIdLowerA3 = 2131821384;
    public static final int resIdLowerA2 = 2131821324;
    public static final int resIdLowerA1 = 2131821128;
    /**
     * resIdLowerA0 2131820848 is the smallest suffix-0 value, two above resIdUpperZ 2131820846,
     * which ends the no-suffix tier.
     */
    public static final int resIdLowerA0 = 2131820848;
    /**
     * This is the smallest value in the class; every other constant is larger.
     */
    public static final int resIdLowerA = 2131820544;

	/**
	 * From here each Upper letter has a group with suffixes 0 up to 4 in rising order. Each suffix
	 * column also rises with the letter, for example A0 2131820891, B0 2131820892, C0 2131820922.
	 */
	public static final int resIdUpperA0 = 2131820891;
	public static final int resIdUpperA1 = 2131821286;
	public static final int resIdUpperA2 = 2131821351;
	public static final int resIdUpperA3 = 2131821441;
	/**
	 * resIdUpperA4 2131821666 is the smallest Upper suffix-4 value. It sits 30 above resIdLowerZ4
	 * 2131821636, which ends the Lower suffix-4 run, so the two runs do not interleave.
	 */
	public static final int resIdUpperA4 = 2131821666;

	public static final int resIdUpperB0 = 2131820892;
	public static final int resIdUpperB1 = 2131821288;
	public static final int resIdUpperB2 = 2131821352;
	public static final int resIdUpperB3 = 2131821450;
	public static final int resIdUpperB4 = 2131821668;

	/**
	 * The step from B0 2131820892 to C0 2131820922 is 30, while C0 to D0 is 1, so neighbouring
	 * names do not imply neighbouring numbers.
	 */
	public static final int resIdUpperC0 = 2131820922;
	public static final int resIdUpperC1 = 2131821294;
	public static final int resIdUpperC2 = 2131821353;
	public static final int resIdUpperC3 = 2131821460;
	public static final int resIdUpperC4 = 2131821670;

	public static final int resIdUpperD0 = 2131820923;
	public static final int resIdUpperD1 = 2131821295;
	public static final int resIdUpperD2 = 2131821354;
	public static final int resIdUpperD3 = 2131821461;
	public static final int resIdUpperD4 = 2131821673;

	public static final int resIdUpperE0 = 2131820924;
	public static final int resIdUpperE1 = 2131821296;
	public static final int resIdUpperE2 = 2131821355;
	public static final int resIdUpperE3 = 2131821463;
	public static final int resIdUpperE4 = 2131821674;

	public static final int resIdUpperF0 = 2131820932;
	public static final int resIdUpperF1 = 2131821297;
	public static final int resIdUpperF2 = 2131821356;
	public static final int resIdUpperF3 = 2131821465;
	public static final int resIdUpperF4 = 2131821675;

	public static final int resIdUpperG0 = 2131820935;
	public static final int resIdUpperG1 = 2131821298;
	public static final int resIdUpperG2 = 2131821357;
	public static final int resIdUpperG3 = 2131821471;
	public static final int resIdUpperG4 = 2131821676;

	public static final int resIdUpperH0 = 2131820936;
	public static final int resIdUpperH1 = 2131821299;
	public static final int resIdUpperH2 = 2131821358;
	public static final int resIdUpperH3 = 2131821472;
	public static final int resIdUpperH4 = 2131821677;
	
	public static final int resIdUpperI0 = 2131820937;
	/**
	 * Upper suffix-1 values from C1 2131821294 through K1 2131821302 are consecutive. For those
	 * letters only, a letter's value equals C1 plus its distance from C, so I1 is 2131821294 + 6 =
	 * 2131821300. The pattern breaks at L1 2131821305.
	 */
	public static final int resIdUpperI1 = 2131821300;
	public static final int resIdUpperI2 = 2131821359;
	public static final int resIdUpperI3 = 2131821483;
	public static final int resIdUpperI4 = 2131821678;

	public static final int resIdUpperJ0 = 2131820951;
	public static final int resIdUpperJ1 = 2131821301;
	public static final int resIdUpperJ2 = 2131821360;
	public static final int resIdUpperJ3 = 2131821486;
	public static final int resIdUpperJ4 = 2131821679;

	public static final int resIdUpperK0 = 2131820952;
	public static final int resIdUpperK1 = 2131821302;
	public static final int resIdUpperK2 = 2131821361;
	public static final int resIdUpperK3 = 2131821505;
	public static final int resIdUpperK4 = 2131821681;

	public static final int resIdUpperL0 = 2131820987;
	public static final int resIdUpperL1 = 2131821305;
	public static final int resIdUpperL2 = 2131821362;
	public static final int resIdUpperL3 = 2131821516;
	public static final int resIdUpperL4 = 2131821687;

	public static final int resIdUpperM0 = 2131820994;
	public static final int resIdUpperM1 = 2131821307;
	public static final int resIdUpperM2 = 2131821363;
	public static final int resIdUpperM3 = 2131821517;
	public static final int resIdUpperM4 = 2131821693;

	public static final int resIdUpperN0 = 2131820995;
	public static final int resIdUpperN1 = 2131821308;
	public static final int resIdUpperN2 = 2131821364;
	public static final int resIdUpperN3 = 2131821518;
	public static final int resIdUpperN4 = 2131821694;

	public static final int resIdUpperO0 = 2131821008;
	public static final int resIdUpperO1 = 2131821310;
	public static final int resIdUpperO2 = 2131821365;
	public static final int resIdUpperO3 = 2131821519;
	public static final int resIdUpperO4 = 2131821702;

	public static final int resIdUpperP0 = 2131821034;
	public static final int resIdUpperP1 = 2131821311;
	public static final int resIdUpperP2 = 2131821366;
	public static final int resIdUpperP3 = 2131821520;
	/**
	 * resIdUpperP4 2131821703 is the largest value in the class and the last Upper suffix-4
	 * constant.
	 */
	public static final int resIdUpperP4 = 2131821703;

	/**
	 * The Upper groups from Q to Z have only suffixes 0 to 3, so a name such as resIdUpperQ4 does
	 * not exist and any reference to it fails to compile.
	 */
	public static final int resIdUpperQ0 = 2131821039;
	public static final int resIdUpperQ1 = 2131821312;
	public static final int resIdUpperQ2 = 2131821368;
	public static final int resIdUpperQ3 = 2131821521;

	public static final int resIdUpperR0 = 2131821040;
	public static final int resIdUpperR1 = 2131821313;
	public static final int resIdUpperR2 = 2131821369;
	public static final int resIdUpperR3 = 2131821522;

	public static final int resIdUpperS0 = 2131821041;
	public static final int resIdUpperS1 = 2131821314;
	public static final int resIdUpperS2 = 2131821371;
	public static final int resIdUpperS3 = 2131821524;

	public static final int resIdUpperT0 = 2131821042;
	public static final int resIdUpperT1 = 2131821315;
	public static final int resIdUpperT2 = 2131821372;
	public static final int resIdUpperT3 = 2131821525;

	public static final int resIdUpperU0 = 2131821048;
	public static final int resIdUpperU1 = 2131821316;
	public static final int resIdUpperU2 = 2131821373;
	public static final int resIdUpperU3 = 2131821526;

	public static final int resIdUpperV0 = 2131821056;
	public static final int resIdUpperV1 = 2131821317;
	public static final int resIdUpperV2 = 2131821375;
	public static final int resIdUpperV3 = 2131821527;

	public static final int resIdUpperW0 = 2131821067;
	public static final int resIdUpperW1 = 2131821319;
	public static final int resIdUpperW2 = 2131821376;
	public static final int resIdUpperW3 = 2131821529;

	public static final int resIdUpperX0 = 2131821073;
	public static final int resIdUpperX1 = 2131821321;
	public static final int resIdUpperX2 = 2131821378;
	public static final int resIdUpperX3 = 2131821531;

	public static final int resIdUpperY0 = 2131821086;
	public static final int resIdUpperY1 = 2131821322;
	public static final int resIdUpperY2 = 2131821379;
	public static final int resIdUpperY3 = 2131821533;

	/**
	 * resIdUpperZ0 2131821126 closes the suffix-0 tier. The next larger value anywhere in the
	 * class is resIdLowerA1 2131821128.
	 */
	public static final int resIdUpperZ0 = 2131821126;
	/**
	 * resIdUpperZ1 2131821323 is one below resIdLowerA2 2131821324, where the suffix-1 and
	 * suffix-2 tiers meet.
	 */
	public static final int resIdUpperZ1 = 2131821323;
	public static final int resIdUpperZ2 = 2131821382;
	/**
	 * resIdUpperZ3 2131821534 is one below resIdLowerA4 2131821535, so the suffix-3 and suffix-4
	 * ranges touch without overlapping.
	 */
	public static final int resIdUpperZ3 = 2131821534;

	/**
	 * From here each Lower letter from B to Z has suffixes 0 to 4, followed by a constant without
	 * a suffix. That last constant is the smallest of its group: resIdLowerB 2131820547 is far
	 * below resIdLowerB0 2131820856.
	 */
	public static final int resIdLowerB0 = 2131820856;
	public static final int resIdLowerB1 = 2131821129;
	public static final int resIdLowerB2 = 2131821325;
	public static final int resIdLowerB3 = 2131821385;
	public static final int resIdLowerB4 = 2131821550;

	/**
	 * The Lower constants without a suffix rise from A to Z in uneven steps. A is 2131820544, B is
	 * 3 higher at 2131820547, and C jumps 40 to 2131820587.
	 */
	public static final int resIdLowerB = 2131820547;
	public static final int resIdLowerC0 = 2131820857;
	public static final int resIdLowerC1 = 2131821138;
	public static final int resIdLowerC2 = 2131821326;
	public static final int resIdLowerC3 = 2131821386;
	public static final int resIdLowerC4 = 2131821557;

	public static final int resIdLowerC = 2131820587;
	public static final int resIdLowerD0 = 2131820858;
	/**
	 * Lower suffix-1 steps vary widely: C1 2131821138 to D1 2131821173 is 35, while D1 to E1
	 * 2131821174 is 1.
	 */
	public static final int resIdLowerD1 = 2131821173;
	public static final int resIdLowerD2 = 2131821327;
	public static final int resIdLowerD3 = 2131821388;
	public static final int resIdLowerD4 = 2131821560;

	public static final int resIdLowerD = 2131820588;
	public static final int resIdLowerE0 = 2131820859;
	public static final int resIdLowerE1 = 2131821174;
	public static final int resIdLowerE2 = 2131821328;
	public static final int resIdLowerE3 = 2131821389;
	public static final int resIdLowerE4 = 2131821571;

	public static final int resIdLowerE = 2131820593;
	public static final int resIdLowerF0 = 2131820861;
	public static final int resIdLowerF1 = 2131821176;
	public static final int resIdLowerF2 = 2131821330;
	public static final int resIdLowerF3 = 2131821390;
	public static final int resIdLowerF4 = 2131821572;

	public static final int resIdLowerF = 2131820599;
	public static final int resIdLowerG0 = 2131820863;
	public static final int resIdLowerG1 = 2131821177;
	public static final int resIdLowerG2 = 2131821331;
	public static final int resIdLowerG3 = 2131821392;
	public static final int resIdLowerG4 = 2131821575;

	public static final int resIdLowerG = 2131820611;
	public static final int resIdLowerH0 = 2131820864;
	public static final int resIdLowerH1 = 2131821178;
	public static final int resIdLowerH2 = 2131821332;
	public static final int resIdLowerH3 = 2131821394;
	public static final int resIdLowerH4 = 2131821584;

	public static final int resIdLowerH = 2131820612;
	public static final int resIdLowerI0 = 2131820865;
	public static final int resIdLowerI1 = 2131821179;
	public static final int resIdLowerI2 = 2131821333;
	public static final int resIdLowerI3 = 2131821404;
	public static final int resIdLowerI4 = 2131821585;

	public static final int resIdLowerI = 2131820616;
	public static final int resIdLowerJ0 = 2131820866;
	public static final int resIdLowerJ1 = 2131821180;
	public static final int resIdLowerJ2 = 2131821334;
	public static final int resIdLowerJ3 = 2131821407;
	public static final int resIdLowerJ4 = 2131821594;

	public static final int resIdLowerJ = 2131820620;
	public static final int resIdLowerK0 = 2131820867;
	public static final int resIdLowerK1 = 2131821181;
	public static final int resIdLowerK2 = 2131821335;
	public static final int resIdLowerK3 = 2131821408;
	public static final int resIdLowerK4 = 2131821595;

	public static final int resIdLowerK = 2131820631;
	public static final int resIdLowerL0 = 2131820868;
	public static final int resIdLowerL1 = 2131821182;
	public static final int resIdLowerL2 = 2131821336;
	public static final int resIdLowerL3 = 2131821409;
	public static final int resIdLowerL4 = 2131821603;

	public static final int resIdLowerL = 2131820632;
	public static final int resIdLowerM0 = 2131820869;
	public static final int resIdLowerM1 = 2131821183;
	public static final int resIdLowerM2 = 2131821337;
	public static final int resIdLowerM3 = 2131821410;
	public static final int resIdLowerM4 = 2131821605;

	public static final int resIdLowerM = 2131820633;
	public static final int resIdLowerN0 = 2131820870;
	public static final int resIdLowerN1 = 2131821184;
	public static final int resIdLowerN2 = 2131821338;
	public static final int resIdLowerN3 = 2131821411;
	public static final int resIdLowerN4 = 2131821606;

	public static final int resIdLowerN = 2131820636;
	public static final int resIdLowerO0 = 2131820871;
	public static final int resIdLowerO1 = 2131821186;
	public static final int resIdLowerO2 = 2131821339;
	public static final int resIdLowerO3 = 2131821412;
	public static final int resIdLowerO4 = 2131821608;

	public static final int resIdLowerO = 2131820637;
	public static final int resIdLowerP0 = 2131820873;
	public static final int resIdLowerP1 = 2131821187;
	public static final int resIdLowerP2 = 2131821340;
	public static final int resIdLowerP3 = 2131821413;
	public static final int resIdLowerP4 = 2131821609;

	public static final int resIdLowerP = 2131820638;
	public static final int resIdLowerQ0 = 2131820874;
	public static final int resIdLowerQ1 = 2131821188;
	public static final int resIdLowerQ2 = 2131821341;
	/**
	 * resIdLowerQ3 2131821425 is 12 above P3 2131821413, the widest step in the Lower suffix-3
	 * column.
	 */
	public static final int resIdLowerQ3 = 2131821425;
	public static final int resIdLowerQ4 = 2131821610;

	public static final int resIdLowerQ = 2131820639;
	public static final int resIdLowerR0 = 2131820875;
	public static final int resIdLowerR1 = 2131821189;
	public static final int resIdLowerR2 = 2131821342;
	public static final int resIdLowerR3 = 2131821426;
	public static final int resIdLowerR4 = 2131821611;

	public static final int resIdLowerR = 2131820640;
	public static final int resIdLowerS0 = 2131820876;
	/**
	 * resIdLowerS1 2131821238 is 49 above R1 2131821189, yet it still lies below T1 2131821240, so
	 * the column keeps rising.
	 */
	public static final int resIdLowerS1 = 2131821238;
	public static final int resIdLowerS2 = 2131821343;
	public static final int resIdLowerS3 = 2131821427;
	public static final int resIdLowerS4 = 2131821612;

	public static final int resIdLowerS = 2131820643;
	public static final int resIdLowerT0 = 2131820877;
	public static final int resIdLowerT1 = 2131821240;
	public static final int resIdLowerT2 = 2131821344;
	public static final int resIdLowerT3 = 2131821429;
	public static final int resIdLowerT4 = 2131821617;

	public static final int resIdLowerT = 2131820650;
	public static final int resIdLowerU0 = 2131820880;
	public static final int resIdLowerU1 = 2131821260;
	public static final int resIdLowerU2 = 2131821345;
	public static final int resIdLowerU3 = 2131821435;
	public static final int resIdLowerU4 = 2131821618;

	public static final int resIdLowerU = 2131820679;
	public static final int resIdLowerV0 = 2131820881;
	public static final int resIdLowerV1 = 2131821269;
	public static final int resIdLowerV2 = 2131821346;
	public static final int resIdLowerV3 = 2131821436;
	public static final int resIdLowerV4 = 2131821619;

	public static final int resIdLowerV = 2131820680;
	public static final int resIdLowerW0 = 2131820883;
	public static final int resIdLowerW1 = 2131821272;
	public static final int resIdLowerW2 = 2131821347;
	public static final int resIdLowerW3 = 2131821437;
	public static final int resIdLowerW4 = 2131821620;

	public static final int resIdLowerW = 2131820705;
	public static final int resIdLowerX0 = 2131820884;
	public static final int resIdLowerX1 = 2131821273;
	public static final int resIdLowerX2 = 2131821348;
	public static final int resIdLowerX3 = 2131821438;
	public static final int resIdLowerX4 = 2131821621;

	public static final int resIdLowerX = 2131820725;
	public static final int resIdLowerY0 = 2131820885;
	public static final int resIdLowerY1 = 2131821274;
	public static final int resIdLowerY2 = 2131821349;
	public static final int resIdLowerY3 = 2131821439;
	public static final int resIdLowerY4 = 2131821622;

	public static final int resIdLowerY = 2131820726;
	/**
	 * resIdLowerZ0 2131820890 is one below resIdUpperA0 2131820891, the point where the Lower and
	 * Upper suffix-0 runs meet.
	 */
	public static final int resIdLowerZ0 = 2131820890;
	public static final int resIdLowerZ1 = 2131821282;
	public static final int resIdLowerZ2 = 2131821350;
	public static final int resIdLowerZ3 = 2131821440;
	public static final int resIdLowerZ4 = 2131821636;

	/**
	 * This is the last declaration and the largest Lower value without a suffix. The next larger
	 * value is resIdUpperA 2131820731, four higher.
	 */
	public static final int resIdLowerZ = 2131820727;
}
