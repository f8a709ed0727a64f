/*
 * Translates a result code returned by a login API into the code reported to callers, choosing the
 * table by the API's path. mapResultCode looks first in the per-path table registered in
 * pathCodeMaps, then in defaultCodes, and returns the code unchanged if neither has it.
 * lookupAltCode consults only altPathCodeMaps and returns -1 on a miss. Every table is a static
 * HashMap filled once, when the class loads, by an instance initializer in an anonymous subclass.
 * Nothing in this class writes to the tables afterwards, so both lookups only read shared state.
 */
package com.netease.loginapi;

import java.util.HashMap;

/**
 * RPC接口 代码映射表
 */
public class ApiCodeMap {

    // 公共错误码
    private static final HashMap<Integer, Integer> defaultCodes = new HashMap<Integer, Integer>(){
        {
            // Consulted for every path, known or not, whenever the path's own table has no entry
            // for the code. Example: mapResultCode("/uns/sdk/tk/v1/loginout", 15001) misses
            // tkLoginoutCodes and returns 503 from here.
            put(12010, 670);
            put(12012, 669);
            put(12025, 427);
            put(12026, 683);

            put(14014, 499);

            put(14001, 401);
            put(14002, 687);
            put(14003, 401);
            put(14004, 401);
            put(14007, 401);
            put(14008, 401);
            put(14009, 445);
            put(14010, 683);
            put(14012, 401);
            put(14013, 401);
            put(14015, 687);
            put(14016, 401);
            put(14017, 401);

            // Each code from 15001 to 15013 except 15012 maps to 503. 15012 has no entry, so
            // unless a path table lists it, it is returned as is.
            put(15001, 503);
            put(15002, 503);
            put(15003, 503);
            put(15004, 503);
            put(15005, 503);
            put(15006, 503);
            put(15007, 503);
            put(15008, 503);
            put(15009, 503);
            put(15010, 503);
            put(15011, 503);
            put(15013, 503);
        }
    };

    /**
     * Entries here win over defaultCodes for the ini path. 15004 gives 500 instead of 503, 14010
     * gives 402 instead of 683 and 14013 gives 444 instead of 401, while 14014 and 14009 repeat
     * the default values.
     */
    private static final HashMap<Integer, Integer> iniCodes = new HashMap<Integer, Integer>(){
        {
            // defaultCodes has no entry for 200, so 200 becomes 201 only on paths whose table
            // lists it, which 16 of the 20 path tables do. On the ex check path and the three
            // registration paths, 200 comes back as 200.
            put(200, 201);
            put(15004, 500);
            put(14014, 499);
            put(14009, 445);
            put(14010, 402);
            put(14013, 444);
        }
    };

