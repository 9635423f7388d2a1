/*
 * Maps short constant names to five-digit, zero-padded code strings in two nested interfaces,
 * SYSTEM_CODE and BUSINESS_CODE, with no methods or state. Interface fields are implicitly public
 * static final, and each value is a literal, so every code is a compile-time constant. Codes are
 * strings, so a match has to compare the whole text including leading zeros: "00020" does not
 * equal "20". Many names appear in both groups with the same value, but some values carry
 * different names in each group, so a code can only be read correctly once its group is known.
 */
package com.iflytek.medicalassistant.config;

/**
 * Error codes returned by the server.
 */
public class ErrorCode {
    /**
     * Constants here are listed alphabetically by name, not by value, and the values run from
     * "00000" up to "00101". Values missing from that range, such as "00002", are simply not
     * defined in this group. Several values reappear in BUSINESS_CODE under another name, for
     * example "00070", "00071" and "00080".
     */
    public interface SYSTEM_CODE{
        String BBYSJ = "00100";
        String CSBYJY = "00052";
        /**
         * "00080" means DLXXCW only in this group; BUSINESS_CODE gives the same value to
         * MYCKBLDQX.
         */
        String DLXXCW = "00080";
        String FSBWJH = "00071";
        String HQTQXXCC = "00039";
        String JMMCW = "00046";
        String MACHQSB = "00047";
        String MMBNWK = "00054";
        String MMCDCG = "00069";
        String MMGYJD = "00101";
        String MMSRCW = "00065";
        String MMXGSB = "00061";
        String MYJSDTXWJ = "00044";
        String MYJSZQTX = "00067";
        String MYZGYH = "00010";
        /**
         * NOTOKEN, TOKENWK and ZHTOKENBPP hold "00077", "00075" and "00076". BUSINESS_CODE assigns
         * those same three values to MYCKJYQX, MYCKYZQX and MYCKBLQX, so a token-related code
         * taken from this group must not be looked up among the business codes.
         */
        String NOTOKEN = "00077";
        String PZXXHQSB = "00053";
        String QXGZSB = "00026";
        String SBMYQX = "00073";
        String SBSQCG = "00079";
        String SBXXHQSB = "00062";
        String SCBWSB = "00023";
        String SCTXSB = "00035";
        String SCYYBLSB = "00024";
        String TJTXSXSB = "00042";
        String TOKENWK = "00075";
        String TXSCCCSB = "00068";
        String TXWJSCSB = "00045";
        String WCDBWL = "00016";
        String WCXDBRYZ = "00012";
        String WCXDHZ = "00019";
        /**未查询到内容*/
        String WCXDNR = "00020";
        String WCXDSCWZ = "00031";
        String WCXDSCZT = "00030";
        String WCXDTX = "00034";
        String WCXDTZSJ = "00022";
        String WCXDYYBL = "00021";
        String WCXSBXX = "00072";
        String WCZDFSWJ = "00025";
        String WHQDLBT = "00063";
        String WJSDTXSJYY = "00036";
        String WJSDZQBWLYY = "00037";
        String WJSDZQYYBL = "00038";
        String WSXYCW = "00078";
        String WZCW = "00001";
        String WZDBRBL = "00013";
        String WZDJCXX = "00015";
        String WZDJYMX = "00018";
        String WZDJYXX = "00014";
        String WZDKS = "00017";
        String WZDSXCD = "00027";
        String WZDYYXX = "00032";
        /**修改密码失败*/
        String XGMMSB = "00043";
        String XGTXSB = "00041";
        String XTYC = "00000";
        String YHBCZ = "00049";
        /**用户名或密码错误*/
        String YHMMCW = "00011";
        String YHMMMYW = "00051";
        String YHXXCW = "00081";
        String YHYJY = "00057";
        String YMMCW = "00064";
        String YYBWTJSB = "00040";
        String YZMBNWK = "00058";
        String YZMFSCG = "00055";
        String YZMFSSB = "00056";
        String YZMSRYW = "00059";
        String YZMSX = "00074";
        String ZDBBYZ = "00033";
        String ZHBNWK = "00048";
        String ZHTOKENBPP = "00076";
        String ZHYJH = "00060";
        String ZSBWJH = "00070";
        String ZZWJH = "00050";
    }
    /**
     * Keeps part of SYSTEM_CODE unchanged, so BBYSJ, WZCW, MYZGYH and YHMMCW have the same name
     * and value in both groups. It also adds higher codes, up to "00167". Because the two value
     * sets overlap, comparing a code against a constant from the wrong group can match a value
     * that means something else there.
     */
    public interface BUSINESS_CODE{
        String BBYSJ = "00100";
        String BCBLSB = "00163";
        String BCHZSB = "00070";
        String BCHZYJSB = "00142";
        String BCMCCCXZ = "00155";
        String BCPBXXSB = "00149";
        String BCSLCCXZ = "00156";
        String BFRYWJRCF = "00134";
        String BRBLMLBNWK = "00060";
        String BZCCXZ = "00141";
        String CDCCXZ = "00138";
        String CFJLCCXZ = "00140";
        String CFRSYM = "00133";
        String CFWGB = "00132";
        String CFYGB = "00130";
        String CJCFYC = "00135";
        String DBSXCCXZ = "00139";
        /**登录信息已过期*/
        String DLXXGQ = "00067";
        String GXBCMBSB = "00101";
        String HQTQXXCC = "00039";
        String HZDBCX = "00072";
        String HZDYSX = "00160";
        String HZDYYRQR = "00102";
        String HZIDBNWK = "00071";
        String HZSQDYTJ = "00104";
        String HZYCY = "00103";
        String HZYWC = "00143";
        String JKDYCW = "00028";
        String JMMCW = "00046";
        String MBMCCGXZ = "00136";
        String MYBCHZDQX = "00086";
        String MYBCYYBLQX = "00091";
        String MYBCYZQX = "00084";
        String MYCFXX = "00115";
        String MYCJBCCF = "00128";
        String MYCJCF = "00120";
        String MYCJCFQX = "00112";
        String MYCKBLDQX = "00080";
        String MYCKBLQX = "00076";
        String MYCKHZDQX = "00081";
        String MYCKJCQX = "00078";
        String MYCKJYQX = "00077";
        String MYCKSSQX = "00096";
        String MYCKXDQX = "00079";
        String MYCKYYBLQX = "00093";
        String MYCKYZQX = "00075";
        String MYCKZDQX = "00097";
        String MYFSYYQX = "00121";
        String MYGBYYQX = "00125";
        String MYHQCFWDQX = "00126";
        String MYHQDDWXX = "00107";
        String MYHQYYQX = "00122";
        String MYJRCFQX = "00113";
        String MYJSDTXWJ = "00044";
        String MYSCBWQX = "00089";
        String MYSCHZDQX = "00087";
        String MYSCYYBLQX = "00094";
        String MYSCYYQX = "00124";
        String MYSCYZQX = "00090";
        String MYTJBLQX = "00062";
        String MYTJHZDQX = "00085";
        String MYTJYYBLQX = "00092";
        String MYTJYZQX = "00083";
        String MYXGXX = "00073";
        String MYXGYYQX = "00123";
        String MYXJBWQX = "00088";
        String MYXJDBSXQX = "00082";
        String MYYQRYXX = "00116";
        String MYZGYH = "00010";
        String MYZXYYXX = "00118";
        String PATIDHGRPIDCW = "00048";
        String PPMCBNWK = "00065";
        String QDCCYC = "00059";
        String QXGZSB = "00026";
        String RZJLBCCC = "00111";
        String SCBLMBSB = "00099";
        String SCBWSB = "00023";
        String SCPBBCSB = "00154";
        String SCTXSB = "00035";
        String SCYYBLSB = "00024";
        String SCYZSB = "00051";
        String SJYSBNWK = "00110";
        String SQHZRBNWK = "00069";
        String TJBCG = "00052";
        String TJHDYYBLBNSC = "00063";
        String TJHZSB = "00144";
        String TJTXSXSB = "00042";
        String TJYYBLSB = "00056";
        String TXWJSCSB = "00045";
        String WCDBWL = "00016";
        String WCXDBCXX = "00057";
        String WCXDBLBQ = "00162";
        String WCXDBLMB = "00098";
        /**
         * Despite the shared name stem, this constant ("00161") and WCXDBLMB ("00098") are two
         * separate codes with different values.
         */
        String WCXDBLMB2 = "00161";
        String WCXDBLMX = "00165";
        String WCXDBLZJL = "00164";
        String WCXDBRBLXX = "00054";
        String WCXDBRFY = "00049";
        String WCXDBRYZ = "00012";
        String WCXDDQYHJS = "00145";
        String WCXDHZ = "00019";
        String WCXDHZSJ = "00095";
        String WCXDJCTP = "00061";
        String WCXDJSQX = "00146";
        String WCXDKSPBXX = "00151";
        /**未查询到内容*/
        String WCXDNR = "00020";
        String WCXDPBXX = "00157";
        String WCXDSCWZ = "00031";
        String WCXDSCXX = "00029";
        String WCXDSCZT = "00030";
        String WCXDSJYSZL = "00055";
        String WCXDTX = "00034";
        String WCXDTZSJ = "00022";
        String WCXDXDXX = "00058";
        String WCXDXGYP = "00047";
        String WCXDYGPBXX = "00148";
        String WCXDYYBL = "00021";
        String WCXDZDXX = "00167";
        String WCZDFSWJ = "00025";
        String WDLDLXXCW = "00068";
        String WJSDTXSJYY = "00036";
        String WJSDZQBWLYY = "00037";
        String WJSDZQYYBL = "00038";
        String WZCW = "00001";
        String WZDBRBL = "00013";
        String WZDJCXX = "00015";
        String WZDJJQSXX = "00053";
        String WZDJYMX = "00018";
        String WZDJYXX = "00014";
        String WZDKS = "00017";
        String WZDSXCD = "00027";
        String WZDYYXX = "00032";
        /**修改密码失败*/
        String XGMMSB = "00043";
        String XGPBBCSB = "00153";
        String XGPBXXSB = "00150";
        String XGTXSB = "00041";
        String XZPBBCSB = "00152";
        /**用户名或密码错误*/
        String YHMMCW = "00011";
        String YJFKNRWK = "00158";
        String YJFKTJSB = "00159";
        String YLY = "00106";
        String YMQQGC = "00166";
        String YQMWFJRCF = "00131";
        String YQMYW = "00114";
        String YQMZZSY = "00129";
        String YYBLBBHCT = "00105";
        String YYBLCCXZ = "00137";
        String YYBLYTJ = "00127";
        String YYBWTJSB = "00040";
        String YYWKTCGN = "00066";
        String YYXXBCZ = "00119";
        String YYXXCCXZ = "00147";
        String YZXXCC = "00050";
        String ZDBBYZ = "00033";
        String ZJHQYC = "00117";
        /**
         * Like the rest of this group, the entries are ordered by name, so a new code goes in by
         * its name. Its value still has to be checked against both interfaces, because the same
         * string may already carry another meaning in the other group.
         */
        String ZYLSHBNWK = "00064";
    }
}
