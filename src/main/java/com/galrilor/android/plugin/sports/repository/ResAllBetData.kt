/*
 * Holds one Gson-parsed response about betting markets: two top-level string fields and a BetData
 * object whose properties each map one JSON key to a typed container. Parsing starts at
 * ResAllBetData, descends into BetData, and ends at SubBetData entries, which every container
 * reaches either directly or through a nested GL. Each property starts with a value (an empty
 * string, an empty list or a new object), so a key absent from the JSON keeps that default rather
 * than becoming null. The nested classes share no state and need no call order; they are plain
 * mutable holders that Gson fills by reflection.
 */
package com.galrilor.android.plugin.sports.repository

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ResAllBetData {
    /**
     * A JSON null here, or on any other field in this file, is still written in by reflection, so
     * these non-null Kotlin types can hold null after parsing.
     */
    var rolling_time = ""
    var begin_time = ""

    /**
     * The whole object is replaced when the "bet_data" key is present. When the key is absent, the
     * empty BetData built here stays, so callers can read every market without a null check.
     */
    var bet_data = BetData()

    /**
     * Each property names its JSON key explicitly, since several keys such as "1X2" start with a
     * digit and cannot be Kotlin identifiers; the underscore prefixes only make those names legal.
     * Several keys reuse one container type: HTCS uses TCS, the GLH and GLV families use GL, and
     * 1X2BTS and 1X2FG use WM.
     */
    @Keep
    class BetData {

        @SerializedName("HC")
        var hc = HC()

        @SerializedName("HHC")
        var hhc = HHC()

        @SerializedName("GL")
        var gl = GL()

        @SerializedName("HGL")
        var hgl = HGL()

        @SerializedName("TCS")
        var tcs = TCS()

        @SerializedName("HTCS")
        var htcs = TCS()

        @SerializedName("TGOE")
        var tgoe = mutableListOf<SubBetData>()

        @SerializedName("HTGOE")
        var htgoe = mutableListOf<SubBetData>()

        @SerializedName("1X2")
        var _1x2 = mutableListOf<SubBetData>()

        @SerializedName("H1X2")
        var _h1x2 = mutableListOf<SubBetData>()

        @SerializedName("HFT")
        var hft = mutableListOf<SubBetData>()

        @SerializedName("TG")
        var tg = mutableListOf<SubBetData>()

        @SerializedName("HTG")
        var htg = mutableListOf<SubBetData>()

        @SerializedName("GLH")
        var glh = GL()

        @SerializedName("GLV")
        var glv = GL()

        @SerializedName("HGLH")
        var hglh = GL()

        @SerializedName("HGLV")
        var hglv = GL()

        @SerializedName("FLG")
        var flg = FLG()

        @SerializedName("DC")
        var dc = mutableListOf<SubBetData>()

        @SerializedName("BTS")
        var bts = mutableListOf<SubBetData>()

        @SerializedName("HBTS")
        var hbts = mutableListOf<SubBetData>()

        @SerializedName("WEH")
        var weh = mutableListOf<SubBetData>()

        @SerializedName("WBH")
        var wbh = mutableListOf<SubBetData>()

        @SerializedName("WM")
        var wm = WM()

        @SerializedName("CNS")
        var cns = mutableListOf<SubBetData>()

        // The property is named win but reads the key "WTN", so code that works with the raw JSON
        // must use the key, not the property name.
        @SerializedName("WTN")
        var win = mutableListOf<SubBetData>()

        @SerializedName("1X2GL")
        var _1x2gl = GL1X2()

        @SerializedName("1X2BTS")
        var _1x2bts = WM()

        @SerializedName("GLBTS")
        var glbts = GLBTS()

        @SerializedName("1X2FG")
        var _1x2fg = WM()

        @SerializedName("HMG")
        var hmg = mutableListOf<SubBetData>()

        // Gson matches keys case-sensitively, so this key must arrive with the lowercase "x"
        // exactly as written.
        @SerializedName("HMG1x2")
        var hmg1x2 = mutableListOf<SubBetData>()

        @SerializedName("SBH")
        var sbh = mutableListOf<SubBetData>()

        @SerializedName("TFG3W")
        var tfg3w = mutableListOf<SubBetData>()

        @SerializedName("TFG")
        var tfg = mutableListOf<SubBetData>()

        @SerializedName("DCGL")
        var dcgl = DCGL()

        @SerializedName("DCBTS")
        var dcbts = DCBTS()

        @SerializedName("DCFTS")
        var dcfts = DCBTS()

        @SerializedName("GLTGOE")
        var gltgoe = GLTGOE()

        @SerializedName("GLFTS")
        var glfts = GLFTS()

        @SerializedName("R2G")
        var r2g = mutableListOf<SubBetData>()

        @SerializedName("R3G")
        var r3g = mutableListOf<SubBetData>()

        @SerializedName("FGM")
        var fgm = mutableListOf<SubBetData>()

        @SerializedName("3WHC")
        var _3whc = _3WHC()

        @SerializedName("WFB")
        var wfb = mutableListOf<SubBetData>()

        @SerializedName("1X2HT1")
        var _1x2ht1 = mutableListOf<SubBetData>()

        @SerializedName("HCHT1")
        var hcht1 = HC()

        @SerializedName("GLHT1")
        var glht1 = GL()

        @SerializedName("GLHHT1")
        var glhht1 = GL()

        @SerializedName("GLVHT1")
        var glvht1 = GL()

        @SerializedName("1X2HT2")
        var _1x2ht2 = mutableListOf<SubBetData>()

        @SerializedName("HCHT2")
        var hcht2 = HC()

        @SerializedName("GLHT2")
        var glht2 = GL()

        @SerializedName("GLHHT2")
        var glhht2 = GL()

        @SerializedName("GLVHT2")
        var glvht2 = GL()

        @SerializedName("1X2Q1")
        var _1x2q1 = mutableListOf<SubBetData>()

        @SerializedName("HCQ1")
        var hcq1 = HC()

        @SerializedName("GLQ1")
        var glq1 = GL()

        @SerializedName("GLHQ1")
        var glhq1 = GL()

        @SerializedName("GLVQ1")
        var glvq1 = GL()

        @SerializedName("1X2Q2")
        var _1x2q2 = mutableListOf<SubBetData>()

        @SerializedName("HCQ2")
        var hcq2 = HC()

        @SerializedName("GLQ2")
        var glq2 = GL()

        @SerializedName("GLHQ2")
        var glhq2 = GL()

        @SerializedName("GLVQ2")
        var glvq2 = GL()

        @SerializedName("1X2Q3")
        var _1x2q3 = mutableListOf<SubBetData>()

        @SerializedName("HCQ3")
        var hcq3 = HC()

        @SerializedName("GLQ3")
        var glq3 = GL()

        @SerializedName("GLHQ3")
        var glhq3 = GL()

        @SerializedName("GLVQ3")
        var glvq3 = GL()

        @SerializedName("1X2Q4")
        var _1x2q4 = mutableListOf<SubBetData>()

        @SerializedName("HCQ4")
        var hcq4 = HC()

        @SerializedName("GLQ4")
        var glq4 = GL()

        @SerializedName("GLHQ4")
        var glhq4 = GL()

        @SerializedName("GLVQ4")
        var glvq4 = GL()

        @SerializedName("1X2S1")
        var _1x2s1 = mutableListOf<SubBetData>()

        @SerializedName("1X2S2")
        var _1x2s2 = mutableListOf<SubBetData>()

        @SerializedName("1X2S3")
        var _1x2s3 = mutableListOf<SubBetData>()

        @SerializedName("1X2S4")
        var _1x2s4 = mutableListOf<SubBetData>()

        @SerializedName("1X2S5")
        var _1x2s5 = mutableListOf<SubBetData>()

        @SerializedName("GHC")
        var ghc = HC()

        @SerializedName("SHC")
        var shc = HC()

        @SerializedName("HCS1")
        var hcs1 = HC()

        @SerializedName("HCS2")
        var hcs2 = HC()

        @SerializedName("HCS3")
        var hcs3 = HC()

        @SerializedName("HCS4")
        var hcs4 = HC()

        @SerializedName("HCS5")
        var hcs5 = HC()

        @SerializedName("TGL")
        var tgl = GL()

        @SerializedName("TGLH")
        var tglh = GL()

        @SerializedName("TGLV")
        var tglv = GL()

        @SerializedName("GLS1")
        var gls1 = GL()

        @SerializedName("GLS2")
        var gls2 = GL()

        @SerializedName("GLS3")
        var gls3 = GL()

        @SerializedName("GLS4")
        var gls4 = GL()

        @SerializedName("GLS5")
        var gls5 = GL()


        @Keep
        class SubBetData {
            // Both values are kept as text. A JSON number in either slot is accepted and stored as
            // its literal text, so 1.85 arrives as "1.85".
            var k = ""
            var p = ""
        }

        // Holds two lists keyed "H" and "V". HHC below has the same shape but is a separate type,
        // so a change to one does not carry over to the other.
        @Keep
        class HC {
            @SerializedName("H")
            var h = mutableListOf<SubBetData>()

            @SerializedName("V")
            var v = mutableListOf<SubBetData>()
        }


        @Keep
        class HHC {

            @SerializedName("H")
            var h = mutableListOf<SubBetData>()

            @SerializedName("V")
            var v = mutableListOf<SubBetData>()
        }


        // Pairs an "OV" list with an "UN" list. HGL repeats this shape as its own class, while
        // glh, glv and the period-suffixed properties reuse GL itself.
        @Keep
        class GL {
            @SerializedName("OV")
            var ov = mutableListOf<SubBetData>()

            @SerializedName("UN")
            var un = mutableListOf<SubBetData>()
        }


        @Keep
        class FLG {
            @SerializedName("FG")
            var fg = mutableListOf<SubBetData>()

            @SerializedName("LG")
            var lg = mutableListOf<SubBetData>()

            @SerializedName("NG")
            var ng = mutableListOf<SubBetData>()
        }

        @Keep
        class HGL {
            @SerializedName("OV")
            var ov = mutableListOf<SubBetData>()

            @SerializedName("UN")
            var un = mutableListOf<SubBetData>()
        }

        // Has the same shape as WM plus a fourth list under "O"; HTCS also deserializes into this
        // class.
        @Keep
        class TCS {
            @SerializedName("H")
            var h = mutableListOf<SubBetData>()

            @SerializedName("V")
            var v = mutableListOf<SubBetData>()

            @SerializedName("X")
            var x = mutableListOf<SubBetData>()

            @SerializedName("O")
            var o = mutableListOf<SubBetData>()
        }


        @Keep
        class WM {
            @SerializedName("H")
            var h = mutableListOf<SubBetData>()

            @SerializedName("V")
            var v = mutableListOf<SubBetData>()

            @SerializedName("X")
            var x = mutableListOf<SubBetData>()
        }

        // Unlike the other containers, each side here holds one SubBetData object rather than a
        // list, and starts as null. An absent key therefore leaves null, so readers must check. A
        // JSON array under "H", "V" or "X" makes Gson fail the whole parse, because it expects an
        // object there.
        @Keep
        class _3WHC {
            @SerializedName("H")
            var h: SubBetData? = null

            @SerializedName("V")
            var v: SubBetData? = null

            @SerializedName("X")
            var x: SubBetData? = null
        }


        // Nests a full GL per side, giving two levels of keys before the SubBetData lists, for
        // example "H" then "OV".
        @Keep
        class GL1X2 {
            @SerializedName("H")
            var h = GL()

            @SerializedName("V")
            var v = GL()

            @SerializedName("X")
            var x = GL()
        }

        // The keys "Yes" and "No" are capitalized and must match exactly.
        class GLBTS {
            @SerializedName("Yes")
            var yes = GL()

            @SerializedName("No")
            var no = GL()
        }


        class DCGL {
            @SerializedName("HV")
            var hv = GL()

            @SerializedName("HX")
            var hx = GL()

            @SerializedName("VX")
            var vx = GL()
        }


        // Uses the same three keys as DCGL, but each maps straight to a list instead of a GL;
        // dcfts also uses this class.
        class DCBTS {
            @SerializedName("HV")
            var hv = mutableListOf<SubBetData>()

            @SerializedName("HX")
            var hx = mutableListOf<SubBetData>()

            @SerializedName("VX")
            var vx = mutableListOf<SubBetData>()
        }

        class GLTGOE {
            @SerializedName("Even")
            var even = GL()

            @SerializedName("Odd")
            var odd = GL()
        }

        // "HFG" and "VFG" each nest a GL, so a SubBetData list sits two keys deep, for example
        // "HFG" then "UN".
        class GLFTS {
            @SerializedName("HFG")
            var hfg = GL()

            @SerializedName("VFG")
            var vfg = GL()
        }

    }
}