    /**
     * Several inputs share one output (12051, 12002 and 12052 all give 422), so a mapped code
     * can't be traced back to a single input. This path is also the only one with an alternate
     * table, mailPwdLoginAltCodes.
     */
    private static final HashMap<Integer, Integer> mailPwdLoginCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(15004, 503);
            put(12001, 420);
            put(12051, 422);
            put(12002, 422);
            put(12052, 422);
            put(12006, 424);
            put(12007, 415);
            // Outputs are not limited to three digits: 12004 and 12005 become 4301 and 4302. The
            // same pair appears in the send, verify, tk check and exTk tables.
            put(12004, 4301);
            put(12005, 4302);
            put(12009, 460);
            put(12003, 423);
            put(12025, 427);
            put(12040, 428);
            put(12012, 669);
            put(12010, 670);
            put(12036, 412);
            put(15013, 503);
            put(12058, 401);
            put(14009, 445);
        }
    };

    private static final HashMap<Integer, Integer> mailPwdSendCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(12042, 400);
            put(12001, 420);
            put(15004, 503);
            put(15007, 503);
            put(12050, 500);
            put(12004, 4301);
            put(12005, 4302);
            put(12020, 411);
            put(12011, 412);
            put(12037, 413);
            put(12032, 413);
            put(12051, 422);
            put(12002, 422);
            put(12052, 422);
        }
    };

    private static final HashMap<Integer, Integer> mailPwdVerifyCodes = new HashMap<Integer, Integer>() {
        {
            put(200, 201);
            put(12011, 412);
            put(12054, 501);
            put(12021, 413);
            put(12022, 667);
            // 15003 gives 500 on this path, overriding the 503 in defaultCodes.
            put(15003, 500);
            put(12025, 427);
            put(12042, 400);
            put(12001, 420);
            put(15004, 503);
            put(15007, 503);
            put(12050, 500);
            put(12004, 4301);
            put(12005, 4302);
            put(12051, 422);
            put(12002, 422);
            put(12052, 422);
        }
    };

    /**
     * Only two entries, so every other code on this path falls through to defaultCodes. 15004
     * gives 401 here rather than the default 503.
     */
    private static final HashMap<Integer, Integer> mobExCheckCodes = new HashMap<Integer, Integer>(){
        {
            put(12025, 427);
            put(15004, 401);
        }
    };

    private static final HashMap<Integer, Integer> mobPwdLoginCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(12025, 427);
            put(15004, 503);
            put(12007, 415);
            put(12017, 635);
            put(12001, 420);
            put(12013, 422);
            put(12019, 413);
            put(12008, 609);
            put(12015, 602);
            put(12010, 670);
            put(12012, 669);
            put(12014, 6351);
            // 15013 gives 500 on this path instead of the default 503. 15016, which has no entry
            // in defaultCodes, becomes 401.
            put(15013, 500);
            put(15016, 401);
            put(14009, 445);
        }
    };

    private static final HashMap<Integer, Integer> mobSmsSendCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(12025, 427);
            put(15004, 401);
            put(12012, 669);
            put(12010, 670);
            put(12053, 674);
            put(12020, 411);
            put(12011, 415);
            put(12013, 422);
            put(12015, 602);
            put(15013, 500);
            put(12032, 413);
            put(12037, 413);
            put(12016, 401);
            put(14009, 445);
        }
    };

    private static final HashMap<Integer, Integer> mobSmsLoginCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(12025, 427);
            put(15004, 401);
            put(12011, 412);
            put(12017, 635);
            put(12014, 6351);
            put(12021, 413);
            put(12013, 422);
            put(12015, 602);
            put(12016, 401);
        }
    };

    private static final HashMap<Integer, Integer> mobSmsCheckCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(12011, 412);
            put(12022, 413);
            put(15004, 401);
            put(12013, 422);
            put(12018, 601);
            put(12015, 602);
            put(12017, 635);
            put(12014, 6351);
        }
    };

    private static final HashMap<Integer, Integer> regMobSendCodes = new HashMap<Integer, Integer>(){
        {
            put(12025, 427);
            put(15004, 401);
            put(12012, 669);
            put(12010, 670);
            put(12053, 674);
            put(12011, 415);
            put(12039, 604);
            put(15013, 500);
            put(12020, 411);
        }
    };

    private static final HashMap<Integer, Integer> regMobRegisterCodes = new HashMap<Integer, Integer>(){
        {
            put(12025, 427);
            put(15004, 401);
            put(12011, 412);
            put(12017, 635);
            put(12021, 413);
            put(12039, 604);
        }
    };

    /**
     * Matches regMobRegisterCodes entry for entry except for 12022, which only this table maps, to
     * 667.
     */
    private static final HashMap<Integer, Integer> regMobUpRegisterCodes = new HashMap<Integer, Integer>(){
        {
            put(12025, 427);
            put(15004, 401);
            put(12011, 412);
            put(12017, 635);
            put(12021, 413);
            put(12039, 604);
            put(12022, 667);
        }
    };

    private static final HashMap<Integer, Integer> mobOcLoginCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(12025, 427);
            put(15004, 401);
            put(12011, 412);
            put(12017, 635);
            // The same input can map differently per path, which is why the lookup is keyed by
            // path. 12008 gives 720 here but 609 in the mobile password login, tk check and QR
            // notify tables.
            put(12008, 720);
            put(12013, 422);
            put(12014, 6351);
            put(12015, 602);
            put(12023, 701);
        }
    };

    private static final HashMap<Integer, Integer> oauthLoginCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(15004, 401);
            put(12025, 427);
            put(12031, 503);
        }
    };

    private static final HashMap<Integer, Integer> tkCheckCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(12001, 420);
            put(12041, 411);
            put(12025, 427);
            put(15004, 503);
            put(12017, 635);
            put(12008, 609);
            put(12015, 602);
            put(12014, 6351);
            put(12013, 422);
            put(12051, 422);
            put(12002, 422);
            put(12052, 422);
            put(12006, 424);
            put(12004, 4301);
            put(12005, 4302);
            put(12009, 460);
            put(12003, 423);
        }
    };

    private static final HashMap<Integer, Integer> tkLoginoutCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            // 12041 gives 400 on logout but 411 in tkCheckCodes.
            put(12041, 400);
        }
    };

    private static final HashMap<Integer, Integer> tkExTkCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(12042, 400);
            put(12029, 411);
            put(12001, 420);
            put(12006, 400);
            put(12004, 4301);
            put(12005, 4302);
            put(12009, 460);
            // 12003 gives 602 here, whereas the mail password login, tk check and both QR notify
            // tables map it to 423.
            put(12003, 602);
            put(12051, 422);
            put(12002, 422);
            put(12052, 422);
        }
    };

    private static final HashMap<Integer, Integer> qrNotifyCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(12043, 400);
            put(15004, 401);
            put(12001, 420);
            put(12044, 404);
            put(12045, 407);
            put(12046, 408);
            put(12002, 422);
            put(12003, 423);
            put(12047, 480);
            put(12048, 481);
            put(12049, 482);
            put(15013, 503);
            put(12015, 602);
            put(12005, 605);
            put(12008, 609);
        }
    };

    /**
     * Differs from qrNotifyCodes in two ways. It adds 15002, which gives 500 instead of the
     * default 503. It lacks 12008, which defaultCodes doesn't list either, so on this path 12008
     * is returned unchanged.
     */
    private static final HashMap<Integer, Integer> qrQrNotifyCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(12043, 400);
            put(15004, 401);
            put(15002, 500);
            put(12001, 420);
            put(12044, 404);
            put(12045, 407);
            put(12046, 408);
            put(12002, 422);
            put(12003, 423);
            put(12047, 480);
            put(12048, 481);
            put(12049, 482);
            put(15013, 503);
            put(12015, 602);
            put(12005, 605);
        }
    };

    private static final HashMap<Integer, Integer> qrCheckCodes = new HashMap<Integer, Integer>(){
        {
            put(200, 201);
            put(12043, 400);
            put(15004, 401);
            put(12044, 404);
            put(15013, 503);
        }
    };


    /**
     * 特殊接口的错误码表
     */
    private static final HashMap<String, HashMap<Integer, Integer>> pathCodeMaps = new HashMap<String, HashMap<Integer, Integer>>(){
        {
            // Keys are compared with String.equals, so the api argument must match exactly,
            // including case (qrCheck, exTk) and with no trailing slash or query. Any other string
            // skips straight to defaultCodes.
            put("/uns/sdk/app/v1/ini", ApiCodeMap.iniCodes);
            put("/uns/sdk/login/mail/pwd/v1/login", ApiCodeMap.mailPwdLoginCodes);
            put("/uns/sdk/login/mail/pwd/v1/send", ApiCodeMap.mailPwdSendCodes);
            put("/uns/sdk/login/mail/pwd/v1/verify", ApiCodeMap.mailPwdVerifyCodes);
            put("/uns/sdk/login/mob/pwd/v1/login", ApiCodeMap.mobPwdLoginCodes);
            put("/uns/sdk/login/mob/ex/v1/check", ApiCodeMap.mobExCheckCodes);
            put("/uns/sdk/login/mob/sms/v1/send", ApiCodeMap.mobSmsSendCodes);
            put("/uns/sdk/login/mob/sms/v1/login", ApiCodeMap.mobSmsLoginCodes);
            put("/uns/sdk/login/mob/sms/v1/check", ApiCodeMap.mobSmsCheckCodes);
            put("/uns/sdk/reg/mob/v1/send", ApiCodeMap.regMobSendCodes);
            put("/uns/sdk/reg/mob/v1/register", ApiCodeMap.regMobRegisterCodes);
            put("/uns/sdk/reg/mob/v1/up/register", ApiCodeMap.regMobUpRegisterCodes);
            put("/uns/sdk/login/mob/oc/v1/login", ApiCodeMap.mobOcLoginCodes);
            put("/uns/sdk/login/oauth/v1/login", ApiCodeMap.oauthLoginCodes);
            put("/uns/sdk/tk/v1/check", ApiCodeMap.tkCheckCodes);
            put("/uns/sdk/tk/v1/loginout", ApiCodeMap.tkLoginoutCodes);
            put("/uns/sdk/tk/v1/exTk", ApiCodeMap.tkExTkCodes);
            put("/uns/sdk/login/qr/v1/notify", ApiCodeMap.qrNotifyCodes);
            put("/uns/sdk/login/qr/v1/qrnotify", ApiCodeMap.qrQrNotifyCodes);
            put("/uns/sdk/login/qr/v1/qrCheck", ApiCodeMap.qrCheckCodes);
        }
    };


    //备用错误码表
    private static final HashMap<Integer, Integer> mailPwdLoginAltCodes = new HashMap<Integer, Integer>() {
        {
            // These values are independent of the main table. On the same path, mapResultCode
            // turns 12051 into 422 while lookupAltCode returns 201, and 12009 gives 460 from one
            // and 416 from the other.
            put(12051, 201);
            put(12002, 202);
            put(12052, 203);
            put(12036, 201);
            put(12009, 416);
        }
    };


    private static final HashMap<String, HashMap<Integer, Integer>> altPathCodeMaps = new HashMap<String, HashMap<Integer, Integer>>(){
        {
            // Only the mail password login path has alternates, so lookupAltCode returns -1 for
            // every other path.
            put("/uns/sdk/login/mail/pwd/v1/login", ApiCodeMap.mailPwdLoginAltCodes);
        }
    };


    /**
     * 映射错误码，接口专用表优先，其次公共表，都没有则原样返回
     * @param api 接口的path
     * @param resultCode 接口返回的结果码
     * @return 映射后的错误码
     */
    public static int mapResultCode(String api, int resultCode) {
        try {
            // A null api is accepted: HashMap allows null in containsKey, and since no null key is
            // stored it returns false and the code goes on to defaultCodes.
            if (ApiCodeMap.pathCodeMaps.containsKey(api)) {
                HashMap<Integer, Integer> codeMapOfApi = ApiCodeMap.pathCodeMaps.get(api);
                if (codeMapOfApi != null) {
                    // resultCode is boxed to Integer for the lookup. get returns null when the
                    // table has no such key, which is the signal to fall through.
                    Integer mappedCodeOfPath = codeMapOfApi.get(resultCode);
                    if (mappedCodeOfPath != null) {
                        return mappedCodeOfPath;
                    }
                }
            }

            // Reached both for unknown paths and for known paths whose table lacks the code.
            // Example: the mob ex check path with 14001 misses mobExCheckCodes and returns 401
            // from here.
            Integer mappedCodeOfDefault = ApiCodeMap.defaultCodes.get(resultCode);
            if (mappedCodeOfDefault != null) {
                return mappedCodeOfDefault;
            }
        } catch (Exception t){

        }

        // Codes found in neither table pass through unchanged. For example, 12008 on the QR
        // qrnotify path returns 12008.
        return resultCode;
    }


    /**
     * 返回备用错误码，无则返回 -1
     * @param api 接口的path
     * @param resultCode 接口返回的结果码
     * @return 映射后的错误码 or -1
     */
    public static int lookupAltCode(String api, int resultCode) {
        // -1 is the miss value. Every value stored in mailPwdLoginAltCodes is positive, so -1
        // can't be mistaken for a hit.
        int mappedCode = -1;
        try {
            if (ApiCodeMap.altPathCodeMaps.containsKey(api)) {
                HashMap<Integer, Integer> codeMapOfApi = ApiCodeMap.altPathCodeMaps.get(api);
                if (codeMapOfApi != null) {
                    Integer mappedCodeOfPath = codeMapOfApi.get(resultCode);
                    if (mappedCodeOfPath != null) {
                        mappedCode = mappedCodeOfPath;
                    }
                }
            }
        } catch (Exception t){

        }

        return mappedCode;
    }
}
