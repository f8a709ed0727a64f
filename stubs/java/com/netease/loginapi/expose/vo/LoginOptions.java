// Stand-in for the sign-in SDK's login options (vendor class, no package registry serves it).
package com.netease.loginapi.expose.vo;

public class LoginOptions {

    public enum AccountType {
        EMAIL, MOBILE
    }
}
