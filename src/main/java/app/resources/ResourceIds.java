/*
 * Holds a fixed table of integers as static state shared by the whole program. There are 395
 * scalar int fields, attr001 through attr395, each set to a small value between 0 and 74, and 74
 * int arrays, styleable001 through styleable074, whose entries are much larger values. The class
 * defines no methods, so callers read the fields directly by class name, and nothing here checks
 * or transforms the values. Every value is assigned by a static initializer. These run once, in
 * textual order, when the class is first initialized, so reading a single scalar field also
 * allocates all 74 arrays. No field is final, so any code can reassign a field or overwrite an
 * array element, and later readers see the change.
 */
package app.resources;

/**
 * Declared abstract but with no abstract methods, so it cannot be created with new yet can still
 * be subclassed. Since every member is static, no instance is needed, and a subclass would share
 * these same fields rather than get copies. Values written by the initializers are visible to
 * every thread once class initialization completes. A later reassignment made by one thread is not
 * guaranteed to be seen by another without synchronization, because none of the fields is
 * volatile.
 */
public abstract class ResourceIds {
    /**
     * None of these scalar fields is final, so none is a compile-time constant. The compiler does
     * not inline them into callers, so an edit here is seen by already-compiled callers at their
     * next read. For the same reason none can be used as a case label in a switch statement, which
     * needs constant expressions. Values repeat freely: attr002, attr003 and attr004 all hold 1. A
     * value therefore does not tell which field it came from and cannot serve as a unique map key.
     */
    public static int attr001  = 10;
    public static int attr002  = 1;
    public static int attr003  = 1;
    public static int attr004  = 1;
    public static int attr005  = 3;
    public static int attr006  = 22;
    public static int attr007  = 51;
    public static int attr008  = 11;
    public static int attr009  = 3;
    /**
     * attr014 is the first of many fields set to 0, which is also the default an int field holds
     * without an initializer. Deleting the initializer of a 0 field changes nothing. Deleting any
     * other initializer silently turns that field into 0 with no compile error.
     */
    public static int attr010  = 2;
    public static int attr011  = 2;
    public static int attr012  = 4;
    public static int attr013  = 23;
    public static int attr014  = 0;
    public static int attr015  = 52;
    public static int attr016  = 12;
    public static int attr017  = 4;
    public static int attr018  = 3;
    public static int attr019  = 3;
    public static int attr020  = 1;
    public static int attr021  = 53;
    public static int attr022  = 13;
    public static int attr023  = 5;
    public static int attr024  = 4;
    public static int attr025  = 0;
    public static int attr026  = 4;
    public static int attr027  = 0;
    public static int attr028  = 2;
    public static int attr029  = 54;
    public static int attr030  = 14;
    public static int attr031  = 6;
    public static int attr032  = 5;
    public static int attr033  = 1;
    public static int attr034  = 5;
    public static int attr035  = 1;
    public static int attr036  = 3;
    public static int attr037  = 55;
    public static int attr038  = 15;
    public static int attr039  = 7;
    public static int attr040  = 6;
    public static int attr041  = 2;
    public static int attr042  = 7;
    public static int attr043  = 2;
    public static int attr044  = 4;
    public static int attr045  = 56;
    public static int attr046  = 16;
    public static int attr047  = 8;
    public static int attr048  = 7;
    public static int attr049  = 3;
    public static int attr050  = 8;
    public static int attr051  = 5;
    public static int attr052  = 57;
    public static int attr053  = 17;
    public static int attr054  = 9;
    public static int attr055  = 8;
    public static int attr056  = 4;
    public static int attr057  = 9;
    public static int attr058  = 0;
    public static int attr059  = 0;
    public static int attr060  = 6;
    public static int attr061  = 58;
    public static int attr062  = 18;
    public static int attr063  = 10;
    public static int attr064  = 9;
    public static int attr065  = 5;
    public static int attr066  = 10;
    public static int attr067  = 1;
    public static int attr068  = 7;
    public static int attr069  = 59;
    public static int attr070  = 19;
    public static int attr071  = 11;
    public static int attr072  = 10;
    public static int attr073  = 6;
    public static int attr074  = 2;
    public static int attr075  = 8;
    public static int attr076  = 60;
    public static int attr077  = 20;
    public static int attr078  = 12;
    public static int attr079  = 11;
    public static int attr080  = 0;
    public static int attr081  = 9;
    public static int attr082  = 61;
    public static int attr083  = 21;
    public static int attr084  = 13;
    public static int attr085  = 12;
    public static int attr086  = 0;
    public static int attr087  = 1;
    public static int attr088  = 0;
    public static int attr089  = 0;
    public static int attr090  = 10;
    public static int attr091  = 62;
    public static int attr092  = 22;
    public static int attr093  = 14;
    public static int attr094  = 13;
    public static int attr095  = 1;
    public static int attr096  = 2;
    public static int attr097  = 1;
    public static int attr098  = 11;
    public static int attr099  = 65;
    public static int attr100  = 23;
    public static int attr101  = 15;
    public static int attr102  = 14;
    public static int attr103  = 2;
    public static int attr104  = 3;
    public static int attr105  = 2;
    public static int attr106  = 12;
    public static int attr107  = 66;
    public static int attr108  = 24;
    public static int attr109  = 16;
    public static int attr110  = 15;
    public static int attr111  = 3;
    public static int attr112  = 4;
    public static int attr113  = 3;
    public static int attr114  = 13;
    public static int attr115  = 67;
    public static int attr116  = 25;
    public static int attr117  = 17;
    public static int attr118  = 16;
    public static int attr119  = 4;
    public static int attr120  = 5;
    public static int attr121  = 4;
    public static int attr122  = 0;
    public static int attr123  = 14;
    public static int attr124  = 68;
    public static int attr125  = 26;
    public static int attr126  = 18;
    public static int attr127  = 17;
    public static int attr128  = 5;
    public static int attr129  = 6;
    public static int attr130  = 1;
    public static int attr131  = 15;
    public static int attr132  = 69;
    public static int attr133  = 27;
    public static int attr134  = 19;
    public static int attr135  = 18;
    public static int attr136  = 6;
    public static int attr137  = 7;
    public static int attr138  = 0;
    public static int attr139  = 2;
    public static int attr140  = 16;
    public static int attr141  = 70;
    public static int attr142  = 20;
    public static int attr143  = 19;
    public static int attr144  = 7;
    public static int attr145  = 8;
    public static int attr146  = 1;
    public static int attr147  = 3;
    public static int attr148  = 17;
    public static int attr149  = 71;
    public static int attr150  = 21;
    public static int attr151  = 20;
    public static int attr152  = 8;
    public static int attr153  = 9;
    public static int attr154  = 2;
    public static int attr155  = 4;
    public static int attr156  = 18;
    public static int attr157  = 72;
    public static int attr158  = 22;
    public static int attr159  = 21;
    public static int attr160  = 9;
    public static int attr161  = 3;
    public static int attr162  = 5;
    public static int attr163  = 19;
    public static int attr164  = 73;
    public static int attr165  = 0;
    public static int attr166  = 23;
    public static int attr167  = 22;
    public static int attr168  = 10;
    public static int attr169  = 4;
    public static int attr170  = 6;
    public static int attr171  = 20;
    /**
     * attr172 holds 74, the largest value among the scalar fields, and none is negative, so every
     * scalar lies in 0 to 74. Each is therefore a valid index into any array of at least 75
     * entries. Using 74 as an index into a shorter array, such as the 28-entry styleable004,
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int attr172  = 74;
    public static int attr173  = 2;
    public static int attr174  = 24;
    public static int attr175  = 23;
    public static int attr176  = 11;
    public static int attr177  = 0;
    public static int attr178  = 5;
    public static int attr179  = 7;
    public static int attr180  = 21;
    public static int attr181  = 25;
    public static int attr182  = 24;
    public static int attr183  = 12;
    public static int attr184  = 1;
    public static int attr185  = 6;
    public static int attr186  = 8;
    public static int attr187  = 22;
    public static int attr188  = 0;
    public static int attr189  = 0;
    public static int attr190  = 26;
    public static int attr191  = 25;
    public static int attr192  = 13;
    public static int attr193  = 2;
    public static int attr194  = 7;
    public static int attr195  = 9;
    public static int attr196  = 23;
    public static int attr197  = 1;
    public static int attr198  = 1;
    public static int attr199  = 27;
    public static int attr200  = 26;
    public static int attr201  = 14;
    public static int attr202  = 3;
    public static int attr203  = 8;
    public static int attr204  = 24;
    public static int attr205  = 2;
    public static int attr206  = 2;
    public static int attr207  = 28;
    public static int attr208  = 27;
    public static int attr209  = 15;
    public static int attr210  = 4;
    public static int attr211  = 9;
    public static int attr212  = 25;
    public static int attr213  = 0;
    public static int attr214  = 3;
    public static int attr215  = 29;
    public static int attr216  = 28;
    public static int attr217  = 16;
    public static int attr218  = 6;
    public static int attr219  = 10;
    public static int attr220  = 2;
    public static int attr221  = 26;
    public static int attr222  = 1;
    public static int attr223  = 4;
    public static int attr224  = 30;
    public static int attr225  = 29;
    public static int attr226  = 17;
    public static int attr227  = 7;
    public static int attr228  = 11;
    public static int attr229  = 3;
    public static int attr230  = 27;
    public static int attr231  = 2;
    public static int attr232  = 5;
    public static int attr233  = 31;
    public static int attr234  = 30;
    public static int attr235  = 18;
    public static int attr236  = 8;
    public static int attr237  = 4;
    public static int attr238  = 28;
    public static int attr239  = 3;
    public static int attr240  = 6;
    public static int attr241  = 32;
    public static int attr242  = 31;
    public static int attr243  = 19;
    public static int attr244  = 9;
    public static int attr245  = 0;
    public static int attr246  = 5;
    public static int attr247  = 29;
    public static int attr248  = 4;
    public static int attr249  = 7;
    public static int attr250  = 33;
    public static int attr251  = 32;
    public static int attr252  = 21;
    public static int attr253  = 10;
    public static int attr254  = 1;
    public static int attr255  = 6;
    public static int attr256  = 30;
    public static int attr257  = 5;
    public static int attr258  = 8;
    public static int attr259  = 34;
    public static int attr260  = 22;
    public static int attr261  = 2;
    public static int attr262  = 31;
    public static int attr263  = 6;
    public static int attr264  = 9;
    public static int attr265  = 35;
    public static int attr266  = 0;
    public static int attr267  = 23;
    public static int attr268  = 3;
    public static int attr269  = 32;
    public static int attr270  = 7;
    public static int attr271  = 10;
    public static int attr272  = 36;
    public static int attr273  = 1;
    public static int attr274  = 0;
    public static int attr275  = 4;
    public static int attr276  = 33;
    public static int attr277  = 8;
    public static int attr278  = 11;
    public static int attr279  = 37;
    public static int attr280  = 0;
    public static int attr281  = 1;
    public static int attr282  = 5;
    public static int attr283  = 0;
    public static int attr284  = 34;
    public static int attr285  = 12;
    public static int attr286  = 38;
    public static int attr287  = 1;
    public static int attr288  = 2;
    public static int attr289  = 6;
    public static int attr290  = 1;
    public static int attr291  = 35;
    public static int attr292  = 13;
    public static int attr293  = 39;
    public static int attr294  = 2;
    public static int attr295  = 3;
    public static int attr296  = 7;
    public static int attr297  = 2;
    public static int attr298  = 36;
    public static int attr299  = 0;
    public static int attr300  = 14;
    public static int attr301  = 41;
    public static int attr302  = 0;
    public static int attr303  = 3;
    public static int attr304  = 8;
    public static int attr305  = 3;
    public static int attr306  = 37;
    public static int attr307  = 1;
    public static int attr308  = 15;
    public static int attr309  = 42;
    public static int attr310  = 1;
    public static int attr311  = 4;
    public static int attr312  = 0;
    public static int attr313  = 9;
    public static int attr314  = 4;
    public static int attr315  = 38;
    public static int attr316  = 2;
    public static int attr317  = 16;
    public static int attr318  = 43;
    public static int attr319  = 5;
    public static int attr320  = 1;
    public static int attr321  = 10;
    public static int attr322  = 5;
    public static int attr323  = 39;
    public static int attr324  = 17;
    public static int attr325  = 6;
    public static int attr326  = 11;
    public static int attr327  = 6;
    public static int attr328  = 40;
    public static int attr329  = 0;
    public static int attr330  = 18;
    public static int attr331  = 0;
    public static int attr332  = 7;
    public static int attr333  = 0;
    public static int attr334  = 12;
    public static int attr335  = 7;
    public static int attr336  = 41;
    public static int attr337  = 1;
    public static int attr338  = 19;
    public static int attr339  = 1;
    public static int attr340  = 13;
    public static int attr341  = 8;
    public static int attr342  = 42;
    public static int attr343  = 2;
    public static int attr344  = 20;
    public static int attr345  = 0;
    public static int attr346  = 0;
    public static int attr347  = 14;
    public static int attr348  = 9;
    public static int attr349  = 43;
    public static int attr350  = 3;
    public static int attr351  = 21;
    public static int attr352  = 1;
    public static int attr353  = 1;
    public static int attr354  = 0;
    public static int attr355  = 15;
    public static int attr356  = 44;
    public static int attr357  = 4;
    public static int attr358  = 22;
    public static int attr359  = 0;
    public static int attr360  = 1;
    public static int attr361  = 16;
    public static int attr362  = 0;
    public static int attr363  = 45;
    public static int attr364  = 5;
    public static int attr365  = 24;
    public static int attr366  = 0;
    public static int attr367  = 1;
    public static int attr368  = 0;
    public static int attr369  = 17;
    public static int attr370  = 46;
    public static int attr371  = 6;
    public static int attr372  = 1;
    public static int attr373  = 2;
    public static int attr374  = 2;
    public static int attr375  = 18;
    public static int attr376  = 47;
    public static int attr377  = 7;
    public static int attr378  = 0;
    public static int attr379  = 2;
    public static int attr380  = 4;
    public static int attr381  = 0;
    public static int attr382  = 19;
    public static int attr383  = 48;
    public static int attr384  = 8;
    public static int attr385  = 7;
    public static int attr386  = 1;
    public static int attr387  = 20;
    public static int attr388  = 49;
    public static int attr389  = 9;
    public static int attr390  = 0;
    public static int attr391  = 0;
    public static int attr392  = 2;
    public static int attr393  = 21;
    public static int attr394  = 0;
    public static int attr395  = 50;

    /**
     * The array fields start here. Each initializer allocates one new array during class
     * initialization, and the field holds only a reference to it. Code that reads styleable001 and
     * changes an element therefore alters the single shared copy for every other reader.
     * Reassigning the field itself makes all later reads return the new array, while code that
     * kept the old reference still sees the old one.
     */
    public static int[] styleable001 = new int[]{16842964, 16843919, 16844096, 2130969071, 2130969103,
                                            2130969426, 2130969427, 2130969428, 2130969911};
    /**
     * Every array lists its entries in strictly ascending order with no repeats, which is what
     * Arrays.binarySearch needs. In styleable002, searching for 2130969907 returns 2. Searching
     * for the absent 2130969905 returns -3: its insertion point is index 2, just before
     * 2130969907, and the method returns minus the insertion point minus one. An entry inserted
     * out of order makes such searches give undefined results.
     */
    public static int[] styleable002 = new int[]{2130969902, 2130969903, 2130969907, 2130969908};
    public static int[] styleable003 = new int[]{2130969422, 2130969423, 2130969424};
    /**
     * All 28 entries here, at indexes 0 to 27, come from the larger of the two magnitude bands
     * used by the arrays. The largest literal anywhere is 2130970217 in styleable035. It is still
     * 16513430 below Integer.MAX_VALUE, 2147483647, so every literal fits in an int without a long
     * suffix.
     */
    public static int[] styleable004 = new int[]{2130968651, 2130968669, 2130968680, 2130968681, 2130968682,
                                            2130968683, 2130968684, 2130968685, 2130968687, 2130968688,
                                            2130968689, 2130968690, 2130968691, 2130968692, 2130968693,
                                            2130968694, 2130968695, 2130968696, 2130968697, 2130969258,
                                            2130969259, 2130969343, 2130969561, 2130969565, 2130969651,
                                            2130969653, 2130970174, 2130970175};
    /**
     * Entries from the smaller band, near 16.8 million, and the larger band, near 2.13 billion,
     * can share one array. Because the arrays are sorted, smaller-band entries always take the
     * lowest indexes, as 16843065 does at index 0 here, with the other 17 entries after it.
     */
    public static int[] styleable005 = new int[]{16843065, 2130969241, 2130969283, 2130969286, 2130969291,
                                            2130969576, 2130969837, 2130969839, 2130970123, 2130970126,
                                            2130970143, 2130970186, 2130970187, 2130970188, 2130970194,
                                            2130970196, 2130970197, 2130970198};
    public static int[] styleable006 = new int[]{2130968625, 2130968678, 2130969071, 2130969137, 2130969138,
                                            2130969139, 2130969140, 2130969141, 2130969142, 2130969143,
                                            2130969245, 2130969571, 2130969642, 2130969671, 2130969673,
                                            2130969674, 2130969755};
    public static int[] styleable007 = new int[]{16843072, 2130968933, 2130969305, 2130969813, 2130969824};
    public static int[] styleable008 = new int[]{16843039, 16843040, 16843840, 2130968678, 2130968706,
                                            2130968707, 2130968708, 2130968709, 2130968710, 2130968711,
                                            2130968713, 2130968714, 2130968715, 2130968716, 2130969217,
                                            2130969490, 2130969491, 2130969492, 2130969671, 2130969673,
                                            2130969674, 2130969678, 2130969813, 2130969824, 2130969836};
    public static int[] styleable009 = new int[]{2130968779, 2130968780, 2130968781, 2130968782, 2130968783,
                                            2130968784, 2130968785, 2130968786, 2130968787, 2130968788,
                                            2130968789};
    /**
     * The first eight entries, indexes 0 to 7, are from the smaller band and the other 36 from the
     * larger, giving 44 in all. The last valid index is 43.
     */
    public static int[] styleable010 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039,
                                            16843087, 16843237, 16844144, 2130968799, 2130968800,
                                            2130968804, 2130968805, 2130968808, 2130968809, 2130968810,
                                            2130968812, 2130968813, 2130968814, 2130968815, 2130968816,
                                            2130968817, 2130968818, 2130968823, 2130968824, 2130968825,
                                            2130968827, 2130968843, 2130968844, 2130968845, 2130968846,
                                            2130968847, 2130968848, 2130968849, 2130969088, 2130969206,
                                            2130969242, 2130969262, 2130969267, 2130969766, 2130969813,
                                            2130969824, 2130969842, 2130970037, 2130970052};
    public static int[] styleable011 = new int[]{2130968798, 2130968819, 2130968820, 2130968821, 2130969810,
                                            2130969866, 2130969867};
    public static int[] styleable012 = new int[]{2130969282, 2130969285, 2130969287, 2130969289, 2130969290};
    public static int[] styleable013 = new int[]{2130968839, 2130968842};
    public static int[] styleable014 = new int[]{2130968840, 2130969533, 2130969811};
    public static int[] styleable015 = new int[]{2130968855, 2130968856, 2130968857, 2130968858, 2130968859,
                                            2130968860, 2130968974, 2130969114, 2130969115, 2130969116,
                                            2130969117, 2130969118, 2130969119, 2130969120, 2130969121,
                                            2130969122, 2130969123, 2130969124, 2130969136, 2130969208,
                                            2130969564, 2130969792, 2130969794, 2130969912, 2130969923,
                                            2130969925, 2130970089, 2130970091, 2130970092, 2130970099,
                                            2130970100, 2130970103, 2130970107};
    public static int[] styleable016 = new int[]{2130969358, 2130969359};
    public static int[] styleable017 = new int[]{2130968678, 2130969671, 2130969678};
    public static int[] styleable018 = new int[]{2130968854, 2130969071, 2130969126, 2130969127, 2130969242,
                                            2130969842, 2130969855};
    public static int[] styleable019 = new int[]{2130968704, 2130968705};
    public static int[] styleable020 = new int[]{16842766, 2130968678, 2130968679, 2130968720, 2130969071,
                                            2130969088, 2130969144, 2130969145, 2130969242, 2130969260,
                                            2130969563, 2130969727, 2130969766, 2130969813, 2130969824,
                                            2130969842, 2130970167};
    /**
     * Only index 0 is valid in this one-entry array. Its single value, 2130968704, is also the
     * first entry of the two-entry styleable019. Other one-entry arrays include styleable053,
     * styleable055, styleable057, styleable058, styleable067, styleable068 and styleable071.
     */
    public static int[] styleable021 = new int[]{2130968704};
    public static int[] styleable022 = new int[]{2130968678, 2130969488, 2130969490, 2130969491, 2130969492};
    public static int[] styleable023 = new int[]{2130969255, 2130969431};
    public static int[] styleable024 = new int[]{16843017, 16843264, 2130969210};
    public static int[] styleable025 = new int[]{2130969488, 2130969490, 2130969491, 2130969492, 2130969671,
                                            2130969673, 2130969674, 2130969676, 2130969678};
    public static int[] styleable026 = new int[]{2130969281, 2130969288, 2130970139, 2130970141, 2130970142};
    public static int[] styleable027 = new int[]{2130968941, 2130968942, 2130968957, 2130969286, 2130969290,
                                            2130969576, 2130969839};
    public static int[] styleable028 = new int[]{2130968671, 2130968672, 2130968673, 2130968674, 2130968678};
    public static int[] styleable029 = new int[]{2130969500, 2130969501, 2130969502, 2130969503, 2130969504,
                                            2130969505};
    public static int[] styleable030 = new int[]{16843296, 16843916, 2130969063, 2130969861, 2130969862,
                                            2130969863, 2130969864};
    public static int[] styleable031 = new int[]{16842964, 16843014, 16843191, 16843192, 16843193,
                                            16843194, 16843237, 2130968678, 2130968679, 2130968986,
                                            2130969071, 2130969261, 2130969263, 2130969265, 2130969266,
                                            2130969268, 2130969269, 2130969661, 2130969766, 2130969813,
                                            2130969824, 2130969914, 2130969915, 2130970105};
    public static int[] styleable032 = new int[]{16842766, 16843027, 2130968754, 2130969293, 2130969662,
                                            2130969666, 2130969813, 2130969824};
    /**
     * styleable033 has the same two entries as styleable054, but they are separate array objects.
     * Comparing them with == gives false while Arrays.equals gives true, and writing an element of
     * one leaves the other unchanged.
     */
    public static int[] styleable033 = new int[]{2130969420, 2130969421};
    public static int[] styleable034 = new int[]{16842766, 16843027, 2130968797, 2130969293, 2130969810,
                                            2130969813, 2130969824, 2130969867};
    public static int[] styleable035 = new int[]{16843277, 2130968678, 2130969018, 2130969019, 2130969020,
                                            2130969021, 2130969648, 2130969742, 2130970215, 2130970216,
                                            2130970217};
    public static int[] styleable036 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969302,
                                            2130969316, 2130969317, 2130969324, 2130969325, 2130969330};
    public static int[] styleable037 = new int[]{16843237, 2130968774, 2130968799, 2130968801, 2130968802,
                                            2130968803, 2130968804, 2130969766, 2130969813, 2130969824,
                                            2130969904, 2130969914, 2130969915};
    public static int[] styleable038 = new int[]{16843015, 2130968746, 2130968748, 2130968750, 2130968751,
                                            2130968758, 2130968790, 2130968806, 2130969091, 2130969098,
                                            2130970169};
    public static int[] styleable039 = new int[]{2130969905, 2130969906};
    public static int[] styleable040 = new int[]{2130969038, 2130969040, 2130969041, 2130969043, 2130969345};
    public static int[] styleable041 = new int[]{2130968758, 2130970169};
    /**
     * The pair 2130969813 and 2130969824 recurs inside many longer arrays, for example
     * styleable008, styleable020 and styleable072. Each occurrence is its own literal in its own
     * array, not shared storage, so editing the value in one array does not update the others.
     */
    public static int[] styleable042 = new int[]{2130969813, 2130969824};
    public static int[] styleable043 = new int[]{2130969015, 2130969913};
    public static int[] styleable044 = new int[]{2130970062, 2130970063, 2130970064, 2130970065, 2130970128,
                                            2130970129, 2130970130};
    public static int[] styleable045 = new int[]{16843958, 16844144, 16844159, 2130969206, 2130969430};
    public static int[] styleable046 = new int[]{16842804, 16844159, 2130969430};
    public static int[] styleable047 = new int[]{2130968678, 2130968841, 2130969334};
    public static int[] styleable048 = new int[]{2130969458, 2130969460, 2130969642, 2130969924, 2130970090};
    public static int[] styleable049 = new int[]{16843093, 16843097, 16843173, 2130969104, 2130969105,
                                            2130969106, 2130969107, 2130969108, 2130969111, 2130969125,
                                            2130969489, 2130969813};
    public static int[] styleable050 = new int[]{2130968615, 2130968678, 2130969071, 2130969256, 2130969257,
                                            2130969264, 2130969300, 2130969301, 2130969303, 2130969306,
                                            2130969308, 2130969309, 2130969313, 2130969314, 2130969315,
                                            2130969327, 2130969328, 2130969329, 2130969330, 2130969338,
                                            2130969339, 2130969342, 2130969568, 2130969570};
    public static int[] styleable051 = new int[]{2130968853, 2130968966, 2130969103, 2130969110, 2130969112,
                                            2130969113, 2130969234, 2130969235, 2130969311, 2130969323,
                                            2130969572, 2130969671, 2130969676, 2130969678, 2130969795,
                                            2130969813, 2130969824, 2130969921};
    public static int[] styleable052 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968723,
                                            2130969040, 2130969041, 2130969061, 2130969071, 2130969085,
                                            2130969234, 2130969301, 2130969304, 2130969307, 2130969308,
                                            2130969309, 2130969310, 2130969315, 2130969316, 2130969317,
                                            2130969318, 2130969319, 2130969320, 2130969321, 2130969322,
                                            2130969326, 2130969328, 2130969330, 2130969331, 2130969570,
                                            2130969813, 2130969824, 2130969899, 2130969917, 2130969918,
                                            2130969919, 2130969920, 2130970117};
    public static int[] styleable053 = new int[]{2130969662};
    /**
     * Neither this field nor styleable033 refers to the other, so keeping their contents equal
     * means editing both.
     */
    public static int[] styleable054 = new int[]{2130969420, 2130969421};
    public static int[] styleable055 = new int[]{2130969533};
    public static int[] styleable056 = new int[]{2130969577, 2130970173};
    public static int[] styleable057 = new int[]{2130969294};
    public static int[] styleable058 = new int[]{2130968712};
    public static int[] styleable059 = new int[]{16842804, 16843039, 16843087, 16843088, 2130968624,
                                            2130968678, 2130969023, 2130969026, 2130969071, 2130969209,
                                            2130969243, 2130969426, 2130969427, 2130969642, 2130969914,
                                            2130969915, 2130970034, 2130970088};
    /**
     * 29 entries, the first seven from the smaller band, so larger-band entries begin at index 7.
     */
    public static int[] styleable060 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088,
                                            16843296, 16843364, 2130968637, 2130968638, 2130968654,
                                            2130968667, 2130968678, 2130968843, 2130968932, 2130969025,
                                            2130969218, 2130969234, 2130969243, 2130969270, 2130969351,
                                            2130969738, 2130969739, 2130969801, 2130969802, 2130969803,
                                            2130969922, 2130969934, 2130970168, 2130970183};
    public static int[] styleable061 = new int[]{2130968981, 2130968982, 2130968983, 2130968984, 2130968985,
                                            2130968987, 2130968988, 2130968989, 2130968990, 2130968991};
    public static int[] styleable062 = new int[]{2130968967, 2130968968, 2130968969, 2130968970, 2130968971,
                                            2130968972, 2130968973, 2130969813, 2130969824, 2130969914,
                                            2130969915};
    public static int[] styleable063 = new int[]{16843039, 16843040, 16843840, 2130968678, 2130968706,
                                            2130968980, 2130969813, 2130969824};
    /**
     * 42 entries, indexes 0 to 41. The first six come from the smaller band, so the first
     * larger-band entry, 2130968791, sits at index 6.
     */
    public static int[] styleable064 = new int[]{16842766, 16842788, 16842948, 16843078, 16843486,
                                            16843487, 2130968791, 2130968975, 2130969232, 2130969233,
                                            2130969337, 2130969340, 2130969578, 2130970059, 2130970060,
                                            2130970061, 2130970066, 2130970067, 2130970068, 2130970072,
                                            2130970073, 2130970074, 2130970075, 2130970076, 2130970080,
                                            2130970081, 2130970082, 2130970083, 2130970123, 2130970124,
                                            2130970125, 2130970127, 2130970131, 2130970132, 2130970133,
                                            2130970134, 2130970135, 2130970136, 2130970137, 2130970138,
                                            2130970140, 2130970142};
    public static int[] styleable065 = new int[]{2130969870, 2130969871, 2130969872};
    public static int[] styleable066 = new int[]{16843039, 2130968613, 2130968640, 2130968675, 2130968678,
                                            2130968679, 2130969071, 2130969559, 2130969813, 2130969824};
    public static int[] styleable067 = new int[]{2130970199};
    public static int[] styleable068 = new int[]{2130970169};
    public static int[] styleable069 = new int[]{16842754, 16842994, 16843087};
    /**
     * Entries climb in steps of one from 2130969942 to 2130969963, then skip 2130969964 and
     * 2130969967 before ending at 2130969970. That gives 27 entries instead of the 29 a full run
     * would have. Code that computes a position by subtracting 2130969942 from a value is off by
     * one from index 22 onward and off by two from index 24.
     */
    public static int[] styleable070 = new int[]{2130969942, 2130969943, 2130969944, 2130969945, 2130969946,
                                            2130969947, 2130969948, 2130969949, 2130969950, 2130969951,
                                            2130969952, 2130969953, 2130969954, 2130969955, 2130969956,
                                            2130969957, 2130969958, 2130969959, 2130969960, 2130969961,
                                            2130969962, 2130969963, 2130969965, 2130969966, 2130969968,
                                            2130969969, 2130969970};
    public static int[] styleable071 = new int[]{2130970042};
    /**
     * The longest array, 75 entries at indexes 0 to 74, with the first seven from the smaller
     * band. It is the only array long enough that every scalar value from attr001 to attr395 is an
     * in-range index into it.
     */
    public static int[] styleable072 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088,
                                            16843095, 16843098, 2130968728, 2130968729, 2130968730,
                                            2130968731, 2130968732, 2130968733, 2130968734, 2130968735,
                                            2130968736, 2130968737, 2130968738, 2130968992, 2130968993,
                                            2130968994, 2130968995, 2130968996, 2130968997, 2130969001,
                                            2130969002, 2130969077, 2130969078, 2130969079, 2130969080,
                                            2130969081, 2130969082, 2130969083, 2130969084, 2130969092,
                                            2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
                                            2130969099, 2130969100, 2130969109, 2130969237, 2130969238,
                                            2130969239, 2130969240, 2130969248, 2130969249, 2130969250,
                                            2130969251, 2130969252, 2130969682, 2130969683, 2130969684,
                                            2130969685, 2130969686, 2130969703, 2130969704, 2130969705,
                                            2130969722, 2130969723, 2130969724, 2130969813, 2130969824,
                                            2130969892, 2130969893, 2130969894, 2130969895, 2130969896,
                                            2130969897, 2130969898, 2130969931, 2130969932, 2130969933};
    /**
     * Three entries: one from the smaller band at index 0, then two consecutive larger-band values
     * at indexes 1 and 2.
     */
    public static int[] styleable073 = new int[]{16842804, 2130969086, 2130969087};
    /**
     * The last field, so its initializer runs last during class initialization. Every initializer
     * is a literal and none reads another field, so this order does not affect any stored value.
     * Adding an initializer that reads another static field would make order matter: a field
     * declared further down would still hold its default, 0 or null, when read.
     */
    public static int[] styleable074 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071,
                                            16843072, 16843087, 2130968678, 2130969841};
}
