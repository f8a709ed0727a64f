/*
 * Translates platform error codes into the public SDK error codes through a fixed lookup grouped
 * by code range. BaseUrsCallback relies on an unmatched code coming back unchanged to decide
 * whether to fall back to its URL-based table.
 */
package com.netease.loginapi;

import com.netease.urs.err.URSException;

public class ErrorCodeMapper {

    // 将平台错误码映射为SDK对外的错误码，未匹配时返回原值
    public static int mapCode(URSException e) {

        // A missing exception maps to -1 rather than throwing.
        if (e == null) {
            return -1;
        }
        int err1Code = e.getCode();
        // Each switch covers one code range (6600xx, 6610xx, 66201x, 66202x, 66203x, 77200x,
        // 77201x); no code appears in two switches, so their order does not affect the result.
        switch (err1Code) {
            case 660002:
                return 1003;
            case 660003:
                return 1004;
            case 660004:
                return 1022;
            case 660005:
                return 1023;
            case 662040:
                return 3601;
        }
        switch (err1Code) {
            case 661001:
                return 4444;
            case 661002:
                return 1006;
            case 661003:
                return 1007;
            case 661007:
                return 4400;
            case 661008:
                return 1001;
            case 661011:
                // Some codes map to negative SDK codes, e.g. 661011 gives -16.
                return -16;
            case 661012:
                return -30;
            case 661013:
                return -76;
        }
        switch (err1Code) {
            case 662010:
                return 3400;
            case 662011:
                // 662011 and 662023 take the aide code carried on the exception instead of a fixed
                // value.
                return e.getAideCode();
            case 662012:
                return 3410;
        }

        switch (err1Code) {
            case 662020:
                return 3300;
            case 662021:
                return 3301;
            case 662022:
                return 3302;
            case 662023:
                return e.getAideCode();
        }
        switch (err1Code) {
            case 662030:
                return 3503;
            case 662031:
                return 3500;
            case 662032:
                return 3502;
            case 662033:
                return 3501;
        }
        switch (err1Code) {
            case 772001:
                return 2016;
            case 772002:
                return 2002;
            case 772003:
                return 2003;
            case 772004:
                return 2004;
            case 772005:
                return 2005;
        }
        switch (err1Code) {
            case 772010:
                return 2010;
            case 772011:
                return 2011;
            case 772012:
                return 2012;
            case 772013:
                return 2013;
            case 772014:
                return 2014;
        }
        // Unmatched codes pass through as-is, e.g. 123 returns 123.
        return err1Code;
    }
}
